/*
 * Gson fills these fields straight from the JSON answer, since there are no setters. The class and
 * its nested Category both implement Serializable, so a whole occupation can be written into an
 * Intent or Bundle. A nested type that was not Serializable would make that write fail.
 */
package wish.education.com.universityvolunteering.bean;

import java.io.Serializable;

/**
 * An occupation with its category; ratios are decimals (0.35 = 35%), salary is display text.
 */
public class OccupationBean implements Serializable {

    private String id;
    private String name;
    /**
     * Category is a separate nested object in the JSON, so its name is read through
     * getCategory().getName().
     */
    private Category category;
    private String content;
    private double womanRatio;
    private double bachelorRatio;
    private String salary;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public double getWomanRatio() {
        return womanRatio;
    }

    public double getBachelorRatio() {
        return bachelorRatio;
    }

    public String getSalary() {
        return salary;
    }

    public static class Category implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
