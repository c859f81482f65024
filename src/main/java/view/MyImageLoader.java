package view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.x;

public class MyImageLoader {

    /**
     * Loads the picture and sets it on the view. Not x.image().bind(): a RoundedImageView wraps
     * bind's placeholder, and bind then drops the picture as if the view had been rebound.
     */
    public static void showImage(String url, final ImageView imageView) {
        x.image().loadDrawable(url, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                imageView.setImageDrawable(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
