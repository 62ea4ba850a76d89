package wish.education.com.universityvolunteering.bean;

/**
 * A major that matches an occupation, with the match ratio as a decimal (0.35 = 35%).
 */
public class ProfessionalBean {

    /**
     * Null until set, so getMajor().getLabel() needs a null check.
     */
    private Major major;
    /**
     * 0.0 until set.
     */
    private double matchRatio;

    public Major getMajor() {
        return major;
    }

    public double getMatchRatio() {
        return matchRatio;
    }

    public static class Major {

        private String label;

        public String getLabel() {
            return label;
        }
    }
}
