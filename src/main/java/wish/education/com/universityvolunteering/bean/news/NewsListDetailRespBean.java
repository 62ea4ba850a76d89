/*
 * Gson target for one article's answer. The HTML is reached through getData().getContent(), and
 * data stays null when the JSON lacks it.
 */
package wish.education.com.universityvolunteering.bean.news;

/**
 * Answer of /api/news/{id}: status 1 on success.
 */
public class NewsListDetailRespBean {

    private int status;
    private String message;
    private NewsListDetailDataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public NewsListDetailDataBean getData() {
        return data;
    }
}
