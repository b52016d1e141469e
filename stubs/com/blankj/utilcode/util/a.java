// Stand-in for AndroidUtilCode's ActivityUtils (obfuscated name com.blankj.utilcode.util.a, kept
// because the callers use it): a() = getTopActivity(), a(Class) = finishActivity(Class).
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.List;

public final class a {

    private a() {
    }

    /** The top activity that is not finishing, or null. */
    public static Activity a() {
        List<Activity> activities = Utils.getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes every live activity of the class. */
    public static void a(Class<? extends Activity> clz) {
        for (Activity activity : Utils.getActivities()) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }
}
