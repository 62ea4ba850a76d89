/*
 * Checks the home tab's data as served by the backend: the student's province and subject line,
 * the score drawn on the arc, the three tier counts, the hot-school and hot-major lists and the
 * banner that turns its own pages. It also covers replies that arrive after the activity is
 * destroyed. Counts and lists are polled with waitUntil because replies arrive asynchronously. The
 * arc is read by drawing it onto a canvas that records its text.
 */
package wish.education.com.universityvolunteering;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab against the API stand-in: the student's line, score arc and 冲/稳/保 counts; hot schools, majors, banner. */
public class HomeTabTest extends AppTest {

    @Test
    public void homeTabShowsScoreAndTierCountsAndFetchesThemAgainAfterSignIn() {
        saveStudent("600");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // A score of 600 gives tier counts 4, 2 and 1; after sign-in with 640 they become 1, 0 and
        // 6.
        assertTiers(root, "4", "2", "1");
        assertEquals("浙江|理科", text(root, R.id.tv_fal_info));
        assertEquals("600", arcText(root.findViewById(R.id.bar3)));

        click(home, R.id.tv_fel_change_core);
        Intent login = nextStarted(home, LoginActivity.class);
        prefs().putString("score", "640"); // saved meanwhile; the sign-in's observer calls fetch the tiers again
        signIn(login, "13800000051");
        assertTiers(root, "1", "0", "6");
        assertEquals("640", arcText(root.findViewById(R.id.bar3)));
    }

    @Test
    public void hotSchoolsHotMajorsAndBannerComeFromIndex() {
        saveStudent("600");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        final RecyclerView schools = root.findViewById(R.id.fel_rv_school_item);
        final RecyclerView majors = root.findViewById(R.id.fel_rv_salary_item);
        waitUntil(() -> schools.getAdapter() != null && majors.getAdapter() != null);
        assertEquals(6, schools.getAdapter().getItemCount());
        assertEquals(6, majors.getAdapter().getItemCount());
        assertEquals("北京大学", rowText(schools, 0, R.id.hot_school_name));
        assertEquals("985 211 双一流", rowText(schools, 0, R.id.hot_school_tags));
        assertEquals("杭州电子科技大学", rowText(schools, 5, R.id.hot_school_name));
        assertEquals("软件工程", rowText(majors, 0, R.id.hot_major_name));
        assertEquals("月薪 9600", rowText(majors, 0, R.id.hot_major_salary));
        // The banner's first child is its pager: it has three pages, and three seconds of looper
        // time move it from page 0 to page 1.
        ViewPager banner = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner1)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void failuresArrivingAfterTheScreenClosedOnlySaySo() throws Exception {
        saveStudent("600");
        // With a null body the replies end in the network-failure toast; the latch holds them
        // until the screen is gone.
        CountDownLatch gate = brokenBackend(null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Opening the discover tab adds the news-category request, making three failed requests
        // and three toasts.
        click(controller.get(), R.id.tab_discover_layout);
        // The activity is destroyed before the latch opens, so every reply meets a closed screen.
        controller.pause().stop().destroy();
        gate.countDown();
        waitUntil(() -> ShadowToast.shownToastCount() == 3); // 冲稳保 counts, recommendations, news categories
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

        gate = brokenBackend("{\"status\":1,\"chongcinumber\":4,\"wentonumber\":2,\"baodinumber\":1}");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The fragment's view is taken before destroy; a valid reply arriving afterwards still
        // fills in its tier counts.
        View tab = controller.get().getSupportFragmentManager().findFragmentByTag("mExaminationFragment").getView();
        controller.pause().stop().destroy();
        gate.countDown();
        assertTiers(tab, "4", "2", "1");
    }

    private static void assertTiers(final View root, String chong, String wen, String bao) {
        // Polls until all three counts match at the same time, not one after another.
        waitUntil(() -> chong.equals(text(root, R.id.fel_chongchong)) && wen.equals(text(root, R.id.fel_wenwen))
                && bao.equals(text(root, R.id.fel_baobao)));
    }

    /** The number the arc draws in its centre once its animation is over. */
    private static String arcText(View arc) {
        // Two seconds of looper time let the arc's animation end, so the final number is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final String[] drawn = new String[1];
        // The canvas keeps only the last string passed to drawText; the 10 by 10 bitmap just gives
        // it something to draw on.
        arc.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = text;
            }
        });
        return drawn[0];
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Creates and binds a new holder of view type 0, so a row's text can be read whether or
        // not the row is laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }
}
