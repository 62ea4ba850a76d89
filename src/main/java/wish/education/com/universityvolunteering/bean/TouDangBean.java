package wish.education.com.universityvolunteering.bean;

/**
 * One filing line (投档线) row: college, batch, year, lowest score and the tie-break subject scores.
 */
public class TouDangBean {

    private String name;
    private String batch;
    private String year;
    /**
     * Scores are text, so parse them before comparing: as strings, "95" sorts after "620". Each
     * field is null until set.
     */
    private String low_line;
    private String yuwen;
    private String shuxue;
    private String english;

    public String getName() {
        return name;
    }

    public String getBatch() {
        return batch;
    }

    public String getYear() {
        return year;
    }

    public String getLow_line() {
        return low_line;
    }

    public String getYuwen() {
        return yuwen;
    }

    public String getShuxue() {
        return shuxue;
    }

    public String getEnglish() {
        return english;
    }
}
