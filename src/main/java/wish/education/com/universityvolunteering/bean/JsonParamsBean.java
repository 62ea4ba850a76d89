package wish.education.com.universityvolunteering.bean;

/**
 * Body of the app's POST/PUT requests, sent as JSON; fields left null are not sent.
 */
public class JsonParamsBean {

    /**
     * No getters; a caller sets only the fields its request needs. PayActivity sets only sn, so a
     * purchase order's body carries that one key.
     */
    private String telephone;
    private String verifyCode;
    private String operation;
    private String provinceId;
    private String subjectId;
    private String score;
    /** Product sn of a purchase order. */
    private String sn;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
