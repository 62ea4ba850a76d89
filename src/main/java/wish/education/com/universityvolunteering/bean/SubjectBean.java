package wish.education.com.universityvolunteering.bean;

import java.io.Serializable;

/**
 * A subject (理科 or 文科) with its server id.
 */
public class SubjectBean implements Serializable {

    /**
     * The server id, kept as text; label is the text that is shown.
     */
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
