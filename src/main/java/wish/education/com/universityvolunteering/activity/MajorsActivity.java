/*
 * Lists the majors a school offers and opens a detail screen for the tapped one. initData takes
 * the school from the "college_majors" extra and fetches its majors by school name. The response's
 * "data" array is parsed with Gson into MajorBean rows for MajorsAdapter. Pull-to-refresh is wired
 * but disabled, and the page counter is never changed, so each response replaces the list.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.adapter.MajorsAdapter;
import wish.education.com.universityvolunteering.bean.CollegeBean;
import wish.education.com.universityvolunteering.bean.MajorBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 *
 *    开设专业：
 */
public class MajorsActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Extra key under which the tapped MajorBean is handed to MajorDetailsSubActivity; the
     * receiver must read the same key.
     */
    public static final String MAJOR_BEAN_KEY = "major_details";
    private TextView mBackBtn;
    private TextView titleTv;
    private static final String TAG = "MajorsActivity";
    private PullToRefreshListView mListView;
    private MajorsAdapter mMajorsAdapter;
    /**
     * Never changed in this class, so every response takes the clear-first branch in onResponse.
     */
    private int page = 1;
    private ArrayList<MajorBean> datas = new ArrayList<>();
    private ProgressDialog pd;
    private CollegeBean collegeBean;

    @Override
    public int getLayoutId() {
        return R.layout.college_layout;
    }

    @Override
    public void initData() {
        collegeBean = (CollegeBean) getIntent().getSerializableExtra("college_majors");
        if(collegeBean==null){
            return;
        }
        obtainMajor(collegeBean);
    }

    @Override
    public void configViews() {
        //隐藏TagView
        findViewById(R.id.taglayout).setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Refresh gestures are disabled, so the refresh callbacks below are not triggered by
        // pulling.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mMajorsAdapter = new MajorsAdapter(MajorsActivity.this);
        mListView.setAdapter(mMajorsAdapter);
        titleTv.setText("开设专业");
    }

    private void obtainMajor(CollegeBean collegeBean) {
        if(pd == null){
            pd = ProgressDialogView.progressLoading(this);
        }
        String url = "http://www.campus-data.example/api/schools/majors?school=" + collegeBean.getSchool_name();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // Resets the list's refresh state even on failure, so it never stays stuck in a
                // refreshing state.
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object repsonse) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                if(repsonse == null){
                    mListView.onRefreshComplete();
                    return;
                }else{
                    try {
                        // With page 1 the old rows are cleared before parsing. A missing "data"
                        // array or a parse error after this point therefore leaves the list empty.
                        if(page == 1){
                            mMajorsAdapter.clearDatas();
                        }
                        JSONObject jsonObject = new JSONObject(repsonse.toString());
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if(jsonArray == null){
                            return;
                        }
                        LogUtils.d(TAG,"result="+repsonse.toString());
                        Gson mGson = new Gson();
                        datas = (ArrayList<MajorBean>) mGson.fromJson(jsonArray.toString(), new TypeToken<List<MajorBean>>() {}.getType());
                        LogUtils.d(TAG,"result="+datas.size());
                        mMajorsAdapter.addDatas(datas);
                        mMajorsAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showSingleToast("数据返回出现异常");
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are offset by one from adapter items: position 0 is ignored, and position
        // 1 maps to item 0.
        if(i < 1){
            return;
        }
        MajorBean bean = (MajorBean) mMajorsAdapter.getItem(i-1);
        Intent intent = new Intent(this,MajorDetailsSubActivity.class);
        intent.putExtra(MAJOR_BEAN_KEY, bean);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
