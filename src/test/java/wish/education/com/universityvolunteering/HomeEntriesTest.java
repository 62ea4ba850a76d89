/*
 * Checks where each entry of the home tab leads. With a signed-in student, each entry opens its
 * own screen, a web page of a given type or the student-info screen. When signed out, each entry
 * opens the login screen, and some of them also show a toast. Both tests start from openHome,
 * which saves a score of 600 and waits for the tier counts, so later clicks meet a loaded screen.
 */
package wish.education.com.universityvolunteering;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.OccupationActivity;
import wish.education.com.universityvolunteering.activity.ProfessionalActivity;
import wish.education.com.universityvolunteering.activity.StudentsInfoActivity;
import wish.education.com.universityvolunteering.activity.TouDangQueryActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;

import static org.junit.Assert.assertEquals;

/** The entries of the home tab: the screen or page each names for a signed-in student, else the sign-in. */
public class HomeEntriesTest extends AppTest {

    private HomeActivity home;

    private void openHome() {
        saveStudent("600");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil(() -> "1".equals(text(root, R.id.fel_baobao)));
    }

    @Test
    public void signedInEntriesOpenTheirScreensAndPages() {
        openHome();
        // Still signed out, this first tap starts the login screen; signIn completes that login so
        // the same entry then opens its own screen.
        click(home, R.id.queryrecords);
        signIn(nextStarted(home, LoginActivity.class), "13800000053");

        click(home, R.id.queryrecords);
        nextStarted(home, OccupationActivity.class);
        click(home, R.id.querymajor);
        nextStarted(home, ProfessionalActivity.class);
        click(home, R.id.collegeranktv);
        nextStarted(home, TouDangQueryActivity.class);
        // web and types are parallel arrays: the first three pages carry no product_type extra and
        // the last three carry "A".
        int[] web = {R.id.queryprovincerecord, R.id.collegetv, R.id.majorranktv,
                R.id.testprofessional, R.id.majortv, R.id.youhuiimg};
        String[] types = {"batchquery", "query_method", "rank", "html_major", "html_major", "html_major"};
        for (int i = 0; i < web.length; i++) {
            click(home, web[i]);
            Intent page = nextStarted(home, WebActivity.class);
            assertEquals(types[i], page.getStringExtra("TYPE"));
            assertEquals(i < 3 ? null : "A", page.getStringExtra("product_type"));
        }
        // All three of these views open the student-info screen with the saved score of 600.
        for (int id : new int[]{R.id.bar3, R.id.iv_circle_img, R.id.tv_fel_change_core}) {
            click(home, id);
            assertEquals("600", nextStarted(home, StudentsInfoActivity.class).getStringExtra("score"));
        }
    }

    @Test
    public void signedOutEntriesOpenSignInAndSomeSayWhy() {
        openHome();
        // silent entries open login with no toast, while told entries also toast 请先登录; the toast
        // record is reset before each tap so one entry's toast cannot pass for another's.
        int[] silent = {R.id.queryrecords, R.id.queryprovincerecord, R.id.querymajor, R.id.testprofessional,
                R.id.majortv, R.id.collegeranktv, R.id.collegetv, R.id.majorranktv};
        int[] told = {R.id.youhuiimg, R.id.bar3, R.id.iv_circle_img, R.id.tv_fel_change_core,
                R.id.fel_ll_chongchong, R.id.fel_ll_wenwen, R.id.fel_ll_baobao};
        for (int id : silent) {
            ShadowToast.reset();
            click(home, id);
            nextStarted(home, LoginActivity.class);
            assertEquals(0, ShadowToast.shownToastCount());
        }
        for (int id : told) {
            ShadowToast.reset();
            click(home, id);
            nextStarted(home, LoginActivity.class);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }
}
