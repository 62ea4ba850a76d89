package wish.education.com.universityvolunteering.bean.news;

import java.io.Serializable;

/**
 * A news category; it travels in a fragment's arguments Bundle.
 */
public class NewsDataBean implements Serializable {

    /**
     * Fields must stay Serializable for the bean to travel in a Bundle.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
