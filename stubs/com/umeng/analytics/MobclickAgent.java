// Stand-in for the Umeng SDK's MobclickAgent: screen session analytics, recorded nowhere in this build.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
