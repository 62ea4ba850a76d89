/*
 * Lists the schools that offer one major. It reads the major name from the "ZHUANYE_NAME_KEY"
 * extra, fetches the matching school names from the zydq/school endpoint once, and shows them
 * through a ZhuanyeAdapter tagged SCHOOL_LIST. configViews wires the views and starts the request.
 * The asynchronous callback dismisses the progress dialog, parses the "data" array into strings
 * and appends them, and tapping a row opens CollegeDetailsActivity with that school's name.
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

public class ProfessionalSchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView titleTv;
    private TextView mBackBtn;
    private PullToRefreshListView mListView;
    private ZhuanyeAdapter mZhuanyeAdapter;
    private ProgressDialog pd;
    private String selectZhuanye;
    private List<String> mDatas = new ArrayList<>();


    private static final String TAG = "ProfessionalSchoolActivity";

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
        // Pull gestures are off, so the only data load is the request made from configViews.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mZhuanyeAdapter = new ZhuanyeAdapter(this);
        mListView.setAdapter(mZhuanyeAdapter);
        // Tags the adapter with the SCHOOL_LIST constant declared on ProfessionalActivity.
        mZhuanyeAdapter.setType(ProfessionalActivity.SCHOOL_LIST);

        titleTv.setText("开设院校");

        // Reads the plain literal key that ProfessionalListActivity also writes. It is null when
        // the extra is absent, which puts "null" into the query.
        selectZhuanye = getIntent().getStringExtra("ZHUANYE_NAME_KEY");

        obtainZhuanye(selectZhuanye);

    }

    /**
     * 获取专业数据
     */
    private void obtainZhuanye(String zy) {
        // Reuses an existing dialog. Both callbacks cancel the dialog and clear the field once the
        // reply arrives.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        // The major name is appended to the query unchanged.
        String url = "http://www.college-data.example/api/zydq/school?zy=" + zy;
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
                // A null response only ends the refresh state and keeps the current rows.
                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.toString());
                    JSONArray jsonArray = json.optJSONArray("data");
                    // A reply with no "data" array returns without changing the list.
                    if (jsonArray == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    mDatas = gson.fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    // New names are appended without clearing, which is enough because the request
                    // is made once per screen creation.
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
        // Position 0 is treated as a header row, so a tap at position 2 maps to adapter item 1 and
        // a tap at 0 is ignored.
        position = position - 1;
        if (position < 0) {
            return;
        }
        // The item is cast to String, which holds because every row comes from the strings Gson
        // parsed from the data array.
        String schoolName = (String) mZhuanyeAdapter.getItem(position);
        Intent intent = new Intent(ProfessionalSchoolActivity.this,CollegeDetailsActivity.class);
        // The school name is what travels under the "schoolId" key to CollegeDetailsActivity.
        intent.putExtra("schoolId",schoolName);
        startActivity(intent);
    }

}
