/*
 * Shows one news category as a pull-to-refresh list that pages through a server endpoint, and
 * opens a detail screen when an item is tapped. newInstance packs the title and category bean into
 * the arguments, onCreate unpacks them, and onCreateViewLazy builds the list and loads page 1.
 * Pulling down resets the page to 1 and pulling up moves it forward, and both then call
 * getDataFromNet. Its callback replaces the adapter data for page 1 or appends to it for later
 * pages, and it ends the refresh indicator on each outcome it checks. The page field is the state
 * that the pull handlers and the callback share.
 */
package wish.education.com.universityvolunteering.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.fragment.LazyFragment;

import okhttp3.Request;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.NewsListDetailActivity;
import wish.education.com.universityvolunteering.adapter.ItemNewsListAdapter;
import wish.education.com.universityvolunteering.bean.news.NewsDataBean;
import wish.education.com.universityvolunteering.bean.news.NewsListDataBean;
import wish.education.com.universityvolunteering.bean.news.NewsListRespBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 新闻
 *
 */
public class ItemNewsFragmentB extends LazyFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Taken from getActivity when the view is built, and checked for null before the item click
     * starts an activity.
     */
    private Context mContext;

    private String title;

    /**
     * Category this list shows; its getId goes into the category query parameter of every request.
     */
    private NewsDataBean requestBean;

    private PullToRefreshListView mListView;
    private ItemNewsListAdapter adapter;
    /**
     * One-based number of the page last requested; the callbacks step it back after a failure but
     * never below 1.
     */
    private int page = 1;

    /**
     * The bean is stored with putSerializable, so NewsDataBean must be Serializable for the
     * arguments to hold it.
     */
    public static ItemNewsFragmentB newInstance(String title, NewsDataBean requestBean) {
        ItemNewsFragmentB fragment = new ItemNewsFragmentB();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("requestBean", requestBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            requestBean = (NewsDataBean)getArguments().getSerializable("requestBean");
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The view is built here instead of in onCreateView, through the LazyFragment
        // setContentView and findViewById.
        setContentView(R.layout.news_list);

        mContext = getActivity();

        mListView = (PullToRefreshListView) findViewById(R.id.lv_nl_root);
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set next.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);

        adapter = new ItemNewsListAdapter(getActivity());
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count one leading row ahead of the adapter's items, so position
                // 0 is ignored and position 3, for example, maps to adapter item 2.
                if (position <= 0) {
                    return;
                }
                int qid = ((NewsListDataBean)adapter.getItem(position - 1)).getId();
                Intent i = new Intent(mContext, NewsListDetailActivity.class);
                // The detail screen receives the tapped item's integer id under the List_Key
                // extra.
                i.putExtra("List_Key", qid);
                if (mContext != null) {
                    mContext.startActivity(i);
                }
            }

        });

        // Resetting here makes a rebuilt view start again from the first page, even if the field
        // kept a later page number.
        page = 1;
        getDataFromNet();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, after page 1 has loaded this sets page to 2 before requesting, and a failed
        // answer puts it back to 1.
        page++;
        getDataFromNet();
    }

    /**
     * Pulling up increments page before this request runs, and a failed or 404 response gives it
     * back, so the next pull-up asks for the same page again. Throws if requestBean is null, which
     * happens when the fragment was created without arguments.
     */
    private void getDataFromNet() {
        String url = "http://www.news-host.example/api/news?page=" + page + "&category=" + requestBean.getId();
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.e(request.toString() + " " + e.getMessage());
                        // The guard keeps page at 1 or above, so a failed pull-down at page 1
                        // stays at 1.
                        if (page > 1) page--;
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Every early return calls onRefreshComplete first; otherwise the pull
                        // indicator would keep spinning.
                        if (response == null) {
                            mListView.onRefreshComplete();
                            return;
                        }
                        String json = response.toString();
                        if (TextUtils.isEmpty(json)) {
                            mListView.onRefreshComplete();
                            return;
                        }
                        Gson gson = new Gson();
                        NewsListRespBean msg = gson.fromJson(json, NewsListRespBean.class);
                        // 404 is checked before the general status test so that it gets its own
                        // toast instead of the server's message.
                        if (msg.getStatus() == 404) {
                            if (page > 1) page--;
                            mListView.onRefreshComplete();
                            ToastUtils.showSingleToast("到底部了");
                            return;
                        }
                        if (msg.getStatus() != 1) {
                            if (page > 1) page--;
                            // Concatenating with an empty string turns a null message into the
                            // text null instead of passing null to the toast.
                            ToastUtils.showSingleToast(""+msg.getMessage());
                            mListView.onRefreshComplete();
                            return;
                        }

                        // Page 1 replaces the list, both on first load and on pull-down; later
                        // pages append, so a pull-down after pages 1 to 3 leaves only the fresh
                        // page 1.
                        if (page == 1) {
                            adapter.clearDatas();
                        }
                        adapter.addDatas(msg.getData());
                        adapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();

                    }
                });
    }

}
