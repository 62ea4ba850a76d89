package wish.education.com.universityvolunteering.adapter;

import android.content.Context;

import wish.education.com.universityvolunteering.bean.news.NewsListDataBean;

/**
 * List adapter for the news of one category: one title per row.
 */
public class ItemNewsListAdapter extends TitleListAdapter<NewsListDataBean> {

    public ItemNewsListAdapter(Context context) {
        super(context);
    }

    /**
     * The row text is the news title; a null title shows as an empty row.
     */
    @Override
    protected String titleOf(NewsListDataBean item) {
        return item.getTitle();
    }
}
