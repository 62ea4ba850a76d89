package wish.education.com.universityvolunteering.bean;

/**
 * One row of a drop-down filter list: its text and whether it is the chosen one.
 */
public class PopViewBean {

    private String data;
    /**
     * False by default, so new rows start unselected.
     */
    private boolean select;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
