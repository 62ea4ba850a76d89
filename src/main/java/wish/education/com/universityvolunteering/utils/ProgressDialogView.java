/*
 * Creates, configures and shows a loading dialog in one call, and returns it so the caller can
 * dismiss it later.
 */
package wish.education.com.universityvolunteering.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogView {

    /** Shows a "加载中..." dialog; the caller dismisses it. */
    public static ProgressDialog progressLoading(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Only outside touches are blocked, so the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
