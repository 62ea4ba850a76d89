/*
 * Collects server addresses and key strings as compile-time constants. Each address is
 * API_BASE_URL followed by a path, so changing the base moves every address at once. Because these
 * are constant expressions, classes using them get the values inlined and must be recompiled after
 * an edit.
 */
package wish.education.com.universityvolunteering.constant;

public class Constant {


    /**
     * 服务器API地址
     */
    public final static String API_BASE_URL = "https://www.exam-portal.example";

    /**
     * SpKey
     */
    public static final String LOGIN_TOKEN = "login_token";//登录状态
    /**
     * OPERATION holds LOGIN, and it and LOGIN_TOKEN carry the same strings as the same-named
     * fields in SPKey.
     */
    public static final String OPERATION = "LOGIN";



    /**
     * Paths ending in .html, like this one, name pages under the base, while /api paths name
     * service endpoints; /aboutus and /mbti have neither form.
     */
    public final static String MAJOR_URL = API_BASE_URL + "/h5/major.html";

    public final static String MAJORLINES_URL = API_BASE_URL + "/api/schools/majorlines";

    public final static String TDLINES_URL = API_BASE_URL + "/api/schools/tdlines";

    public final static String SCORE_URL = API_BASE_URL + "/api/schools/scores";

    public final static String LOGIN_URL = API_BASE_URL + "/api/auth/api-token-auth";

    public final static String WECHAT_LOGIN_URL = API_BASE_URL + "/api/auth/api-wechat-auth";

    public final static String CONTACT_URL = API_BASE_URL + "/aboutus";

    public final static String POST_SCORE_URL = API_BASE_URL + "/api/users/myscore";

    public final static String GET_VERIFY_CODE_URL = API_BASE_URL + "/api/verifycode/fetch";

    public final static String BATCH_QUERY_URL = API_BASE_URL + "/h5/batchQuery.html";

    public final static String PRIVILEGES_URL = API_BASE_URL + "/api/privileges";

    public final static String INTELLIGENT_URL = API_BASE_URL + "/api/colleges/recommanded";

    /**
     * CHECKPOINT lacks the _URL suffix of its neighbours but is built the same way from the base.
     */
    public final static String CHECKPOINT = API_BASE_URL + "/chafen/CheckPoint.html";

    public final static String COLLEGECATEGORIES_URL = API_BASE_URL + "/api/collegecategories";

    public final static String COLLEGES_DETAILS_URL = API_BASE_URL + "/api/schools/detail";

    public final static String ZHUANYE_LIST_URL = API_BASE_URL + "/api/zydq/zy";

    public final static String ZHUANYE_XIAOLEI_URL = API_BASE_URL + "/api/zydq/xiaolei";

    public final static String ZHANYE_DALEI_URL = API_BASE_URL + "/api/zydq/dalei";

    public final static String ZHUANYE_YUANXIAO_URL = API_BASE_URL + "/api/zydq/school";

    public final static String ZHUANYE_DETAILS_URL = API_BASE_URL + "/api/zhuanye";

    public final static String TESTPROFESSIONAL_URL = API_BASE_URL + "/mbti";

    /**
     * Unlike every other address here, this one ends in a slash, so text appended to it forms a
     * new path segment without adding a separator.
     */
    public final static String PROFESSIONS_URL = API_BASE_URL + "/api/professions/";

    public final static String CATEGORIES_URL = API_BASE_URL + "/api/professions/categories";

    public final static String RANK_URL = API_BASE_URL + "/rank/rank.html";

    public final static String TOPSALARY_URL = API_BASE_URL + "/api/professions/topsalary";

    public final static String TOPLIKE_URL = API_BASE_URL + "/api/professions/toplike";

    public final static String TOPGIRL_URL = API_BASE_URL + "/api/professions/topgirl";

    public final static String YIFENYIDUAN_URL = API_BASE_URL + "/yfyd/yifenyiduan.html";

    public final static String PRODUCTS_URL = API_BASE_URL + "/api/products";

    public final static String NEWS_URL = API_BASE_URL + "/api/news";

    public final static String NEWS_CATEGORIES_URL = API_BASE_URL + "/api/news/categories";

    public final static String XINWEM_URL = API_BASE_URL + "/api/xinwen";

    public final static String DISCOVERY_SKILLS_URL = API_BASE_URL+"/api/skills";

    public final static String ORDERS_URL = API_BASE_URL+"/api/orders";

    public final static String ALIPAY_PARAMS_URL = API_BASE_URL+"/api/pay/alipay";

    public final static String WECHATPAY_PARAMS_URL = API_BASE_URL+"/api/pay/wxpay";

    /**
     * This path is INTELLIGENT_URL's path with /num appended, but it is a separate literal, so
     * editing one leaves the other unchanged.
     */
    public final static String NEW_RECOMMANDED_URL = API_BASE_URL+"/api/colleges/recommanded/num";

    public final static String SUBJECTS_URL = API_BASE_URL+"/api/subjects";

    public final static String MAJORS_URL = API_BASE_URL+"/api/schools/majors";

    public final static String PROVINCE_URL = API_BASE_URL+"/api/provinces";

    public final static String JIANGZHANG_URL = API_BASE_URL+"/api/schools/jianzhang";

    public final static String NEW_COLLEGES_URL = API_BASE_URL+"/api/schools";

    public final static String MYINFO_URL = API_BASE_URL+"/api/users/myinfo";

    /**
     * Each key string below equals a value in SPKey (PROVINCEID_KEY matches PROVINCE_ID_KEY and
     * SUBJECTID_KEY matches SUBJECT_ID_KEY), so code using either class refers to the same key.
     * Editing a value in only one class splits them.
     */
    public final static String PROVINCE_KEY = "province";

    public final static String PROVINCEID_KEY = "provinceId";

    public final static String SCORE_KEY = "score";

    public final static String TELEPHONE_KEY = "telephone_key";

    public final static String SUBJECT_KEY = "subject_key";

    public final static String SUBJECTID_KEY = "subjectId_key";

    public final static String SCORE_POST_SUCCESS = "post_success";

}
