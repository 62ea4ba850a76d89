package wish.education.com.universityvolunteering.bean;

/**
 * A major's introduction (/api/zhuanye), HTML text.
 */
public class MajorDetailsBean {

    /**
     * HTML text, so it needs HTML rendering; null until set.
     */
    private String major_introduce;

    public String getMajor_introduce() {
        return major_introduce;
    }
}
