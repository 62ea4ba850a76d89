package wish.education.com.universityvolunteering.utils;

import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showSingleToast(String msg) {
        // Cancelling first stops toasts from queueing; without it, rapid calls would show each
        // message in turn.
        if (sToast != null) sToast.cancel();
        sToast = Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showSingleToast(int resId) {
        showSingleToast(AppUtils.getResource().getString(resId));
    }
}
