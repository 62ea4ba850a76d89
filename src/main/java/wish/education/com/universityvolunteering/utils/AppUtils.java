/*
 * Keeps one application Context in a static field for utilities that have none. init must run
 * before getContext or getResource is used, because getResource reads sContext directly.
 */
package wish.education.com.universityvolunteering.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context for helpers that have none.
 */
public class AppUtils {

    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context, not the caller's, keeps an Activity from being held
        // after it is destroyed.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResource() {
        return sContext.getResources();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
