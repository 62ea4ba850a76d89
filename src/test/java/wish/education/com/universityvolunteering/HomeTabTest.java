package wish.education.com.universityvolunteering;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import wish.education.com.universityvolunteering.activity.HomeActivity;

import static org.junit.Assert.assertEquals;

/** The home tab against the API stand-in: hot schools, hot majors and the 冲/稳/保 counts for the saved score. */
public class HomeTabTest extends AppTest {

    @Test
    public void homeTabShowsIndexAndTierCountsOfTheStandIn() {
        saveStudent("600");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        final RecyclerView schools = root.findViewById(R.id.fel_rv_school_item);
        final RecyclerView majors = root.findViewById(R.id.fel_rv_salary_item);
        waitUntil(() -> schools.getAdapter() != null && majors.getAdapter() != null
                && "4".equals(text(root, R.id.fel_chongchong)));
        assertEquals("浙江|理科", text(root, R.id.tv_fal_info));
        assertEquals("2", text(root, R.id.fel_wenwen));
        assertEquals("1", text(root, R.id.fel_baobao));
        assertEquals(6, schools.getAdapter().getItemCount());
        assertEquals(6, majors.getAdapter().getItemCount());
    }
}
