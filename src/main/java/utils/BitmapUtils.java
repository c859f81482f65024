/*
 * Helpers for picture files picked for posts. They cover a downsampling decoder, saving a
 * compressed JPEG copy into the app cache under a given name, deleting that copy, handing a file
 * to the uploader and freeing bitmap memory. decodeFile runs as a background task and calls back
 * there, while saveBitmapFile runs on the caller's thread.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import common.MyApplication;

import https.UpLoadFileController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.x;

import topic.adapter.DeliverCommentGridViewAdapter;

public class BitmapUtils {

    //    释放图片占用的内存
    public static void recycleBitmap(Drawable drawable) {
        // Only a BitmapDrawable holds a Bitmap to free; other drawables are left as they are. The
        // isRecycled check makes a second call do nothing.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static boolean isBitmapExists(String path) {
        // False for null, for a missing path and for a directory.
        return path != null && new File(path).isFile();
    }

    //    在子线程按约 w×h 缩小解码，解码后回调（解不出为 null）
    public static void decodeFile(final String path, final DeliverCommentGridViewAdapter.LoadLocalImg loadLocalImg, final int w, final int h) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the background thread, so it must post to the UI thread
                // before touching views.
                loadLocalImg.loadLocalImg(decode(path, w, h));
            }
        });
    }

    private static Bitmap decode(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(path, options);
        // The first pass read only the size. The sample factor is the smaller of the two side
        // ratios, so both sides stay at least about w by h. For 4000x3000 at 1080x1080,
        // 4000/1080=3 and 3000/1080=2 give 2, a 2000x1500 result. A picture smaller than w by h
        // gives 0, which is raised to 1. w and h must be above 0.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / w, options.outHeight / h));
        options.inJustDecodeBounds = false;
        return read(path, options);
    }

    private static Bitmap read(String path, BitmapFactory.Options options) {
        // Each pass opens a new stream, because the first decode consumes it. An IOException, such
        // as from a missing file, yields null.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    //    压缩后以 name 存入缓存目录，存好后回调该文件
    public static void saveBitmapFile(String localPath, DeliverCommentGridViewAdapter.LocalImgComplete localImgComplete, String name) {
        // Returns without calling back when the picture cannot be decoded or written. An existing
        // file of the same name is overwritten.
        Bitmap bitmap = decode(localPath, 1080, 1080);
        if (bitmap == null) {
            return;
        }
        File file = new File(MyApplication.getContext().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            MyLogUtils.e("BitmapUtils", e.toString());
            return;
        }
        localImgComplete.localImgComplete(file);
    }

    public static void upLoadIma(Context context, Handler handler, File file) {
        UpLoadFileController.upLoad(handler, file);
    }

    public static void deleteBitmapFile(String name) {
        // The delete result is ignored, so a missing file is not an error.
        new File(MyApplication.getContext().getCacheDir(), name).delete();
    }
}
