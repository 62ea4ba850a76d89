/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null",
 * so a log call cannot fail on it.
 */
package wish.education.com.universityvolunteering.utils;

import android.util.Log;

/**
 * Log shortcuts under the app's tag.
 */
public class LogUtils {

    private static final String TAG = "UniversityVolunteering";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
