/*
 * Base for pages that are a title bar over a two-line list. A subclass calls load from onCreate
 * after super.onCreate, because the injected views are set only then. load sets the title, makes
 * back finish the page and posts the request with a waiting dialog. On success, the handler reads
 * the reply's list array as string maps and shows the line1 and line2 keys in the system two-line
 * row.
 */
package common;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 标题栏加一个列表：向服务器请求，把回复里的 list 显示成两行的列表
 */
@ContentView(R.layout.common_list)
public abstract class ListPage extends BaseActivity {
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_list)
    protected ListView common_list;
    /**
     * Map keys for the first and second line of each row; they are stored before the request so
     * the handler can find them.
     */
    private String line1, line2;

    //    显示标题，请求 url，每行显示 line1、line2 两项
    protected void load(String title, String url, HashMap<String, String> params, String line1, String line2) {
        this.line1 = line1;
        this.line2 = line2;
        common_title.setText(title);
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new InterNetController(this, url, handler, params, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            // super shows the network toast on 998 and the server's err_msg when err_code is not
            // "0".
            super.handleMessage(msg);
            if (msg.what == 999) {
                // A reply without list gives a null element, Gson returns null for it, and the
                // list stays empty.
                List<Map<String, String>> list = new Gson().fromJson(JsonParser.parseString((String) msg.obj).getAsJsonObject().get("list"),
                        new TypeToken<List<Map<String, String>>>() {}.getType());
                if (list != null) {
                    common_list.setAdapter(new SimpleAdapter(ListPage.this, list, android.R.layout.simple_list_item_2,
                            new String[]{line1, line2}, new int[]{android.R.id.text1, android.R.id.text2}));
                }
            }
        }
    };
}
