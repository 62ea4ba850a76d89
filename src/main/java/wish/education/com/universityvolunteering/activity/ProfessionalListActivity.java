/*
 * Third step of the flow. It reads the subcategory text that ProfessionalSmallActivity passes
 * under ZHUANYE_XIAOLEI_KEY, fetches that subcategory's majors from the zydq/zy endpoint once, and
 * lists them through a ZhuanyeAdapter tagged ZHUANYE_LIST. configViews wires the views and starts
 * the request, and the asynchronous callback hides the progress dialog, parses the "data" array
 * into strings and appends them. Tapping a row opens WebZhuanYeActivity with a fixed TYPE value
 * and the row's text.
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
import wish.education.com.universityvolunteering.adapter.ZhuanyeAdapter;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class ProfessionalListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView titleTv;
    private TextView mBackBtn;
    private PullToRefreshListView mListView;
    private ZhuanyeAdapter mZhuanyeAdapter;
    private ProgressDialog pd;
    private String selectXiaolei;
    private List<String> mDatas = new ArrayList<>();


    private static final String TAG = "ProfessionalListActivity";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_per_layout;
    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are off, so the list is filled only by the single request made from
        // configViews.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mZhuanyeAdapter = new ZhuanyeAdapter(this);
        mListView.setAdapter(mZhuanyeAdapter);
        // Tags the adapter with the type constant defined on ProfessionalActivity.
        mZhuanyeAdapter.setType(ProfessionalActivity.ZHUANYE_LIST);

        titleTv.setText("专业名称");

        // Null if the screen was started without this extra; the request still runs, with the text
        // "null" in the query.
        selectXiaolei = getIntent().getStringExtra(ProfessionalSmallActivity.ZHUANYE_XIAOLEI_KEY);

        obtainZhuanye(selectXiaolei);
    }

    /**
     * 获取专业数据
     */
    private void obtainZhuanye(String xiaolei) {
        // Reuses a dialog if one exists. The callbacks cancel it and null the field so a later
        // request would build a new one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        // The subcategory text is appended to the query unchanged.
        String url = "http://www.college-data.example/api/zydq/zy?xiaolei=" + xiaolei;
        OkHttpClientManager.getInstance().getAsyn(url, new OkHttpClientManager.ResultCallback<Object>() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                // A null response ends the refresh state without touching the list.
                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.toString());
                    JSONArray jsonArray = json.optJSONArray("data");
                    // A reply with no "data" array returns here and leaves the list as it was.
                    if (jsonArray == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    mDatas = gson.fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    // Appends without clearing first. The request runs once, from configViews, so
                    // there are no earlier rows from another subcategory to replace.
                    mZhuanyeAdapter.addDatas(mDatas);
                    mZhuanyeAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();

                } catch (JSONException e) {
                    // Unparsable replies are logged and reported; the list stays as it was.
                    e.printStackTrace();
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as a header row, so a tap at position 1 opens adapter item 0 and a
        // tap at 0 is ignored.
        position = position - 1;
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(ProfessionalListActivity.this, WebZhuanYeActivity.class);
        // WebZhuanYeActivity receives the fixed "TYPE" marker plus the major name.
        // ProfessionalSchoolActivity reads the same "ZHUANYE_NAME_KEY" literal.
        intent.putExtra("TYPE", "zhuan_ye_xiang_qing");
        intent.putExtra("ZHUANYE_NAME_KEY", mZhuanyeAdapter.getItem(position).toString());
        startActivity(intent);
    }
}
