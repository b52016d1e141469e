// Stand-in for AndroidUtilCode's SizeUtils, under the short name com.blankj.utilcode.util.d that
// the callers use: a(dp) = dp2px(dp).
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
