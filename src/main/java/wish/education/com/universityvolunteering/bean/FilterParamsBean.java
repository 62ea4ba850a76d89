/*
 * Mutable holder for the three filter values loc_province, school_type and tuozhan. Each setter
 * replaces one value and leaves the others alone, so a single instance can collect filters as the
 * user picks them one by one.
 */
package wish.education.com.universityvolunteering.bean;

/**
 * The college list's filters; a null or empty value means no filter.
 */
public class FilterParamsBean {

    private String loc_province;
    private String school_type;
    private String tuozhan;

    public String getLoc_province() {
        return loc_province;
    }

    public void setLoc_province(String loc_province) {
        this.loc_province = loc_province;
    }

    public String getSchool_type() {
        return school_type;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public String getTuozhan() {
        return tuozhan;
    }

    public void setTuozhan(String tuozhan) {
        this.tuozhan = tuozhan;
    }
}
