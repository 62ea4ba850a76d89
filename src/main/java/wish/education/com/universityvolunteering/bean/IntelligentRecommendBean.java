/*
 * Holds the three tiers' lists and totals and is Serializable so it can travel as an extra. That
 * also requires every RecommendBean in its lists to be serializable. The totals are strings stored
 * apart from the lists and are never derived from the list sizes.
 */
package wish.education.com.universityvolunteering.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The three recommendation tiers (冲刺, 稳妥, 保底) with their totals as sent by the server; type
 * picks the tier a screen shows (1, 2 or 3).
 */
public class IntelligentRecommendBean implements Serializable {

    /**
     * An int, so a bean whose type is never set holds 0, which lies outside the 1 to 3 range of
     * tiers.
     */
    private int type;
    private List<RecommendBean> chongci;
    private List<RecommendBean> wentuo;
    private List<RecommendBean> baodi;
    private String chongcinumber;
    private String wentonumber;
    private String baodinumber;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RecommendBean> getChongci() {
        return chongci;
    }

    public void setChongci(List<RecommendBean> chongci) {
        this.chongci = chongci;
    }

    public List<RecommendBean> getWentuo() {
        return wentuo;
    }

    public void setWentuo(List<RecommendBean> wentuo) {
        this.wentuo = wentuo;
    }

    public List<RecommendBean> getBaodi() {
        return baodi;
    }

    public void setBaodi(List<RecommendBean> baodi) {
        this.baodi = baodi;
    }

    public String getChongcinumber() {
        return chongcinumber;
    }

    public void setChongcinumber(String chongcinumber) {
        this.chongcinumber = chongcinumber;
    }

    public String getWentonumber() {
        return wentonumber;
    }

    public void setWentonumber(String wentonumber) {
        this.wentonumber = wentonumber;
    }

    public String getBaodinumber() {
        return baodinumber;
    }

    public void setBaodinumber(String baodinumber) {
        this.baodinumber = baodinumber;
    }
}
