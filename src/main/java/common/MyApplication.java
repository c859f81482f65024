/*
 * Keeps the application context in a static field for code that has none, and starts xUtils, which
 * the view injection and HTTP calls need.
 */
package common;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
