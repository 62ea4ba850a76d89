/*
 * Supplies an IndicatorViewPager with one tab and one page per NewsDataBean category in the list
 * given to the constructor, which is kept as passed rather than copied, so the page count follows
 * that list. Each tab is a TextView widened to fit its label. Each page is a newly inflated list
 * that fetches its rows asynchronously with the category's id, parses the JSON with Gson and
 * appends the rows to its own ItemNewsListAdapter. Tapping a row starts NewsListDetailActivity
 * with that row's news id.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

import okhttp3.Request;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.NewsListDetailActivity;
import wish.education.com.universityvolunteering.bean.news.NewsDataBean;
import wish.education.com.universityvolunteering.bean.news.NewsListDataBean;
import wish.education.com.universityvolunteering.bean.news.NewsListRespBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class NewsListAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    /**
     * Categories in pager order; the same position picks both the tab label and the id used in
     * that page's request.
     */
    private List<NewsDataBean> data;
    private LayoutInflater inflater;
    private Context mContext;


    public NewsListAdapter(Context context, List<NewsDataBean> data) {
        mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        // The cast expects the root of tab_top to be a TextView; any other root type throws
        // ClassCastException here.
        TextView textView = (TextView) convertView;
        textView.setText(data.get(position).getName());
        int padding = dipToPix(mContext,10);
        // Width is the measured text width times 1.1 plus 10dp, e.g. text 80px at density 2.0
        // gives 88 + 20 = 108px.
        textView.setWidth((int) (getTextWidth(textView)*1.1f)+padding);
        return convertView;
    }

    /**
     * Scales dp by the display density and truncates, e.g. 10dp at density 3.0 gives 30px.
     */
    public int dipToPix (Context context,int dip){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getViewForPage(final int position, View convertView, ViewGroup container) {

        // convertView is ignored, so every call builds a fresh page with an empty adapter and
        // sends a new request.
        View view = inflater.inflate(R.layout.news_list, null);
        final PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.lv_nl_root);
        final ItemNewsListAdapter adapter = new ItemNewsListAdapter(mContext);
        // DISABLED turns off the pull gestures; the later onRefreshComplete calls only close the
        // refresh state.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as a non-data row and position n maps to adapter item n -
                // 1, e.g. tapping position 3 opens item 2.
                if (position <= 0) return;
                int newsId = ((NewsListDataBean)adapter.getItem(position - 1)).getId();
                Intent intent = new Intent(mContext, NewsListDetailActivity.class);
                // The detail screen must read the int extra under this same key.
                intent.putExtra("List_Key",newsId);
                mContext.startActivity(intent);
            }
        });
        listView.setAdapter(adapter);

        // The page's category id is appended to the query, so each page fetches only its own
        // category.
        OkHttpClientManager.getInstance().getAsyn("http://www.news-api.example/api/news?category=" + data.get(position).getId(), new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the page stays empty and the user gets a network-error toast.
                LogUtils.e(request.toString() + " " + e.getMessage());
                ToastUtils.showSingleToast(mContext.getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {

                // Null or empty responses only close the refresh state and leave the list as it
                // is.
                if (response == null) {
                    listView.onRefreshComplete();
                    return;

                }
                String result = response.toString();
                if (TextUtils.isEmpty(result)) {
                    listView.onRefreshComplete();
                    return;
                }

                Gson gson = new Gson();
                NewsListRespBean bean = gson.fromJson(result, NewsListRespBean.class);

                // A status of 1 is the only success case; any other status shows the server
                // message instead of rows.
                if (bean.getStatus() != 1) {
                    ToastUtils.showSingleToast("" + bean.getMessage());
                } else {
                    // Rows are appended, and the adapter starts empty because each page is new.
                    adapter.addDatas(bean.getData());
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }
        });

        return view;
    }

    /**
     * Returns 0 for a null view; otherwise measures the current text with the view's own Paint.
     */
    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adding bounds.left counts any offset of the first glyph from the origin, e.g. left 2 and
        // width 50 give 52.
        int width = bounds.left + bounds.width(); //不是bounds.width()
        return width;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED keeps the existing pages on notifyDataSetChanged.
        return PagerAdapter.POSITION_UNCHANGED;
    }

}
