package wish.education.com.universityvolunteering.bean;

/**
 * An application-tip article (/api/skills); content is only in the detail answer.
 */
public class NewsBean {

    /**
     * The id is text here, unlike NewsListDataBean, where it is an int.
     */
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
