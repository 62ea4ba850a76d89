/*
 * Tests sign-in by SMS code and by WeChat. type fills a text field on LoginActivity. The SMS path
 * requests a code, enters the one the test server recorded for the phone and expects a saved
 * token, a loaded user, updated tier counts on the home tab and a closed login screen. Other tests
 * cover refused input, the code button's countdown across a pause, a refused token and the WeChat
 * callback.
 */
package wish.education.com.universityvolunteering;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by SMS code and by WeChat, from the My tab. */
public class SignInTest extends AppTest {

    private static final String PHONE = "13800001234";

    private static void type(LoginActivity login, int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    @Test
    public void smsSignInSavesTokenLoadsUserSendsScoreAndCloses() {
        saveStudent("600");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        // Before sign-in, with score 600 saved, the 冲 counter reads 4.
        waitUntil(() -> "4".equals(text(root, R.id.fel_chongchong)));
        click(home, R.id.tab_count_layout);
        final View my = home.getSupportFragmentManager().findFragmentByTag("mMyCountFragment").getView();
        assertEquals("登录", text(my, R.id.loginBtn));
        my.findViewById(R.id.loginBtn).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(home, LoginActivity.class)).setup().get();

        type(login, R.id.phonenumberEd, PHONE);
        click(login, R.id.getCodeBtn);
        waitForToast("验证码已发送");
        // Two seconds into the countdown the button shows the seconds left. The pattern accepts
        // any value from 50s to 59s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(login.getWindow().getDecorView(), R.id.getCodeBtn).matches("5\\ds"));

        // Changed before signing in, so the sign-in sends 620. The counters then read 0, 4 and 3
        // instead of 4 for 冲.
        prefs().putString("score", "620");
        // server.lastCode gives the code the test server issued for this phone.
        type(login, R.id.verifyEd, server.lastCode(PHONE));
        click(login, R.id.loginBtn);
        // Waits for every effect of the sign-in at once because they complete asynchronously.
        waitUntil(() -> login.isFinishing() && prefs().getBoolean("post_success") && "切换账号".equals(text(my, R.id.loginBtn))
                && "0".equals(text(root, R.id.fel_chongchong)));
        assertEquals(PHONE, prefs().getString("telephone_key"));
        assertTrue(prefs().getString("login_token").length() > 0);
        // The expected nickname ends in the phone number's last four digits.
        assertEquals("用户1234", text(my, R.id.usernametv));
        assertEquals("用户1234", EducationApplication.getsInstance().getUb().getNickname());
        assertEquals("4", text(root, R.id.fel_wenwen));
        assertEquals("3", text(root, R.id.fel_baobao));
    }

    @Test
    public void smsSignInRefusesEmptyFieldsAndAWrongCode() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, requesting a code and signing in each give their own toast.
        click(login, R.id.getCodeBtn);
        waitForToast("手机号不能为空");
        click(login, R.id.loginBtn);
        waitForToast("验证码不能为空");
        type(login, R.id.verifyEd, "123456");
        // The toast is reset so the wait below cannot match the identical toast shown earlier.
        ShadowToast.reset();
        click(login, R.id.loginBtn);
        // A code without a phone number is refused on the phone number.
        waitForToast("手机号不能为空");

        type(login, R.id.phonenumberEd, PHONE);
        click(login, R.id.getCodeBtn);
        waitForToast("验证码已发送");
        // Picks a code that is sure to differ from the one the server issued.
        type(login, R.id.verifyEd, server.lastCode(PHONE).equals("123456") ? "654321" : "123456");
        click(login, R.id.loginBtn);
        waitForToast("验证码错误");
        assertNull(prefs().getString("login_token"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeButtonCountsDownWhileTheUserReadsTheSmsElsewhere() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.phonenumberEd, PHONE);
        click(login, R.id.getCodeBtn);
        waitForToast("验证码已发送");
        // The screen is stopped for 20 s and resumed for 41 s, 61 s in all, and the button is back
        // to its idle label. The countdown therefore keeps running while the activity is in the
        // background.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("获取验证码", text(login.getWindow().getDecorView(), R.id.getCodeBtn));
        // Reset so the next toast is a new one, showing a fresh code can be requested.
        ShadowToast.reset();
        click(login, R.id.getCodeBtn);
        waitForToast("验证码已发送");
    }

    @Test
    public void userInfoRefusedForABadTokenLeavesTheUserUnset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server refuses this token; the refusal appears in the getUserVipCount>> log line,
        // and no user is set.
        login.getUserInfo("expired-token");
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("getUserVipCount>>") && l.msg.contains("请先登录")));
        assertNull(EducationApplication.getsInstance().getUb());
    }

    @Test
    public void wechatSignInNeedsTheAppAndSignsInWithTheCodeItHandsBack() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No WeChat client is present, so the tap only gives a toast.
        click(login, R.id.wechatlogin);
        waitForToast("请先安装微信客户端.");

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 with a code is the successful auth reply WXEntryActivity hands on. It finishes
        // itself at once, and the login screen closes once that code has signed the user in.
        resp.errCode = 0;
        resp.code = "wxcode42";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        waitUntil(() -> login.isFinishing() && EducationApplication.getsInstance().getUb() != null);
        assertEquals("微信用户", EducationApplication.getsInstance().getUb().getNickname());
        assertTrue(prefs().getString("login_token").length() > 0);
    }
}
