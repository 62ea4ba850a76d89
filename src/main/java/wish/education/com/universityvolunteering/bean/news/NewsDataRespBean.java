/*
 * Gson target for the category-list answer. Callers check getStatus() before reading getData(),
 * which Gson leaves null when the JSON has no data field.
 */
package wish.education.com.universityvolunteering.bean.news;

import java.util.List;

/**
 * Answer of /api/news/categories: status 1 on success.
 */
public class NewsDataRespBean {

    private int status;
    private String message;
    private List<NewsDataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NewsDataBean> getData() {
        return data;
    }
}
