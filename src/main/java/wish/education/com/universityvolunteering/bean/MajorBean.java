package wish.education.com.universityvolunteering.bean;

import java.io.Serializable;

/**
 * A major offered by a college (/api/schools/majors).
 */
public class MajorBean implements Serializable {

    /**
     * Has no setter, so getMajor_name returns null until a value is filled in.
     */
    private String major_name;

    public String getMajor_name() {
        return major_name;
    }
}
