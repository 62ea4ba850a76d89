package wish.education.com.universityvolunteering.bean;

/**
 * A province from /api/provinces; firstLetter is filled locally from the pinyin of the name.
 */
public class CityBean {

    /**
     * Kept as a string, the same type as JsonParamsBean's provinceId.
     */
    private String id;
    private String name;
    private String firstLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until setFirstLetter is called.
     */
    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
