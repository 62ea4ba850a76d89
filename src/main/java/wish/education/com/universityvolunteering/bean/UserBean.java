/*
 * Holds the nickname and avatar link that Gson fills from the user-info answer; with only getters,
 * it is read-only.
 */
package wish.education.com.universityvolunteering.bean;

/**
 * The signed-in user (/api/users/myinfo).
 */
public class UserBean {

    private String nickname;
    private String avator;

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }
}
