// Stand-in for Tencent Bugly's CrashReport: the served one contacts its maker's servers on init, and no traffic may leave this
// machine, so initCrashReport does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) { }
}
