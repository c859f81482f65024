/*
 * Launches one activity under Robolectric against a local server started for this run, then lets
 * pending work run for about two seconds. It prints every visible text of the window and writes a
 * PNG of the window to target/. The activity is either the package's launcher activity or the
 * class named by the activity system property. String extras come from the extras property. The
 * server is stopped in finally, even when launching or drawing fails.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * Starts the app under Robolectric with the stand-in server: the manifest's launcher activity, or
 * the one named by -Dactivity, with the string extras of -Dextras (name=value,name=value).
 * Prints the texts the screen shows and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String name = System.getProperty("activity", "");
            // With an empty activity property the launch intent is used. If the manifest declares
            // no launcher activity that intent is null, and getComponent below throws.
            Intent intent = name.isEmpty()
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent().setClassName(context, name);
            // Pieces are split on commas. A piece with no '=' or starting with '=' is skipped, and
            // the value keeps any later '=': "a=b=c" puts extra a with value "b=c". An empty
            // property gives one empty piece, which is skipped.
            for (String extra : System.getProperty("extras", "").split(",")) {
                int eq = extra.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
                }
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Forty rounds of a 50 ms sleep plus idling the main looper give background replies
            // about two seconds to arrive and be handled before the screen is read.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + type.getName());
            printTexts(screen);
            // The decor view must have a non-zero width and height after setup; createBitmap
            // throws on a zero size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String file = "target/" + type.getSimpleName() + ".png";
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth-first, and an invisible or gone view is skipped together with all
     * its children. A TextView with empty text prints its hint instead, and prints nothing when
     * both are empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
