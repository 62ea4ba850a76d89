/*
 * Lists one college's admission cutoff lines under the title 投档线. initData reads the CollegeBean
 * passed as college_majors and picks the subject parameter, then calls obtainCollege. When a
 * fromPage extra is present the subject comes from the school type, otherwise from the saved
 * subject_key. obtainCollege shows a progress dialog and fetches the lines asynchronously. The
 * callback dismisses the dialog, parses the data array into TouDangBean items and hands them to
 * the adapter that configViews attached to the list.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.text.TextUtils;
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
import wish.education.com.universityvolunteering.adapter.TouDangAdapter;
import wish.education.com.universityvolunteering.bean.CollegeBean;
import wish.education.com.universityvolunteering.bean.TouDangBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class TouDangActivity extends BaseActivity implements View.OnClickListener,AdapterView
        .OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView mBackBtn;

    private TextView titleTv;

    private PullToRefreshListView mListView;

    private TouDangAdapter mTouDangAdapter;

    /**
     * Replaced by the parsed list on each response, and the same items are handed to the adapter
     * through addDatas.
     */
    private ArrayList<TouDangBean> datas = new ArrayList<>();

    private CollegeBean cb;

    private static final String TAG = "TouDangActivity";

    private ProgressDialog pd;

    private String subject;

    /**
     * The subject sent in the request: 文史 when the subject is 文科, and 理工 for anything else,
     * including no subject at all.
     */
    private String paramSubject;

    @Override
    public void initData() {
        cb = (CollegeBean) getIntent().getSerializableExtra("college_majors");

        // Without the college extra, no request is made and the list stays empty.
        if (cb == null){
            return;
        }
        
        String fromPage = getIntent().getStringExtra("fromPage");
        // A non-empty fromPage means the subject comes from the college's school type rather than
        // from the student's saved choice.
        if (!TextUtils.isEmpty(fromPage)){
            subject = cb.getSchool_type();
        }else {
            subject = SharedPreferencesUtil.getInstance().getString("subject_key");
        }
        if (TextUtils.isEmpty(subject)){
            paramSubject = "理工";
        }else {
            if (subject.equals("文科")){
                paramSubject = "文史";

            }else {
                paramSubject = "理工";
            }
        }


        obtainCollege(cb);
    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.tv_tl_title);

        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // DISABLED turns off pulling, so gestures do not trigger the two refresh callbacks below.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        mTouDangAdapter = new TouDangAdapter(this);
        mListView.setAdapter(mTouDangAdapter);

        titleTv.setText("投档线");
    }

    private void obtainCollege(CollegeBean cb){
        // Reuses a dialog that is still referenced. Both callbacks cancel it and reset pd to null,
        // so a later call creates a new one.
        if(pd==null){
            pd = ProgressDialogView.progressLoading(this);
        }
        // The school name may be typed by the user, so it is encoded for the query.
        final String url = "http://api.exam-portal.example/api/schools/tdlines?province=" + cb.getLoc_province()
                + "&subject="+paramSubject+ "&school=" + Uri.encode(cb.getSchool_name());
        // Both callbacks use mListView and mTouDangAdapter, so configViews must have set them
        // before a response arrives.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                if (pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (pd!= null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // A null response only dismisses the dialog and leaves the list unchanged.
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(response.toString());
                    JSONArray data = jo.optJSONArray("data");
                    if (data== null){
                        return;
                    }
                     LogUtils.d(TAG,"result="+response.toString()+"||url>"+url);
                    Gson gson = new Gson();
                    datas = gson.fromJson(data.toString(),new TypeToken<List<TouDangBean>>(){}.getType());
                    // For an empty or missing list, the no-data toast is shown, but the result is
                    // still handed to the adapter.
                    if (datas== null || datas.size()==0){
                        ToastUtils.showSingleToast("暂无数据");
                    }
                    mTouDangAdapter.addDatas(datas);
                    mTouDangAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so only its id is checked.
        if (v.getId() == mBackBtn.getId()){
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.toudang_layout;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
