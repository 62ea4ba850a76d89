package wish.education.com.universityvolunteering.bean;

import java.io.Serializable;

/**
 * A VIP product: its sn ("A", "B") and price text; handed to PayActivity as an Intent extra.
 */
public class ProductsBean implements Serializable {

    /**
     * Fields must stay Serializable for the bean to pass as an Intent extra.
     */
    private String sn;
    /**
     * Display text, not a number.
     */
    private String price;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
