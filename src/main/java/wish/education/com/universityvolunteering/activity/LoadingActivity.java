/*
 * Splash screen that checks storage and phone-state permissions, sends the user to a permission
 * screen when any is missing, and otherwise waits one second before moving on. The next screen
 * depends on the saved "province" preference: with none stored it opens StudentsInfoActivity,
 * otherwise HomeActivity, and the splash then finishes itself. Separately, initData fetches the
 * exam subject list and caches it in preferences under "subject_list_key". It skips the network
 * when a non-empty list is already cached.
 */
package wish.education.com.universityvolunteering.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.SubjectBean;
import wish.education.com.universityvolunteering.constant.ActivityCode;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.AppUtils;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.PermissionsChecker;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

/**
 * 描述： 闪屏页
 */
public class LoadingActivity extends BaseActivity {
    /**
     * Delay in milliseconds between the permission check passing and leaving the splash screen.
     */
    private static final int SHOWTIME = 1000;
    /**
     * Created in configViews, and onInit calls it, so it must exist before onInit runs.
     */
    private PermissionsChecker mPermissionsChecker;//检测权限对象
    /**
     * The same array is checked in onInit and handed to PermissionsActivity, so a permission added
     * here is both checked and requested.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};//定义权限数值

    @Override
    public void initData() {
        // The subject request runs independently of the one-second routing timer and is not waited
        // for.
        obtainSubjects();
    }

    @Override
    public void configViews() {
        mPermissionsChecker = new PermissionsChecker(this);
        onInit();
    }

    private void onInit() {
        // When any listed permission is missing, the splash stays put until PermissionsActivity
        // returns through onActivityResult.
        if (mPermissionsChecker.lacksPermissions(permissions)) { // 缺少权限时, 进入权限配置页面
            startPermissionsActivity();
        } else {
            // Each call posts a fresh MyRunnable, which routes away and finishes the splash.
            AppUtils.runOnUIDelayed(new MyRunnable(), SHOWTIME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted result from the permission request goes on. Any other outcome, such as
        // the user backing out, reruns onInit, which checks again and reopens the permission
        // screen if anything is still missing.
        if (requestCode == ActivityCode.REQUEST_CODE_PERMISSION && resultCode == ActivityCode.RESULT_CODE_PERMISSIONS_GRANTED) {
            AppUtils.runOnUIDelayed(new MyRunnable(), SHOWTIME);
        } else {
            onInit();
        }
    }

    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            // An empty or missing province sends the user to fill in student details first.
            String provinces = SharedPreferencesUtil.getInstance().getString("province");//省 浙江 河北 北京
            Intent intent = new Intent();
            if (AppUtils.isEmpty(provinces)) {
                intent.setClass(LoadingActivity.this,StudentsInfoActivity.class);
            } else {
                intent.setClass(LoadingActivity.this, HomeActivity.class);
            }
            startActivity(intent);
            // Finishing keeps Back on the next screen from returning to the splash.
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, ActivityCode.REQUEST_CODE_PERMISSION, permissions);
    }

    /**
     * 获取考生考试科目
     */
    private void obtainSubjects() {
        // A cached non-empty list means the subjects were already fetched, so no request is made.
        List<SubjectBean> sub = SharedPreferencesUtil.getInstance().getList("subject_list_key", SubjectBean[].class);
        if (sub != null && sub.size() > 0) {
            return;
        }
        OkHttpClientManager.getInstance().getAsyn("http://www.volunteer-api.example/api/subjects", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.d("obtain subjects failed.");
            }

            @Override
            public void onResponse(Object response) {
                // An empty body leaves the cache unset, so the next launch tries again.
                if (TextUtils.isEmpty(response.toString())) return;
                try {
                    LogUtils.e(response);
                    JSONObject obs = new JSONObject(response.toString());
                    JSONArray arr = obs.optJSONArray("data");
                    // A missing or empty "data" array also leaves the cache unset.
                    if (arr == null || arr.length() == 0) return;
                    Gson gson = new Gson();
                    // The TypeToken carries the generic List<SubjectBean> type, which a plain
                    // class literal cannot express for Gson.
                    List<SubjectBean> subjectList = gson.fromJson(arr.toString(), new TypeToken<List<SubjectBean>>() {
                    }.getType());
                    if (subjectList == null || subjectList.size() == 0) return;
                    // Only a non-empty list is stored, so the cache check at the top of this
                    // method stays meaningful.
                    SharedPreferencesUtil.getInstance().putList("subject_list_key", subjectList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
