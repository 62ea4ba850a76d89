package wish.education.com.universityvolunteering.bean;

/**
 * A paid product of the user: its code ("A", "B", "C") and validity, dates starting with yyyyMMdd.
 */
public class PrivilegesBean {

    private String code;
    /**
     * Kept as text; since both start with yyyyMMdd, comparing the first eight characters as
     * strings orders them by date.
     */
    private String beginAt;
    private String expiredAt;

    public String getCode() {
        return code;
    }

    public String getBeginAt() {
        return beginAt;
    }

    public String getExpiredAt() {
        return expiredAt;
    }
}
