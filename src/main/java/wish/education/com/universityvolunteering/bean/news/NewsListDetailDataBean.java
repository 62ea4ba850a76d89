package wish.education.com.universityvolunteering.bean.news;

/**
 * A news article; content is HTML.
 */
public class NewsListDetailDataBean {

    /**
     * HTML, so it needs HTML rendering; null until set.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
