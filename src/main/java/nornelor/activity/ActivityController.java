/*
 * Keeps a static list of registered activities so they can be closed as a group. finishActivity
 * finishes each one that is not already finishing and then empties the list, so later
 * registrations start a new group.
 */
package nornelor.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组需要一起关闭的页面
 */
public class ActivityController {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
