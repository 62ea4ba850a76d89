/*
 * Tests where LoadingActivity sends the user and how HomeActivity switches its four tab fragments.
 * Permissions are granted before each test so start-up goes on without asking. startFromLoading
 * builds LoadingActivity, lets two seconds pass, checks that it finished and returns the intent it
 * started: StudentsInfoActivity with no saved student, HomeActivity once province, subject and
 * score are saved. assertShown requires exactly one visible fragment, of the given class.
 */
package wish.education.com.universityvolunteering;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoadingActivity;
import wish.education.com.universityvolunteering.activity.StudentsInfoActivity;
import wish.education.com.universityvolunteering.fragment.CollegeFragment;
import wish.education.com.universityvolunteering.fragment.ExaminationFragment;
import wish.education.com.universityvolunteering.fragment.MyCountFragment;
import wish.education.com.universityvolunteering.fragment.NewsFragment;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job: LoadingActivity opens the student form on first use, else HomeActivity with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void grantPermissions() {
        // The application is cast so Robolectric's application shadow can grant both permissions
        // LoadingActivity needs.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private Intent startFromLoading() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Two seconds of main-looper time let the loading screen's delayed step run.
        shadowOf(loading.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensStudentInfo() {
        assertEquals(StudentsInfoActivity.class.getName(), startFromLoading().getComponent().getClassName());
    }

    @Test
    public void savedStudentOpensHomeAndEachTabShowsItsFragment() {
        SharedPreferencesUtil.getInstance().putString("province", "浙江");
        SharedPreferencesUtil.getInstance().putString("subject_key", "理科");
        SharedPreferencesUtil.getInstance().putString("score", "600");
        Intent next = startFromLoading();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = controller.get();
        assertShown(home, ExaminationFragment.class);
        // Parallel arrays: clicking tabs[i] must show fragments[i]; the last tab returns to
        // ExaminationFragment.
        int[] tabs = {R.id.tab_discover_layout, R.id.tab_count_layout, R.id.tab_school_layout, R.id.tab_homepage_layout};
        Class<?>[] fragments = {NewsFragment.class, MyCountFragment.class, CollegeFragment.class, ExaminationFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(home.getMainLooper()).idle();
            assertShown(home, fragments[i]);
        }
        // The My tab is left selected before recreating, yet the home tab's fragment is shown
        // afterwards.
        home.findViewById(R.id.tab_count_layout).performClick();
        shadowOf(home.getMainLooper()).idle();
        controller.recreate(); // e.g. after a rotation: the restored tabs are reused, not added again
        home = controller.get();
        shadowOf(home.getMainLooper()).idle();
        assertShown(home, ExaminationFragment.class);
        // Four fragments, one per tab, after the recreate.
        assertEquals(4, home.getSupportFragmentManager().getFragments().size());
    }

    private static void assertShown(HomeActivity home, Class<?> expected) {
        // Each visible fragment must be of the expected class, and exactly one may be visible.
        int visible = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                visible++;
                assertEquals(expected, f.getClass());
            }
        }
        assertEquals(1, visible);
    }
}
