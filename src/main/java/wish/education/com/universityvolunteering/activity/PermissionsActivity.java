/*
 * Asks for the runtime permissions passed in through startActivityForResult and finishes with a
 * granted or denied result code for the caller's onActivityResult. configViews skips the system
 * dialog when no permissions were passed or none is missing. Otherwise the answer arrives in
 * onRequestPermissionsResult, which sets the result and finishes.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.constant.ActivityCode;
import wish.education.com.universityvolunteering.utils.PermissionsChecker;

/**
 * 描述： 权限申请页，把结果以 RESULT_CODE_PERMISSIONS_GRANTED / _DENIED 交回调用者
 */
public class PermissionsActivity extends BaseActivity {

    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * Callers start the page through this method: it stores the permission names under the key
     * configViews reads, and the caller's requestCode comes back with the result.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.permissions_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void configViews() {
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing array is handled like all permissions granted.
        if (permissions == null || !new PermissionsChecker(this).lacksPermissions(permissions)) {
            allPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, ActivityCode.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are left alone.
        if (requestCode != ActivityCode.REQUEST_CODE_PERMISSION) return;
        // One denied permission is enough to report denied; an empty grantResults array skips the
        // loop and reports granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                setResult(ActivityCode.RESULT_CODE_PERMISSIONS_DENIED);
                finish();
                return;
            }
        }
        allPermissionsGranted();
    }

    private void allPermissionsGranted() {
        setResult(ActivityCode.RESULT_CODE_PERMISSIONS_GRANTED);
        finish();
    }
}
