package wish.education.com.universityvolunteering.bean.news;

import java.util.List;

/**
 * Answer of /api/news: status 1 on success, 404 past the last page.
 */
public class NewsListRespBean {

    /**
     * 0 until set, so a missing status is neither success nor the end of the pages.
     */
    private int status;
    private String message;
    private List<NewsListDataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NewsListDataBean> getData() {
        return data;
    }
}
