/*
 * Checks the My tab and the checks HomeActivity makes when it starts. With a stored token,
 * start-up loads the user and records which products are paid. A signed-out My tab leads to login,
 * and switching account clears the session. The settings, contact and rating rows each open their
 * screen. myTab switches to the tab and returns the fragment's view, found by its tag, so the
 * tests press views inside it directly.
 */
package wish.education.com.universityvolunteering;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import wish.education.com.universityvolunteering.activity.AboutUsActivity;
import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.SettingsActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab, its settings and HomeActivity's checks at start. */
public class MyTabTest extends AppTest {

    private static View myTab(HomeActivity home) {
        click(home, R.id.tab_count_layout);
        return home.getSupportFragmentManager().findFragmentByTag("mMyCountFragment").getView();
    }

    @Test
    public void homeWithTokenChecksPrivilegesLoadsUserAndBackClosesAll() {
        saveStudent("600");
        // signIn is given no login intent and returns the token; the cached user is then cleared
        // and PRODUCT_A set true, so the wait proves that start-up reloaded the user and cleared
        // the unpaid flag.
        String token = signIn(null, "13900005678");
        EducationApplication.getsInstance().setUb(null);
        prefs().putBoolean("PRODUCT_A", true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> EducationApplication.getsInstance().getUb() != null && !prefs().getBoolean("PRODUCT_A"));
        assertEquals("用户5678", EducationApplication.getsInstance().getUb().getNickname());

        // Once the server marks product A paid for this token, a fresh start sets PRODUCT_A and
        // leaves PRODUCT_B false.
        server.markPaid(token, "A");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> prefs().getBoolean("PRODUCT_A"));
        assertFalse(prefs().getBoolean("PRODUCT_B"));
        assertEquals("切换账号", text(myTab(home), R.id.loginBtn));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Back on home also finishes the settings activity that was started separately.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void myTabSignedOutLeadsToSignInAndSwitchAccountSignsOut() {
        saveStudent("600");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View my = myTab(home);
        assertEquals("登录", text(my, R.id.loginBtn));
        assertEquals("登录可以修改成绩", text(my, R.id.usernametv));
        my.findViewById(R.id.orderLayout).performClick();
        nextStarted(home, LoginActivity.class);

        signIn(null, "13900001111");
        // The My tab view that is already open updates to the new user's name.
        assertEquals("用户1111", text(my, R.id.usernametv));
        my.findViewById(R.id.orderLayout).performClick();
        waitForToast("您还未开通VIP权限哦~");
        // PRODUCT_B is set by hand so that signing out can be seen clearing it, together with the
        // token and the phone number.
        prefs().putBoolean("PRODUCT_B", true);
        my.findViewById(R.id.loginBtn).performClick();
        waitForToast("已退出登录");
        assertEquals("登录", text(my, R.id.loginBtn));
        assertEquals("登录可以修改成绩", text(my, R.id.usernametv));
        assertNull(prefs().getString("login_token"));
        assertNull(prefs().getString("telephone_key"));
        assertFalse(prefs().getBoolean("PRODUCT_B"));
        nextStarted(home, LoginActivity.class);
    }

    @Test
    public void settingsContactAndRatingRowsOpenTheirScreens() {
        saveStudent("600");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View my = myTab(home);
        my.findViewById(R.id.settingsLayout).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(home, SettingsActivity.class)).setup().get();
        click(settings, R.id.cleancachelayout);
        waitForToast("清除成功");
        click(settings, R.id.aboutlayout);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(settings, AboutUsActivity.class)).setup().get();
        assertEquals("official V1.0", text(about.getWindow().getDecorView(), R.id.version));

        my.findViewById(R.id.contactLayout).performClick();
        // The contact row opens a web page whose loaded URL is fixed.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted(home, WebActivity.class)).setup().get();
        assertEquals("http://www.volunteer-guide.example/aboutus",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        my.findViewById(R.id.highopinionLayout).performClick();
        // The rating row starts an ACTION_VIEW intent with a market URL built from the app's
        // package name.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
    }
}
