package view;

import android.widget.ImageView;

import org.xutils.x;

public class MyImageLoader {

    public static void showImage(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }
}
