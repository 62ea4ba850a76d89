/*
 * Holds one response made of an int status, a message and three lists. Setters fill it, matching
 * getters read the same fields back, and toString gives a one-line dump of all five fields.
 */
package wish.education.com.universityvolunteering.bean.index;

import java.util.List;

public class ExaminationBean {

    private int status;
    private String message;
    /**
     * The lists stay null until their setters run. Each setter keeps the caller's list reference
     * as is, so later changes to that list show through the getters.
     */
    private List<Hot_schools> hot_schools;
    private List<Hot_majors> hot_majors;
    private List<Carousels> carousels;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHot_schools(List<Hot_schools> hot_schools) {
        this.hot_schools = hot_schools;
    }

    public void setHot_majors(List<Hot_majors> hot_majors) {
        this.hot_majors = hot_majors;
    }

    public void setCarousels(List<Carousels> carousels) {
        this.carousels = carousels;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Hot_schools> getHot_schools() {
        return hot_schools;
    }

    public List<Hot_majors> getHot_majors() {
        return hot_majors;
    }

    public List<Carousels> getCarousels() {
        return carousels;
    }

    /**
     * Lists print through their own toString, and a list that was never set prints as null.
     */
    @Override
    public String toString() {
        return "ExaminationBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hot_schools=" + hot_schools +
                ", hot_majors=" + hot_majors +
                ", carousels=" + carousels +
                '}';
    }
}
