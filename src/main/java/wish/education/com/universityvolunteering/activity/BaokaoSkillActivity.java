/*
 * Shows a list of application-tips articles loaded from the server. Each JSON reply's "data" array
 * is mapped by Gson to NewsBean items, which are added to the adapter. Page 1 replaces the list
 * and later pages append to it. A progress dialog covers each request, and tapping a row opens
 * SkillsActivity with that item's id. The pull-to-refresh callbacks only change the page counter.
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
import wish.education.com.universityvolunteering.adapter.NewsAdapter;
import wish.education.com.universityvolunteering.bean.NewsBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class BaokaoSkillActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "BaokaoSkillActivity";
    private TextView mBackBtn;
    private PullToRefreshListView mListView;
    private NewsAdapter mNewsAdapter;
    /**
     * One-based page number appended to the request URL; page 1 clears the adapter before the new
     * items are added.
     */
    private int page=1;
    /**
     * Holds only the items of the most recent reply and is replaced on each response.
     */
    private List<NewsBean> mDatas = new ArrayList<NewsBean>();
    /**
     * Reused while non-null; both callbacks cancel it and null it, so the next request creates a
     * fresh dialog.
     */
    private ProgressDialog pd;
    private TextView titleTv;

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // DISABLED turns off the pull gestures, so the user cannot trigger onPullDownToRefresh or
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mNewsAdapter = new NewsAdapter(this);
        mListView.setAdapter(mNewsAdapter);
        titleTv.setText("报考技巧");
        // The first page is requested as soon as the views exist.
        getSkills();

    }

    private void getSkills() {
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        // With page 2, the request goes to ".../api/skills?page=2".
        String url = "http://www.volunteer-app.example/api/skills?page=" + page;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback(){

            @Override
            public void onError(Request request, Exception e) {
                // The dialog is dismissed on failure as well as on success, so it never stays on
                // screen after a request ends.
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                // Resets the refresh header and footer even though no data arrived.
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object o) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                // An empty body leaves the list as it was.
                if (o == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                JSONArray array;
                try {
                    // The list is cleared before parsing, so on page 1 a reply that fails to parse
                    // leaves the list empty.
                    if (page == 1) { //第一次添加的时候先清空原来的数组
                        mNewsAdapter.clearDatas();
                    }
                    JSONObject jObj = new JSONObject(o.toString());
                    array = jObj.optJSONArray("data");
                    if (array == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    // Each element of the "data" array becomes one NewsBean.
                    mDatas = gson.fromJson(array.toString(), new TypeToken<List<NewsBean>>() {}.getType());
                    mNewsAdapter.addDatas(mDatas);
                    mNewsAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_per_layout;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Only resets the counter and does not send a request.
        page = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        page++;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats position 0 as the list header and shifts every other position by one, so
        // tapping position 3 opens adapter item 2.
        if (position <= 0) {
            return;
        }
        String id_ = ((NewsBean) mNewsAdapter.getItem(position-1)).getId();
        Intent intent = new Intent(this, SkillsActivity.class);
        // SkillsActivity receives the article id under the "list_item_id" extra.
        intent.putExtra("list_item_id", id_);
        startActivity(intent);
    }
}
