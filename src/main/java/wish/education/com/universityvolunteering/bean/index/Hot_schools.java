/*
 * Holds one school entry as plain fields, with a setter and a getter for each; toString joins all
 * eleven fields into one line. Nothing is checked or derived, and each getter returns exactly what
 * its setter last stored.
 */
package wish.education.com.universityvolunteering.bean.index;

public class Hot_schools {

    private int id;
    private String name;
    /**
     * Like every primitive here, these three flags start as false until a setter runs, and id,
     * score and sort start at 0. An unset value can't be told apart from a real false or 0.
     */
    private boolean is_shuangyiliu;
    private boolean is_211;
    private boolean is_985;
    private String school_type;
    /**
     * salary is kept as text rather than a number, so any sorting or arithmetic on it needs
     * parsing first.
     */
    private String salary;
    private String logo;
    private int score;
    private String province;
    private int sort;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_shuangyiliu(boolean is_shuangyiliu) {
        this.is_shuangyiliu = is_shuangyiliu;
    }

    public void setIs_211(boolean is_211) {
        this.is_211 = is_211;
    }

    public void setIs_985(boolean is_985) {
        this.is_985 = is_985;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIs_shuangyiliu() {
        return is_shuangyiliu;
    }

    public boolean getIs_211() {
        return is_211;
    }

    public boolean getIs_985() {
        return is_985;
    }

    public String getSchool_type() {
        return school_type;
    }

    public String getSalary() {
        return salary;
    }

    public String getLogo() {
        return logo;
    }

    public int getScore() {
        return score;
    }

    public String getProvince() {
        return province;
    }

    public int getSort() {
        return sort;
    }

    /**
     * String fields are wrapped in single quotes and numbers and flags are not; for example, id 3
     * and name A give Hot_schools{id=3, name='A', ... and a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "Hot_schools{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", is_shuangyiliu=" + is_shuangyiliu +
                ", is_211=" + is_211 +
                ", is_985=" + is_985 +
                ", school_type='" + school_type + '\'' +
                ", salary='" + salary + '\'' +
                ", logo='" + logo + '\'' +
                ", score=" + score +
                ", province='" + province + '\'' +
                ", sort=" + sort +
                '}';
    }
}
