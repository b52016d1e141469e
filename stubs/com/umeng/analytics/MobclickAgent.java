// Stand-in for umeng analytics' com.umeng.analytics.MobclickAgent (not obtainable here): only the
// scenario type the privacy screen names; nothing is sent anywhere.
package com.umeng.analytics;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }
}
