package wish.education.com.universityvolunteering.bean.index;

/**
 * One entry of the hot_majors list; salary is kept as text.
 */
public class Hot_majors {

    private String name;
    /**
     * Text, not a number, so show it as it is rather than formatting it.
     */
    private String salary;

    public String getName() {
        return name;
    }

    public String getSalary() {
        return salary;
    }
}
