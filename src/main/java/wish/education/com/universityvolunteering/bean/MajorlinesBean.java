package wish.education.com.universityvolunteering.bean;

/**
 * One score line row: major (major lines only), year, batch, lowest score and rank, admitted count.
 */
public class MajorlinesBean {

    /**
     * All fields are text, so scores and ranks need parsing before any numeric comparison; each
     * stays null until set.
     */
    private String major_name;
    private String year;
    private String luqu_pici;
    private String zuidifen;
    private String zuidipaiming;
    private String luqu_count;

    public String getMajor_name() {
        return major_name;
    }

    public String getYear() {
        return year;
    }

    public String getLuqu_pici() {
        return luqu_pici;
    }

    public String getZuidifen() {
        return zuidifen;
    }

    public String getZuidipaiming() {
        return zuidipaiming;
    }

    public String getLuqu_count() {
        return luqu_count;
    }
}
