/*
 * Builds a score-driven home screen: it reads the stored province, subject and score from
 * SharedPreferencesUtil, fills an arc gauge scaled to 750, and starts three asynchronous requests.
 * The index request fills two horizontal snapping lists and a banner. The count request fills the
 * three animated counters. The token-carrying recommendation request stores its parsed lists in
 * irb for the three recommendation entries. Most clicks first check for a stored login token and
 * open LoginActivity when it is empty. The fragment registers with ObservableManager in onCreate
 * and unregisters in onDestroy, and function() is the callback that reloads the score-based data.
 */
package wish.education.com.universityvolunteering.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.OccupationActivity;
import wish.education.com.universityvolunteering.activity.ProfessionalActivity;
import wish.education.com.universityvolunteering.activity.RecommendSchoolActivity;
import wish.education.com.universityvolunteering.activity.StudentsInfoActivity;
import wish.education.com.universityvolunteering.activity.TouDangQueryActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;
import wish.education.com.universityvolunteering.adapter.HotMajorsAdapter;
import wish.education.com.universityvolunteering.adapter.HotSchoolsAdapter;
import wish.education.com.universityvolunteering.bean.IntelligentRecommendBean;
import wish.education.com.universityvolunteering.bean.JsonParamsBean;
import wish.education.com.universityvolunteering.bean.RecommendBean;
import wish.education.com.universityvolunteering.bean.index.Carousels;
import wish.education.com.universityvolunteering.bean.index.ExaminationBean;
import wish.education.com.universityvolunteering.bean.index.Hot_majors;
import wish.education.com.universityvolunteering.bean.index.Hot_schools;
import wish.education.com.universityvolunteering.listener.Function;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;
import wish.education.com.universityvolunteering.view.ColorArcProgressBar;
import wish.education.com.universityvolunteering.view.CustomeRecycleView;
import wish.education.com.universityvolunteering.view.CustomeScrollView;
import wish.education.com.universityvolunteering.view.DragImageView;
import wish.education.com.universityvolunteering.view.NumberAnimTextView;
import wish.education.com.universityvolunteering.view.banner.BannerView;

/**
 * Acts as its own click handler for every tappable view in the layout, and as an ObservableManager
 * observer through Function, whose function() reruns sandangList.
 */
public class ExaminationFragment extends Fragment implements View.OnClickListener, Function<Void, Object> {

    /**
     * Has the same text as the key literal used for registerObserver and removeObserver.
     */
    public static final String TAG = "ExaminationFragment";

    private View mContentView;
    private CustomeRecycleView mSchoolItemRecycleView;
    private CustomeRecycleView mSalaryRecycleView;

    private Context mContext;


    private ColorArcProgressBar mScorePb;

    private NumberAnimTextView mChongChongTv;

    private NumberAnimTextView mWenWenTv;

    private NumberAnimTextView mBaoBaoTv;

    private TextView mInfoTv;

    /**
     * Written by the count response in sandangList and read by startViewAnimation; it stays 0
     * until that response arrives, so an earlier animation counts to 0.
     */
    private int chongcinumber;

    private int wentonumber;

    private int baodinumber;

    private CustomeScrollView mScrollView;
    private DragImageView moveImageView;

    private LinearLayout mMiddleLayout;

    /**
     * Starts true, so a first scroll while the middle block is already visible does not replay the
     * counters; it only turns false once the block leaves the screen.
     */
    private boolean isExcutedAnimation = true;

    /**
     * Set to the time the fragment was hidden; while it is still 0, the first reveal always passes
     * the 200 ms check in onHiddenChanged.
     */
    long spaceTime;

    /**
     * Stays null until a recommendation response with a data object parses; until then the three
     * recommendation entries ignore clicks from logged-in users.
     */
    private IntelligentRecommendBean irb;
    /**
     * Created lazily and set back to null after cancel, so each intelligentRecommendation call
     * gets a fresh dialog.
     */
    private ProgressDialog pd;

    private BannerView banner1;

    public static ExaminationFragment newInstance() {
        return new ExaminationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObservableManager.getInstance().registerObserver("ExaminationFragment", this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view lookup below depends on this inflated tree, so the views must be bound before
        // sandangList runs, because its callbacks use them.
        mContentView = View.inflate(mContext, R.layout.fragment_examination_layout, null);

        mSchoolItemRecycleView = mContentView.findViewById(R.id.fel_rv_school_item);
        mSchoolItemRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSchoolItemRecycleView.setHasFixedSize(true);

        mSalaryRecycleView = mContentView.findViewById(R.id.fel_rv_salary_item);
        mSalaryRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSalaryRecycleView.setHasFixedSize(true);

        mScorePb = mContentView.findViewById(R.id.bar3);

        mChongChongTv = mContentView.findViewById(R.id.fel_chongchong);
        mWenWenTv = mContentView.findViewById(R.id.fel_wenwen);
        mBaoBaoTv = mContentView.findViewById(R.id.fel_baobao);

        mInfoTv = mContentView.findViewById(R.id.tv_fal_info);

        moveImageView = mContentView.findViewById(R.id.youhuiimg);

        // The header text is built as province, a vertical bar, then the subject value, for
        // example "A|B".
        String province = SharedPreferencesUtil.getInstance()
                .getString("province");
        String keyString = SharedPreferencesUtil.getInstance()
                .getString("subject_key");
        mInfoTv.setText(province + "|" + keyString);

        // Runs after the arc and the counter views are bound, because the count callback calls
        // startViewAnimation, which uses them; it also needs the stored score to be a decimal
        // integer string for Integer.parseInt.
        sandangList();
        mScrollView = mContentView.findViewById(R.id.fel_scroll);
        mMiddleLayout = mContentView.findViewById(R.id.middlelayout);
        // With the block visible and the flag true, scrolling returns early. Scrolling it away
        // clears the flag. Scrolling it back sets the flag and replays the counters once.
        mScrollView.setScrollViewListener(new CustomeScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Replay the counters once each time the middle block scrolls back into view
                if (checkIsVisible(getActivity(), mMiddleLayout)) {
                    if (isExcutedAnimation) {
                        return;
                    }
                    isExcutedAnimation = true;
                    startViewAnimation();
                } else {
                    isExcutedAnimation = false;
                }
            }
        });


        mContentView.findViewById(R.id.queryrecords).setOnClickListener(this);
        mContentView.findViewById(R.id.queryprovincerecord).setOnClickListener(this);
        mContentView.findViewById(R.id.querymajor).setOnClickListener(this);
        mContentView.findViewById(R.id.testprofessional).setOnClickListener(this);
        mContentView.findViewById(R.id.majortv).setOnClickListener(this);
        mContentView.findViewById(R.id.collegeranktv).setOnClickListener(this);
        mContentView.findViewById(R.id.collegetv).setOnClickListener(this);
        mContentView.findViewById(R.id.majorranktv).setOnClickListener(this);
        //跳转修改分数界面
        mContentView.findViewById(R.id.tv_fel_change_core).setOnClickListener(this);
        mContentView.findViewById(R.id.bar3).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_circle_img).setOnClickListener(this);

        //智能推荐
        mContentView.findViewById(R.id.fel_ll_chongchong).setOnClickListener(this);
        mContentView.findViewById(R.id.fel_ll_wenwen).setOnClickListener(this);
        mContentView.findViewById(R.id.fel_ll_baobao).setOnClickListener(this);

        //优惠图片
        moveImageView.setOnClickListener(this);

        banner1 = mContentView.findViewById(R.id.banner1);
        banner1.setViewFactory(new BannerViewFactory());
        // Index request; an error is only logged, and a null response leaves the lists and the
        // banner empty.
        OkHttpClientManager.getInstance().getAsyn("http://www.exam-portal.example/api/index?format=json",
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.e(request.toString() + " " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (null == response) {
                            return;
                        }
                        parseData(response.toString());
                    }

                    // Any exception while mapping or binding ends in the same toast; lists bound
                    // before the failure stay bound.
                    private void parseData(String data) {
                        try {
                            Gson g = new Gson();
                            ExaminationBean bean = g.fromJson(data, ExaminationBean.class);
                            setSchoolItemAdapter(bean.getHot_schools());
                            setSalaryAdapter(bean.getHot_majors());
                            List<Carousels> carousels = bean.getCarousels();
                            // The banner is started only when there is at least one carousel; a
                            // null list throws here and is caught below, after both adapters are
                            // already set.
                            if (carousels.size() > 0) {
                                banner1.setDataList(carousels);
                                banner1.start();
                            }


                        } catch (Exception e) {
                            ToastUtils.showSingleToast("数据返回出现异常");
                        }
                    }
                });
        return mContentView;
    }

    /**
     * Refreshes everything derived from the stored score: it redraws the gauge, requests the
     * recommendation lists, then posts the same province, subject and score to get the three
     * counts. The two requests are independent and may complete in either order.
     */
    private void sandangList() {
        String provinceId = SharedPreferencesUtil.getInstance()
                .getString("provinceId");
        String subjectId = SharedPreferencesUtil.getInstance()
                .getString("subjectId_key");
        String score = SharedPreferencesUtil.getInstance().getString("score");
        // The gauge maximum is fixed at 750, so a stored score of 600 fills 600/750 of the arc.
        mScorePb.setMaxValues(750f);
        mScorePb.start(Integer.parseInt(score));

        intelligentRecommendation(provinceId, subjectId, score);

        JsonParamsBean jpb = new JsonParamsBean();
        jpb.setProvinceId(provinceId);
        jpb.setSubjectId(subjectId);
        jpb.setScore(score);
        // Count request; its body carries the same three values as the recommendation request, but
        // no token.
        OkHttpClientManager.getInstance().postAsyn("http://www.exam-portal.example/api/colleges/recommanded/num",
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.e(request.toString() + " " + e.getMessage());
                        ToastUtils.showSingleToast(R.string.network_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (null == response) {
                            return;
                        }
                        String data = response.toString();
                        // An empty body leaves the previous counts and the counter text unchanged.
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }

                        try {
                            // The three counts are read from the top-level object as integers; for
                            // example, 12 makes the first counter run from 0 to 12.
                            JsonObject resultElement = new JsonParser().parse(data).getAsJsonObject();
                            chongcinumber = resultElement.get("chongcinumber").getAsInt();
                            wentonumber = resultElement.get("wentonumber").getAsInt();
                            baodinumber = resultElement.get("baodinumber").getAsInt();
                            // The counters animate only after all three counts have been stored,
                            // so they are updated together.
                            startViewAnimation();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, jpb);


    }

    /**
     * Rereads the score each time, so a score changed elsewhere shows up on the next replay. It
     * then restarts the gauge and runs each counter from 0 to its stored count, using the duration
     * value 1000 and fixed colours.
     */
    private void startViewAnimation() {
        String score = SharedPreferencesUtil.getInstance().getString("score");
        mScorePb.setMaxValues(750f);
        mScorePb.start(Integer.parseInt(score));
        mChongChongTv.setDuration(1000);
        mChongChongTv.setNumberString("0", String.valueOf(chongcinumber));
        mChongChongTv.setTextColor(mContext.getResources().getColor(R.color.red));

        mWenWenTv.setDuration(1000);
        mWenWenTv.setNumberString("0", String.valueOf(wentonumber));
        mWenWenTv.setTextColor(mContext.getResources().getColor(R.color.red));

        mBaoBaoTv.setDuration(1000);
        mBaoBaoTv.setNumberString("0", String.valueOf(baodinumber));
        mBaoBaoTv.setTextColor(mContext.getResources().getColor(R.color.light_green_45));
    }


    /**
     * The result depends only on getLocalVisibleRect, which replaces the rect with the view's
     * visible part and returns whether any part of the view is visible; the screen-sized starting
     * values are overwritten.
     */
    public Boolean checkIsVisible(Context mContext, View inView) {
        int screenWidth = getScreenMetrics(mContext).x;
        int screenHeight = getScreenMetrics(mContext).y;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        inView.getLocationInWindow(location);
        if (inView.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the display size in pixels, as width in x and height in y, taken from the resources'
     * DisplayMetrics.
     */
    public Point getScreenMetrics(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int sWidth = dm.widthPixels;
        int sHeight = dm.heightPixels;
        return new Point(sWidth, sHeight);
    }


    /**
     * Binds the school list and attaches a start-gravity snap helper; the snap listener only logs
     * the snapped position together with that item from the captured list.
     */
    private void setSchoolItemAdapter(final List<Hot_schools> apps) {
        HotSchoolsAdapter adapter = new HotSchoolsAdapter(mContext, apps);
        mSchoolItemRecycleView.setAdapter(adapter);
        GravitySnapHelper snapHelperCute = new GravitySnapHelper(Gravity.START, false, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {
                LogUtils.d("Snapped: ", position + String.valueOf(apps.get(position)));
            }
        });
        snapHelperCute.attachToRecyclerView(mSchoolItemRecycleView);
    }

    /**
     * Same setup as the school list, applied to the major list and its adapter.
     */
    private void setSalaryAdapter(final List<Hot_majors> apps) {
        HotMajorsAdapter adapter = new HotMajorsAdapter(mContext, apps);
        mSalaryRecycleView.setAdapter(adapter);
        GravitySnapHelper snapHelperCute = new GravitySnapHelper(Gravity.START, false, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {
                LogUtils.d("Snapped: ", position + String.valueOf(apps.get(position)));
            }
        });
        snapHelperCute.attachToRecyclerView(mSalaryRecycleView);
    }

    /**
     * Each branch first tests whether the stored login token is empty, and if so opens
     * LoginActivity; some branches also show a toast first. Otherwise each branch opens its own
     * screen, often WebActivity with a TYPE extra that picks the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.querymajor:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext,
                            ProfessionalActivity.class));
                }

                break;
            // When PRODUCT_A is true the page type is "testprofessional"; when it is false, or
            // missing (the default is false), the type is "html_major" together with product_type
            // "A".
            case R.id.testprofessional:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                } else {
                    Intent mIntent = new Intent(mContext, WebActivity.class);
                    if (SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
                        mIntent.putExtra("TYPE", "testprofessional");
                    } else {
                        mIntent.putExtra("TYPE", "html_major");
                        mIntent.putExtra("product_type", "A");
                    }
                    startActivity(mIntent);
                }

                break;
            // Same PRODUCT_A switch as above, picking "yifenyiduan" in place of
            // "testprofessional".
            case R.id.majortv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                } else {
                    Intent mIntentMajor = new Intent(mContext, WebActivity.class);
                    if (SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
                        mIntentMajor.putExtra("TYPE", "yifenyiduan");
                    } else {
                        mIntentMajor.putExtra("TYPE", "html_major");
                        mIntentMajor.putExtra("product_type", "A");
                    }
                    startActivity(mIntentMajor);
                }


                break;

            case R.id.majorranktv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent mIntent = new Intent(mContext, WebActivity.class);
                    mIntent.putExtra("TYPE", "rank");
                    startActivity(mIntent);
                }

                break;

            case R.id.collegeranktv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, TouDangQueryActivity.class));
                }

                break;
            case R.id.collegetv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent mIntent = new Intent(mContext, WebActivity.class);
                    mIntent.putExtra("TYPE", "query_method");
                    startActivity(mIntent);
                }

                break;

            // The gauge, the circle image and the change-score text share one handler, which
            // passes the stored score string on to StudentsInfoActivity.
            case R.id.bar3:
            case R.id.iv_circle_img:
            case R.id.tv_fel_change_core:

                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    String score = SharedPreferencesUtil.getInstance().getString("score");
                    Intent intent = new Intent(mContext, StudentsInfoActivity.class);
                    intent.putExtra("score", score);
                    startActivity(intent);
                }

                break;

            // The same irb object is passed for all three entries; setType overwrites its type
            // before each launch, so the type of the last tapped entry is what gets sent.
            case R.id.fel_ll_chongchong:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));

                } else {
                    if (null != irb) {

                        Intent intent = new Intent(mContext, RecommendSchoolActivity.class);
                        irb.setType(RecommendSchoolActivity.CHONGCI);
                        intent.putExtra("recommendBean", irb);
                        startActivity(intent);
                    }
                }
                break;
            // Same flow as the entry above, with the WENTUO type.
            case R.id.fel_ll_wenwen:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));

                } else {
                    if (null != irb) {

                        Intent intent = new Intent(mContext, RecommendSchoolActivity.class);
                        irb.setType(RecommendSchoolActivity.WENTUO);
                        intent.putExtra("recommendBean", irb);
                        startActivity(intent);
                    }
                }
                break;
            // Same flow, with the BAODI type.
            case R.id.fel_ll_baobao:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));

                } else {
                    if (null != irb) {

                        Intent intent = new Intent(mContext, RecommendSchoolActivity.class);
                        irb.setType(RecommendSchoolActivity.BAODI);
                        intent.putExtra("recommendBean", irb);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.queryrecords:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext,
                            OccupationActivity.class));
                }
                break;
            case R.id.queryprovincerecord:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent mIntent = new Intent(mContext, WebActivity.class);
                    mIntent.putExtra("TYPE", "batchquery");
                    startActivity(mIntent);
                }


                break;
            // Always opens the "html_major" page with product_type "A", regardless of PRODUCT_A.
            case R.id.youhuiimg:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance()
                        .getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent mIntent = new Intent(mContext, WebActivity.class);
                    mIntent.putExtra("TYPE", "html_major");
                    mIntent.putExtra("product_type", "A");
                    startActivity(mIntent);
                }


                break;

        }
    }

    //请求智能推荐的学校列表
    private void intelligentRecommendation(String provinceId, String subjectId, String score) {

        if (pd == null) pd = ProgressDialogView.progressLoading(mContext);

        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        JsonParamsBean jpb = new JsonParamsBean();
        jpb.setProvinceId(provinceId);
        jpb.setSubjectId(subjectId);
        jpb.setScore(score);
        OkHttpClientManager.getInstance().postAsynWithHeader("https://www.exam-portal.example/api/colleges/recommanded", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (null != pd && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }

                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (null != pd && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }

                try {
                    if (TextUtils.isEmpty(response.toString())) {
                        ToastUtils.showSingleToast("请求失败");
                        return;
                    }
                    LogUtils.d("intelligentRecommendation>>" + response);
                    JSONObject jobj = new JSONObject(response.toString());

                    JSONObject data = jobj.optJSONObject("data");
                    if (null == data) {
                        return;
                    }
                    LogUtils.d("intelligentRecommendation>>" + data.toString());

                    // The counts are taken from the top-level object with optString, so a missing
                    // key gives an empty string, while the lists come from inside data.
                    String wentonumber = jobj.optString("wentonumber");
                    String chongcinumber = jobj.optString("chongcinumber");
                    String baodinumber = jobj.optString("baodinumber");
                    Gson g = new Gson();
                    List<RecommendBean> baodiList = g.fromJson(data.optJSONArray("baodi").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    List<RecommendBean> chongciList = g.fromJson(data.optJSONArray("chongci").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    List<RecommendBean> wentuoList = g.fromJson(data.optJSONArray("wentuo").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    // irb is replaced only after all three lists have parsed, so the click
                    // handlers never see a partly filled object.
                    irb = new IntelligentRecommendBean();
                    irb.setBaodi(baodiList);
                    irb.setBaodinumber(baodinumber);
                    irb.setChongci(chongciList);
                    irb.setChongcinumber(chongcinumber);
                    irb.setWentuo(wentuoList);
                    irb.setWentonumber(wentonumber);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showSingleToast("数据返回出现异常");
                }

            }
        }, token, jpb);

    }

    /**
     * Replays the counters on reveal only after more than 200 ms hidden: hidden at 10000 and shown
     * at 10150 gives no replay, while shown at 10500 replays.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            spaceTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - spaceTime) > 200) {
                startViewAnimation();
            }
        }
    }

    /**
     * Unregisters with the same key used in onCreate, so the manager no longer calls function() on
     * this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ObservableManager.getInstance().removeObserver("ExaminationFragment", this);
    }

    /**
     * Expects at least one argument. String.valueOf turns even a null first argument into the
     * non-empty text "null", so only an empty string value skips the reload.
     */
    @Override
    public Void function(Object... objects) {
        String score = String.valueOf(objects[0]);
        LogUtils.d("postScore>>" + score);
        if (!TextUtils.isEmpty(score)) {
            sandangList();
        }
        return null;
    }

    /**
     * Creates one ImageView per carousel item and loads its image with Picasso from a fixed host
     * prefix joined with the item's image path; the URL is logged at error level before each load.
     */
    public static class BannerViewFactory implements BannerView.ViewFactory<Carousels> {

        @Override
        public View create(Carousels item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            LogUtils.e("http://www.exam-portal.example" + item.getImage());
            Picasso.get().load("http://www.exam-portal.example" + item.getImage()).into(imageView);
            return imageView;
        }
    }
}
