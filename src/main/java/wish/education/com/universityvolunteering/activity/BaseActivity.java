/*
 * Base class for the app's screens. onCreate sets the layout from getLayoutId, binds ButterKnife
 * views, makes the status bar transparent, and only then calls initData and configViews. Finally
 * it registers the activity with AppManager. onResume and onPause report to the analytics SDK, and
 * onDestroy releases the view bindings. Helpers toggle fullscreen mode and apply vendor-specific
 * dark status-bar icons through reflection.
 */
package wish.education.com.universityvolunteering.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import wish.education.com.universityvolunteering.utils.AppManager;
import wish.education.com.universityvolunteering.utils.LogUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    /**
     * Set in onCreate just before initData, so it is null in any code that runs earlier.
     */
    protected Context mContext;
    /**
     * Not assigned here, so a subclass must set it before toolbarSetElevation is called.
     */
    public Toolbar mCommonToolbar;

    /**
     * Restored by showStatusBar; 0 is fully transparent in ARGB.
     */
    protected int statusBarColor = 0;

    /**
     * Optional view painted behind the status bar; hideStatusBar and showStatusBar skip it when it
     * is null.
     */
    protected View statusBarView = null;

    protected Unbinder mBind;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void configViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, because binding looks up views in
        // that content.
        setContentView(getLayoutId());
        mBind = ButterKnife.bind(this);
        LogUtils.d(TAG, this.toString());
        transparent19and20();
        mContext = this;
        // initData runs before configViews, and both run after binding, so bound fields are ready
        // in both.
        initData();
        configViews();
        // AppManager is what EducationApplication.exitApp asks to release all activities.
        AppManager.getInstance().pushActivity(this);
    }

    protected void transparent19and20() {
        // On API 21 and above, the content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Applied on every API level; on systems without the MIUI class the call does nothing.
        setStatusBarDarkMode(true, this);
        // Replaces the flags set above, so LAYOUT_STABLE is dropped and only fullscreen layout
        // plus light-status-bar remain.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // On non-MIUI systems this lookup throws, and the empty catch leaves the window
            // unchanged.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask) is given darkModeFlag as the mask, so passing
            // darkModeFlag sets the bit and passing 0 clears it.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {

        }
    }


    /**
     * Returns true only if every reflective step succeeds; it returns false for a null window or
     * any exception.
     */
    public boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // With bit 0x200 and value 0x1, dark mode gives 0x201 and light mode leaves
                    // 0x1.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited attributes take effect only when they are written back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void toolbarSetElevation(float elevation) {
        // setElevation() only works on Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCommonToolbar.setElevation(elevation);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is tracked as a pair: this start and the stop in onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBind is null if onCreate did not reach binding; unbinding clears the bound view
        // references.
        if (mBind != null) {
            mBind.unbind();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 将该home识别为一个activity返回键
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Setting the fullscreen flag hides the status bar, and the backing view is made
        // transparent to match.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and repaints the backing view with statusBarColor.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }
}
