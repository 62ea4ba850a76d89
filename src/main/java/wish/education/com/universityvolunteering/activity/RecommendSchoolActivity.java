/*
 * Shows one tier of a college recommendation list passed in through the intent, and reloads it
 * after a purchase. configViews wires the views, shows or hides the upsell banner from the
 * PRODUCT_A preference, then calls obtainDatas, which picks the chongci, wentuo or baodi list from
 * the IntelligentRecommendBean by its type and fills the adapter. The activity registers itself
 * with ObservableManager under TAG in initData and unregisters in onDestroy. While registered,
 * function() receives the purchase result; on true it hides the banner and calls refreshList,
 * which posts the stored score, province and subject to the recommendation service and replaces
 * the rows with the same tier from the reply.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.adapter.RecommendAdapter;
import wish.education.com.universityvolunteering.bean.IntelligentRecommendBean;
import wish.education.com.universityvolunteering.bean.JsonParamsBean;
import wish.education.com.universityvolunteering.bean.RecommendBean;
import wish.education.com.universityvolunteering.listener.Function;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class RecommendSchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, Function<Void, Object> {

    public static final String TAG = "RecommendSchoolActivity";
    private TextView mBackBtn;
    private Button mConfirmBtn;
    private PullToRefreshListView mListView;
    private RecommendAdapter mRecommendAdapter;
    private List<RecommendBean> datas = new ArrayList<>();
    private TextView titleTv;
    private TextView mVipText;
    private IntelligentRecommendBean irb;
    /**
     * Tier codes compared against IntelligentRecommendBean.getType(); the matching value is also
     * handed to the adapter through setType.
     */
    public static int CHONGCI = 1;
    public static int WENTUO = 2;
    public static int BAODI = 3;
    /**
     * Tier this screen was opened for, set once in obtainDatas and reused by refreshList to choose
     * which reply list to show. It stays 0 when the intent carried no bean, and then no tier
     * matches.
     */
    private int type;
    private RelativeLayout viplayout;
    private String chongciJa,wentuoJa,baodiJa;
    @Override
    public int getLayoutId() {
        return R.layout.recommend_layout;
    }

    @Override
    public void initData() {
        ObservableManager.getInstance().registerObserver(TAG,this);
    }

    @Override
    public void configViews() {
        viplayout = (RelativeLayout) findViewById(R.id.viplayout);
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
        mConfirmBtn.setOnClickListener(this);
        mVipText = (TextView) findViewById(R.id.viptext);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mRecommendAdapter = new RecommendAdapter(this);
        mListView.setAdapter(mRecommendAdapter);
        titleTv.setText("智能推荐");

        // A missing key reads as false, so the upsell banner stays visible until a purchase has
        // been recorded under PRODUCT_A.
        boolean product_A = SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A",false);
        //true 已购买。

        if(!product_A){
            viplayout.setVisibility(View.VISIBLE);
        } else {
            viplayout.setVisibility(View.GONE);
        }
        // Runs last so that the adapter created above already exists when the intent data is
        // loaded into it.
        obtainDatas();
    }
    private void obtainDatas(){
        // The bean arrives as a Serializable extra from the screen that started this one; if it is
        // missing, a network error toast is shown and the list stays empty.
        irb = (IntelligentRecommendBean) getIntent().getSerializableExtra("recommendBean");
        if(irb == null){
            ToastUtils.showSingleToast(getString(R.string.network_error));
            return;
        }
        type = irb.getType();
        if(type == CHONGCI) {
            datas = irb.getChongci();
            // n is the number of results in this tier that are not listed: the server's total for
            // the tier minus the rows received. For example, a chongcinumber of "10" with 3 rows
            // gives 7, which is formatted into the viptext resource and rendered as HTML. The
            // total must parse as an int, or parseInt throws NumberFormatException.
            int n = Integer.parseInt(irb.getChongcinumber()) - datas.size();
            mVipText.setText(Html.fromHtml(String.format(getString(R.string.viptext),n)));
        }
        if(type == WENTUO){
            datas = irb.getWentuo();
            int n = Integer.parseInt(irb.getWentonumber()) - datas.size();
            mVipText.setText(Html.fromHtml(String.format(getString(R.string.viptext),n)));
        }
        if(type == BAODI){
            datas = irb.getBaodi();
            int n = Integer.parseInt(irb.getBaodinumber()) - datas.size();
            mVipText.setText(Html.fromHtml(String.format(getString(R.string.viptext),n)));
        }

        // Rows are only appended here, with no clear, because this is the first fill of a freshly
        // created adapter.
        if(mRecommendAdapter != null){
            mRecommendAdapter.setType(type);
            mRecommendAdapter.addDatas(datas);
            mRecommendAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == mBackBtn.getId()) {
            finish();
        } else if (v.getId() == mConfirmBtn.getId()) {
            // Opens the web page with TYPE html_major and product_type A. Nothing here waits for
            // an activity result; the screen reacts only to the ObservableManager notification
            // handled in function().
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("TYPE", "html_major");
            intent.putExtra("product_type", "A");
            startActivity(intent);
        }
    }

    /**
     * Pull-to-refresh is disabled in configViews, so both refresh callbacks are left empty.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter indexes. Position 0 is ignored, and position p
        // opens adapter item p - 1; for example, tapping position 3 shows item 2.
        if(position < 1) return;
        RecommendBean recommendBean = (RecommendBean) mRecommendAdapter.getItem(position - 1);
        Intent intent = new Intent(this, CollegeDetailsActivity.class);
        // The extra named schoolId carries the college name, the same form SearchActivity sends to
        // CollegeDetailsActivity.
        intent.putExtra("schoolId", recommendBean.getCollege().getName());
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so that ObservableManager stops calling
        // function() on a destroyed screen.
        ObservableManager.getInstance().removeObserver(TAG, this);
    }

    @Override
    public Void function(Object... objects) {
        boolean product_PackageA = (boolean) objects[0];
        if(product_PackageA){
            viplayout.setVisibility(View.GONE);
            refreshList();
        }
        return null;
    }

    private void refreshList(){
        // Request values come from earlier entries in SharedPreferencesUtil. login_token is passed
        // as the separate token argument of postAsynWithHeader, not inside JsonParamsBean.
        final String score = SharedPreferencesUtil.getInstance().getString("score");
        final String provinceId = SharedPreferencesUtil.getInstance().getString("provinceId");
        final String subjectId = SharedPreferencesUtil.getInstance().getString("subjectId_key");
        final String token = SharedPreferencesUtil.getInstance().getString("login_token");
        JsonParamsBean jsonParamsBean = new JsonParamsBean();
        jsonParamsBean.setProvinceId(provinceId);
        jsonParamsBean.setSubjectId(subjectId);
        jsonParamsBean.setScore(score);
        OkHttpClientManager.postAsynWithHeader("https://www.school-data.example/api/colleges/recommanded",new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);

            }

            @Override
            public void onResponse(Object response) {
                try {
                    // An empty body shows a retry toast. A body without a data object returns with
                    // no message, and the current rows stay on screen.
                    if(TextUtils.isEmpty(response.toString())){
                        ToastUtils.showSingleToast("请求失败，请稍后重试");
                        return ;
                    }
                    LogUtils.d("intelligentRecommendation>>"+response);
                    JSONObject jo = new JSONObject(response.toString());
                    JSONObject data = jo.optJSONObject("data");
                    if(data == null)
                        return ;
                    LogUtils.d("intelligentRecommendation>>"+data.toString());
                    // The three totals are read from the top level of the reply, while the three
                    // lists come from inside data.
                    String wentonumber = jo.optString("wentonumber");
                    String chongcinumber = jo.optString("chongcinumber");
                    String baodinumber = jo.optString("baodinumber");
                    Gson gson = new Gson();
                    List<RecommendBean> baodilist = gson.fromJson(data.optJSONArray("baodi").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    List<RecommendBean> chongcilist = gson.fromJson(data.optJSONArray("chongci").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    List<RecommendBean> wentuolist = gson.fromJson(data.optJSONArray("wentuo").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    // The rebuilt bean gets no type, so the tier to show is still taken from the
                    // type field set in obtainDatas.
                    irb = new IntelligentRecommendBean();
                    irb.setBaodi(baodilist);
                    irb.setBaodinumber(baodinumber);
                    irb.setChongci(chongcilist);
                    irb.setChongcinumber(chongcinumber);
                    irb.setWentuo(wentuolist);
                    irb.setWentonumber(wentonumber);
                    // The tier the screen was opened for is shown again, now in full.
                    if(type == BAODI){
                        datas = baodilist;
                    } else if(type == CHONGCI){
                        datas = chongcilist;
                    } else if(type == WENTUO){
                        datas = wentuolist;
                    }

                    if(mRecommendAdapter != null){
                        mRecommendAdapter.setType(type);
                        // clearDatas must come before addDatas because the adapter still holds the
                        // rows loaded by obtainDatas; without it, old and new rows would both be
                        // listed.
                        mRecommendAdapter.clearDatas();
                        mRecommendAdapter.addDatas(datas);
                        mRecommendAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }

        }
            ,token,jsonParamsBean);
    }
}
