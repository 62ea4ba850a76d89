package wish.education.com.universityvolunteering.adapter;

import android.content.Context;

import wish.education.com.universityvolunteering.bean.NewsBean;

/**
 * List adapter for application-tip articles: one title per row.
 */
public class NewsAdapter extends TitleListAdapter<NewsBean> {

    public NewsAdapter(Context context) {
        super(context);
    }

    /**
     * The article title is its row text; null shows an empty row.
     */
    @Override
    protected String titleOf(NewsBean item) {
        return item.getTitle();
    }
}
