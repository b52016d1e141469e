// Stand-in for AndroidUtilCode's SizeUtils (obfuscated name com.blankj.utilcode.util.d, kept
// because the callers use it): a(dp) = dp2px(dp).
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class d {

    private d() {
    }

    public static int a(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
