/*
 * Holds one college row's name, logo URL, province and type. It has getters only, and
 * CollegeAdapter reads all four to draw a row.
 */
package wish.education.com.universityvolunteering.bean;

/**
 * One row of the college list (/api/schools).
 */
public class CollegeScoreBean {

    private String name;
    private String logo;
    private String loc_province;
    private String school_type;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLoc_province() {
        return loc_province;
    }

    public String getSchool_type() {
        return school_type;
    }
}
