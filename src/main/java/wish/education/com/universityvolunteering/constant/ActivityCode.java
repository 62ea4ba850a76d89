/*
 * Groups int request and result codes by name: 1000 and 1001 for province selection, and 132 to
 * 134 for permissions. All five values differ, so none can be mistaken for another.
 */
package wish.education.com.universityvolunteering.constant;

public class ActivityCode {

    public static final int REQUEST_CODE_SELECT_PROVINCE = 1000;
    public static final int RESULT_CODE_SELECT_PROVINCE = 1001;

    /**
     * 权限请求码
     */
    public final static int REQUEST_CODE_PERMISSION = 132;

    /**
     * 权限已经授权
     */
    public final static int RESULT_CODE_PERMISSIONS_GRANTED = 133;

    /**
     * 权限被拒绝
     */
    public final static int RESULT_CODE_PERMISSIONS_DENIED = 134;

}
