/*
 * Read-only holder that Gson fills from one recommendation entry. The min, max and average scores
 * stay as text, so callers parse them if they need numbers.
 */
package wish.education.com.universityvolunteering.bean;

import java.io.Serializable;

/**
 * One recommended college with its score line for the student's province and subject.
 */
public class RecommendBean implements Serializable {

    private College college;
    /**
     * Serializing a RecommendBean also serializes this SubjectBean, College and Batch, so each of
     * them must stay Serializable or the write throws NotSerializableException.
     */
    private SubjectBean subject;
    private Batch batch;
    private String minScore;
    private String maxScore;
    private String avgScore;

    public College getCollege() {
        return college;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public Batch getBatch() {
        return batch;
    }

    public String getMinScore() {
        return minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public static class College implements Serializable {

        private String name;
        private String logo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }

    public static class Batch implements Serializable {

        private String label;

        public String getLabel() {
            return label;
        }
    }
}
