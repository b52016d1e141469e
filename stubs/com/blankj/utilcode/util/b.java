// Stand-in for AndroidUtilCode's AppUtils (obfuscated name com.blankj.utilcode.util.b, kept because
// the callers use it): a() = getAppPackageName().
package com.blankj.utilcode.util;

public final class b {

    private b() {
    }

    public static String a() {
        return Utils.getApp().getPackageName();
    }
}
