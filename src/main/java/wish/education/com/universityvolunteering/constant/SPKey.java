/*
 * Names twelve string keys, all with different values, so no two constants address the same entry.
 * Most values match Constant's key fields; LOGIN_TYPE, LOGIN_TYPE_WECHAT and SUBJECTS_LIST_KEY
 * have no counterpart there.
 */
package wish.education.com.universityvolunteering.constant;

public class SPKey {
    public static final String LOGIN_TOKEN = "login_token";//登录状态
    public static final String OPERATION = "LOGIN";
    public static final String PROVINCE_ID_KEY = "provinceId";
    public static final String SUBJECT_KEY = "subject_key";
    public static final String SUBJECT_ID_KEY = "subjectId_key";
    public static final String TELEPHONE_KEY = "telephone_key";
    public static final String SCORE_KEY = "score";
    public static final String PROVINCE_KEY = "province";
    public static final String SCORE_POST_SUCCESS = "post_success";
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_TYPE_WECHAT = "login_type_wechat";
    public static final String SUBJECTS_LIST_KEY = "subject_list_key";
}
