/*
 * Main screen with a bottom bar of four tabs over one frame. Each tab's fragment is created and
 * added on its first visit and hidden or shown after that, so every visited fragment stays alive.
 * configViews picks up fragments the manager already holds by tag and opens the first tab. When a
 * login token is stored, initData registers the activity with ObservableManager and starts two
 * asynchronous requests. One turns the server's privilege list into three boolean flags in
 * SharedPreferencesUtil, and the other stores the parsed user data on EducationApplication; the
 * observer callback reruns the privilege check.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.EducationApplication;
import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.PrivilegesBean;
import wish.education.com.universityvolunteering.bean.UserBean;
import wish.education.com.universityvolunteering.fragment.CollegeFragment;
import wish.education.com.universityvolunteering.fragment.ExaminationFragment;
import wish.education.com.universityvolunteering.fragment.MyCountFragment;
import wish.education.com.universityvolunteering.fragment.NewsFragment;
import wish.education.com.universityvolunteering.listener.Function;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

public class HomeActivity extends BaseActivity implements Function<Void, Object> {

    public static final String TAG = "HomeActivity";

    private FragmentManager mFragmentManager;

    private ExaminationFragment mExaminationFragment;

    private NewsFragment mNewsFragment;

    private MyCountFragment mMyCountFragment;

    private CollegeFragment mSchoolFragment;

    /**
     * These are the tags under which each fragment is added and later found again, so they must
     * stay distinct for configViews to match each fragment to its field. tb2 tags the news
     * fragment and tb4 the college one.
     */
    private String tb1 = "mExaminationFragment";
    private String tb2 = "mCollegeFragment";
    private String tb3 = "mMyCountFragment";
    private String tb4 = "mSchoolFragment";

    @BindView(R.id.tab_homepage_img)
    ImageView mHomeImage;

    @BindView(R.id.tab_discover_img)
    ImageView mDiscoverImage;

    @BindView(R.id.tab_count_img)
    ImageView mCountImage;

    @BindView(R.id.tab_school_img)
    ImageView mSchoolImage;

    @BindView(R.id.tab_homepage_text)
    TextView mHomeText;

    @BindView(R.id.tab_discover_text)
    TextView mDiscoverText;

    @BindView(R.id.tab_count_text)
    TextView mCountText;

    @BindView(R.id.tab_school_text)
    TextView mSchoolText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void configViews() {
        mFragmentManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs under their tags; reuse them.
        mExaminationFragment = (ExaminationFragment) mFragmentManager.findFragmentByTag(tb1);
        mNewsFragment = (NewsFragment) mFragmentManager.findFragmentByTag(tb2);
        mMyCountFragment = (MyCountFragment) mFragmentManager.findFragmentByTag(tb3);
        mSchoolFragment = (CollegeFragment) mFragmentManager.findFragmentByTag(tb4);
        // Opening the first tab here also settles what a restored activity shows: every restored
        // fragment is hidden and only the exam tab is shown.
        setNavigationLayout(0);
    }

    @Override
    public void initData() {
        // The same TAG key must be used in onDestroy to remove this registration.
        ObservableManager.getInstance().registerObserver(TAG, this);
        checkPrivileges();
        getUserInfo();
    }

    @OnClick(R.id.tab_homepage_layout)
    public void homePageClick() {
        setNavigationLayout(0);
    }

    @OnClick(R.id.tab_school_layout)
    public void schoolPageClick() {
        setNavigationLayout(3);
    }

    @OnClick(R.id.tab_discover_layout)
    public void disCoverClick() {
        setNavigationLayout(1);
    }

    @OnClick(R.id.tab_count_layout)
    public void countClick() {
        setNavigationLayout(2);
    }

    /**
     * Index 0 is the exam tab, 1 news, 2 my count and 3 colleges. One transaction hides every
     * existing fragment, highlights the chosen tab's icon and text, then adds or shows its
     * fragment. For example, a first call with 0 hides nothing and adds the exam fragment. A later
     * call with 3 hides it and adds the college fragment, and going back to 0 hides both and shows
     * the exam one again. Any other index hides everything and shows nothing.
     */
    private void setNavigationLayout(int index) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Hiding first keeps only the chosen fragment visible in the shared frame; without it the
        // new page would sit over the old one.
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                mHomeImage.setImageResource(R.drawable.home_tab_pressed);
                mHomeText.setTextColor(ContextCompat.getColor(this, R.color.lightblue));
                mDiscoverImage.setImageResource(R.drawable.discover_tab_normal);
                mDiscoverText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mCountImage.setImageResource(R.drawable.count_tab_normal);
                mCountText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mSchoolImage.setImageResource(R.drawable.discover_tab_normal);
                mSchoolText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                // The field is null only before the first visit, or when configViews found nothing
                // under the tag, so each fragment is added once and reused afterwards.
                if (mExaminationFragment == null) {
                    mExaminationFragment = ExaminationFragment.newInstance();
                    fragmentTransaction.add(R.id.frameView, mExaminationFragment, tb1);
                } else {
                    fragmentTransaction.show(mExaminationFragment);
                }
                break;
            case 1:
                mDiscoverImage.setImageResource(R.drawable.discover_tab_pressed);
                mDiscoverText.setTextColor(ContextCompat.getColor(this, R.color.lightblue));
                mHomeImage.setImageResource(R.drawable.home_tab_normal);
                mHomeText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mCountImage.setImageResource(R.drawable.count_tab_normal);
                mCountText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mSchoolImage.setImageResource(R.drawable.discover_tab_normal);
                mSchoolText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                if (mNewsFragment == null) {
                    mNewsFragment = NewsFragment.newInstance();
                    fragmentTransaction.add(R.id.frameView, mNewsFragment, tb2);
                } else {
                    fragmentTransaction.show(mNewsFragment);
                }
                break;
            case 2:
                mCountImage.setImageResource(R.drawable.count_tab_pressed);
                mCountText.setTextColor(ContextCompat.getColor(this, R.color.lightblue));
                mHomeImage.setImageResource(R.drawable.home_tab_normal);
                mHomeText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mDiscoverImage.setImageResource(R.drawable.discover_tab_normal);
                mDiscoverText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mSchoolImage.setImageResource(R.drawable.discover_tab_normal);
                mSchoolText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                if (mMyCountFragment == null) {
                    mMyCountFragment = MyCountFragment.newInstance();
                    fragmentTransaction.add(R.id.frameView, mMyCountFragment, tb3);
                } else {
                    fragmentTransaction.show(mMyCountFragment);
                }
                break;
            case 3:
                mSchoolImage.setImageResource(R.drawable.discover_tab_pressed);
                mSchoolText.setTextColor(ContextCompat.getColor(this, R.color.lightblue));
                mHomeImage.setImageResource(R.drawable.home_tab_normal);
                mHomeText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mDiscoverImage.setImageResource(R.drawable.discover_tab_normal);
                mDiscoverText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mCountImage.setImageResource(R.drawable.count_tab_normal);
                mCountText.setTextColor(ContextCompat.getColor(this, R.color.gray));
                if (mSchoolFragment == null) {
                    mSchoolFragment = CollegeFragment.newInstance();
                    fragmentTransaction.add(R.id.frameView, mSchoolFragment, tb4);
                } else {
                    fragmentTransaction.show(mSchoolFragment);
                }
            default:
                break;
        }

        // commit schedules the transaction rather than running it at once, so the hides and the
        // show take effect together.
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mExaminationFragment != null) {
            fragmentTransaction.hide(mExaminationFragment);
        }
        if (mNewsFragment != null) {
            fragmentTransaction.hide(mNewsFragment);
        }
        if (mMyCountFragment != null) {
            fragmentTransaction.hide(mMyCountFragment);
        }
        if (mSchoolFragment != null) {
            fragmentTransaction.hide(mSchoolFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Without a stored token no request is made and the stored flags keep their earlier values.
     */
    public void checkPrivileges() {
        String loginToken = SharedPreferencesUtil.getInstance().getString("login_token");
        if (TextUtils.isEmpty(loginToken)) {
            return;
        }
        OkHttpClientManager.getInstance().getAsynWithHeader("https://www.exam-portal.example/api/privileges", loginToken, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                // A null or blank response ends the callback with the flags untouched.
                if (response == null) {
                    return;
                }
                LogUtils.d("checkPrivileges>>" + response.toString());
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray result = jsonObject.optJSONArray("data");
                    List<PrivilegesBean> privilegesBeanList = null;
                    // A missing or empty "data" array is stored as no privileges: all three flags
                    // become false.
                    if (result == null || result.length() == 0) {
                        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_A", false);
                        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_B", false);
                        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_C", false);
                        return;
                    }
                    Gson gson = new Gson();
                    privilegesBeanList = gson.fromJson(result.toString(), new TypeToken<List<PrivilegesBean>>() {
                    }.getType());
                    // Each known code sets its own flag to true, while any other code sets all
                    // three to false, so the result depends on order. Codes A then X leave every
                    // flag false, and X then A leave only A true. A flag whose code is simply
                    // absent from a non-empty list keeps its earlier value.
                    for (int i = 0; i < privilegesBeanList.size(); i++) {
                        PrivilegesBean bean = privilegesBeanList.get(i);
                        if (bean.getCode().equals("A")) {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_A", true);
                        } else if (bean.getCode().equals("B")) {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_B", true);
                        } else if (bean.getCode().equals("C")) {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_C", true);
                        } else {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_A", false);
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_B", false);
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_C", false);
                        }
                    }

                } catch (JSONException e) {
                    // A body that isn't valid JSON is only logged, and the flags keep their
                    // earlier values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The token rule is the same as in checkPrivileges. On success the parsed "data" object
     * replaces the UserBean held by the application; errors, empty bodies and a missing "data"
     * leave the stored one as it was.
     */
    public void getUserInfo() {
        String loginToken = SharedPreferencesUtil.getInstance().getString("login_token");
        if (TextUtils.isEmpty(loginToken)) {
            return;
        }
        OkHttpClientManager.getInstance().getAsynWithHeader("https://www.exam-portal.example/api/users/myinfo", loginToken, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                LogUtils.d("getUserVipCount>>" + response.toString());
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(response.toString()).optJSONObject("data");
                    if (result == null) {
                        return;
                    }
                    UserBean ub = new Gson().fromJson(result.toString(), UserBean.class);
                    if (ub == null) {
                        return;
                    }
                    EducationApplication.getsInstance().setUb(ub);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Void function(Object... argList) {
        boolean productA = ((boolean) argList[0]);
        if (productA) {
            checkPrivileges();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same TAG key as initData, so this instance stops receiving calls once
        // destroyed.
        ObservableManager.getInstance().removeObserver(TAG, this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the application's exitApp is called after it.
        super.onBackPressed();
        EducationApplication.getsInstance().exitApp();
    }
}
