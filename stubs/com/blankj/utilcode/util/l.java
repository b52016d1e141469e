// Stand-in for AndroidUtilCode's ScreenUtils (obfuscated name com.blankj.utilcode.util.l, kept
// because the callers use it): a(activity) = setFullScreen(activity).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

public final class l {

    private l() {
    }

    public static void a(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
