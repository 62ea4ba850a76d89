package wish.education.com.universityvolunteering.bean.news;

/**
 * One news item of a category's list.
 */
public class NewsListDataBean {

    /**
     * An int here, unlike NewsBean's text id; 0 until set.
     */
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
