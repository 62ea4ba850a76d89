package wish.education.com.universityvolunteering.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FormatUtils {

    /** A ratio (number or numeric text, e.g. 0.35) as a percentage ("35%"); other text is returned as is. */
    public static String decimal2Percent(Object ratio) {
        if (ratio == null) return "";
        String text = ratio.toString().trim();
        try {
            // For example, 0.35 gives 35%, 0.1234 gives 12.3% (one decimal, rounded half up) and 1
            // gives 100%.
            return new BigDecimal(text).movePointRight(2).setScale(1, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString() + "%";
        } catch (NumberFormatException e) {
            // Non-numeric text, including "", comes back trimmed.
            return text;
        }
    }
}
