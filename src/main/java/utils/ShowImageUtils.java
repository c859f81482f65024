/*
 * Opens a full-screen dialog for one picture. The tapped thumbnail's drawable shows at once, and
 * the loaded picture at urls[position] replaces it when it arrives. A tap anywhere on it closes
 * the dialog.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import view.MyImageLoader;

/**
 * 全屏查看图片，点一下关闭
 */
public class ShowImageUtils {

    public void showImageUtils(Activity activity, ImageView imageView, List<String> urls, int position) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(activity);
        big.setImageDrawable(imageView.getDrawable());
        // position must be a valid index into urls.
        MyImageLoader.showImage(urls.get(position), big);
        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(big);
        dialog.show();
    }
}
