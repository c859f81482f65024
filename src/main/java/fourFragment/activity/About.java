/*
 * Shows the about page: the shared title bar with a back button that finishes the page, and a line
 * with the app name and installed version.
 */
package fourFragment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.VariousUtils;

/**
 * 关于：应用名和版本
 */
@ContentView(R.layout.about)
public class About extends BaseActivity {
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.about_version)
    private TextView about_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because the injected views are null until BaseActivity.onCreate runs
        // the injection.
        super.onCreate(savedInstanceState);
        common_title.setText("关于");
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The app name and the version string are joined by one space.
        about_version.setText(getString(R.string.app_name) + " " + VariousUtils.getVersion());
    }
}
