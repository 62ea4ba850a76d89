/*
 * Application object created once per process. On start it stores itself in a static field, then
 * initializes app utilities, the crash handler, the shared-preferences store and the analytics
 * SDK, in that order. It keeps the signed-in user only in memory, and clearPreCountInfo wipes that
 * user together with the stored login keys. The preference store must be initialized before any
 * code calls SharedPreferencesUtil.getInstance().
 */
package wish.education.com.universityvolunteering;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import wish.education.com.universityvolunteering.bean.UserBean;
import wish.education.com.universityvolunteering.utils.AppManager;
import wish.education.com.universityvolunteering.utils.AppUtils;
import wish.education.com.universityvolunteering.utils.CrashHandler;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

public class EducationApplication extends Application {

    /**
     * Assigned in onCreate, so getsInstance returns null before the process has created the
     * Application.
     */
    private static EducationApplication sInstance;

    private UserBean ub;

    public UserBean getUb() {
        return ub;
    }

    public void setUb(UserBean ub) {
        this.ub = ub;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppUtils.init(this);
        CrashHandler.getInstance().init(this);
        // Runs before any preference access, including the accesses in clearPreCountInfo.
        initPrefs();
        initUMConfigure();
    }

    public static EducationApplication getsInstance() {
        return sInstance;
    }


    protected void initPrefs() {
        // The preference file is named after the package plus "_preference", so package p uses the
        // file "p_preference".
        SharedPreferencesUtil.init(getApplicationContext(), getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }


    protected void initUMConfigure() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void exitApp() {
        AppManager.getInstance().releaseAllAcitivities();
    }

    //退出登录情况缓存
    public void clearPreCountInfo(){
        // Login and phone keys are overwritten with null and the three product flags with false,
        // then the in-memory user is dropped.
        SharedPreferencesUtil.getInstance().putString("login_token",null);
        SharedPreferencesUtil.getInstance().putString("telephone_key",null);
        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_A",false);
        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_B",false);
        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_C",false);
        setUb(null);
    }
}
