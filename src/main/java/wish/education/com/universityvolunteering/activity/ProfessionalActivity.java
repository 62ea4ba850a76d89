/*
 * Shows the first level of a major-browsing flow. It holds two fixed category strings, fetches the
 * groups for the chosen category from the zydq/dalei endpoint and lists them through a
 * ZhuanyeAdapter. configViews wires the views, fills the category list through initKelei, then
 * requests data for the first entry. Tapping the selector opens an options picker that stores a
 * new category and requests again. The fields selectKelei, keleiList and pd carry state between
 * these steps, and tapping a row opens ProfessionalSmallActivity with that row's text under
 * ZHUANYE_KEY.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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

public class ProfessionalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Intent extra key that hands the tapped row's text to ProfessionalSmallActivity, which reads
     * it back through this same constant.
     */
    public static final String ZHUANYE_KEY = "ZHUANYE_KEY";
    /**
     * Type tags that ProfessionalListActivity and ProfessionalSchoolActivity pass to
     * ZhuanyeAdapter.setType; this screen never calls setType.
     */
    public static final String ZHUANYE_LIST = "ZHUANYE_LIST";
    public static final String SCHOOL_LIST = "SCHOOL_LIST";
    private TextView titleTv;
    private TextView mBackBtn;
    private TextView mSelectedlayout;
    private PullToRefreshListView mListView;
    private ZhuanyeAdapter mZhuanyeAdapter;
    private ProgressDialog pd;
    /**
     * Category currently queried and shown on the selector; null until initKelei runs.
     */
    private String selectKelei;
    private List<String> mDatas = new ArrayList<>();
    private List<String> keleiList = new ArrayList<>();

    private static final String TAG = "ProfessionalActivity";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_per_layout;
    }

    @Override
    public void configViews() {
        // Of the four screens here that share this layout, only this one makes the category
        // selector visible.
        findViewById(R.id.selectlayout).setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mSelectedlayout = (TextView) findViewById(R.id.selectlayout);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are turned off, so rows come only from obtainZhuanye and the empty refresh
        // callbacks below get no user pulls.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mZhuanyeAdapter = new ZhuanyeAdapter(this);
        mListView.setAdapter(mZhuanyeAdapter);
        titleTv.setText("专业大全");

        mSelectedlayout.setOnClickListener(this);

        // Must run before the request below because it sets selectKelei; otherwise the field is
        // null and string concatenation puts the text "null" into the query.
        initKelei();

        obtainZhuanye(selectKelei);

    }

    private void initKelei() {
        keleiList.add("本科");
        keleiList.add("专科");
        selectKelei = keleiList.get(0);
        mSelectedlayout.setText(selectKelei);
    }

    /**
     * 获取专业数据
     *
     * @param kelei
     */
    private void obtainZhuanye(String kelei) {
        // An existing dialog is reused. Both callbacks cancel the dialog and set it to null, so
        // the next request builds a fresh one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        // The category is appended to the query unchanged.
        String url = "http://www.college-data.example/api/zydq/dalei?kelei=" + kelei;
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
                // A null response only ends the refresh state; the rows already shown stay as they
                // are.
                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.toString());
                    JSONArray jsonArray = json.optJSONArray("data");
                    // A reply object without a "data" array returns here, leaving both the list
                    // and the refresh state untouched.
                    if (jsonArray == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    // Gson turns the array into plain strings; for example, ["A","B"] becomes a
                    // two-item list.
                    mDatas = gson.fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    // Clearing first makes a newly picked category replace the previous category's
                    // rows instead of adding to them.
                    mZhuanyeAdapter.clearDatas();
                    mZhuanyeAdapter.addDatas(mDatas);
                    mZhuanyeAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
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
            case R.id.selectlayout:
                // Guards the picker against an empty category list.
                if (keleiList == null || keleiList.size() == 0) {
                    return;
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the index of the picked entry in keleiList, because the
                        // picker was given only that one level.
                        selectKelei = keleiList.get(options1);
                        mSelectedlayout.setText(selectKelei);
                        obtainZhuanye(selectKelei);
                    }
                }).build();
                pvOptions.setPicker(keleiList, null, null);
                pvOptions.show();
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
        // Position 0 is treated as a header row. A tap reported at position 3 maps to adapter item
        // 2, and a tap at 0 gives -1 and is ignored.
        position = position - 1;
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(ProfessionalActivity.this, ProfessionalSmallActivity.class);
        intent.putExtra(ZHUANYE_KEY, mZhuanyeAdapter.getItem(position).toString());
        startActivity(intent);
    }
}
