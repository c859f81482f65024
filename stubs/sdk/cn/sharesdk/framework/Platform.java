/*
 * Stands in for ShareSDK's Platform (Mob's sharing SDK, which no registry serves). Sharing is an
 * outside service: share() checks what a share needs and answers the listener later on the main
 * looper, as the service would; nothing leaves the device.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    /** The action the listener is told of. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    /** What the last completed share sent: title, text, image, url (tests read it). */
    public HashMap<String, Object> shared;

    Platform() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** A share needs a title and a link (QQ and QZone link the title: titleUrl). */
    public void share(ShareParams sp) {
        HashMap<String, Object> sent = new HashMap<>();
        sent.put("title", sp.title);
        sent.put("text", sp.text);
        sent.put("image", sp.imageUrl != null ? sp.imageUrl : sp.imagePath);
        sent.put("url", sp.titleUrl != null ? sp.titleUrl : sp.url);
        String missing = isEmpty(sp.title) ? "title" : isEmpty((String) sent.get("url")) ? "url" : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (missing != null) {
                listener.onError(this, ACTION_SHARE, new IllegalArgumentException(missing + " is missing"));
            } else {
                shared = sent;
                listener.onComplete(this, ACTION_SHARE, sent);
            }
        });
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String imageUrl;
        public String url;
        public String titleUrl;
        private String imagePath;
        private int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
