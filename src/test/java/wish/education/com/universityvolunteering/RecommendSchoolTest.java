/*
 * Tests the 冲, 稳 and 保 tier screens reached from the home tab. signedInHome must run first: it
 * builds HomeActivity, waits for the tier counts, and shows that a tap while signed out is refused
 * and sends the user to LoginActivity. It then signs in and leaves the activity in the shared home
 * field. openTier taps a tier on that activity and builds the RecommendSchoolActivity it started.
 * assertRows checks the VIP bar, the row count and each row's college name and tier badge. The
 * reused-row test skips the server and feeds the screen a hand-built bean.
 */
package wish.education.com.universityvolunteering;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wish.education.com.universityvolunteering.activity.CollegeDetailsActivity;
import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.RecommendSchoolActivity;
import wish.education.com.universityvolunteering.bean.IntelligentRecommendBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Tapping 冲, 稳 or 保 on the home tab: the tier's colleges, its badge and, while unpaid, the VIP bar's remainder. */
public class RecommendSchoolTest extends AppTest {

    /**
     * Set by signedInHome and replaced in the unreachable-server test; openTier taps on whichever
     * activity it holds.
     */
    private HomeActivity home;

    private void signedInHome() {
        saveStudent("600");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The 保 counter showing 1 means the recommendation counts have arrived, so the tier tap
        // below is handled with data present.
        waitUntil(() -> "1".equals(text(root, R.id.fel_baobao)));
        // A tap while signed out gives a toast and starts LoginActivity, where signIn completes
        // with the given phone number.
        click(home, R.id.fel_ll_chongchong);
        waitForToast("请先登录");
        signIn(nextStarted(home, LoginActivity.class), "13800000052");
    }

    /** Taps a tier and opens the RecommendSchoolActivity it started. */
    private RecommendSchoolActivity openTier(int tierId) {
        click(home, tierId);
        Intent intent = nextStarted(home, RecommendSchoolActivity.class);
        return Robolectric.buildActivity(RecommendSchoolActivity.class, intent).setup().get();
    }

    @Test
    public void chongTierListsItsCollegesAndOpensOne() {
        signedInHome();
        RecommendSchoolActivity tier = openTier(R.id.fel_ll_chongchong);
        assertRows(tier, R.drawable.chong_icon, "四川大学", "河北工业大学", "中南财经政法大学");
        // The bar reports one more college than the three shown.
        assertEquals("还有1所院校，开通VIP查看全部", text(tier.getWindow().getDecorView(), R.id.viptext));

        ListView list = ((PullToRefreshListView) tier.findViewById(R.id.listview)).getRefreshableView();
        // Position 1 is the first college; the test expects its name, not a numeric id, under
        // schoolId.
        list.performItemClick(null, 1, 1);
        assertEquals("四川大学", nextStarted(tier, CollegeDetailsActivity.class).getStringExtra("schoolId"));
    }

    @Test
    public void wenAndBaoTiersShowTheirOwnCollegesBadgeAndRemainder() {
        signedInHome();
        RecommendSchoolActivity wen = openTier(R.id.fel_ll_wenwen);
        assertRows(wen, R.drawable.wen_icon, "杭州电子科技大学", "浙江工业大学");
        // For 稳 the remainder is 0, yet the bar still shows.
        assertEquals("还有0所院校，开通VIP查看全部", text(wen.getWindow().getDecorView(), R.id.viptext));
        RecommendSchoolActivity bao = openTier(R.id.fel_ll_baobao);
        assertRows(bao, R.drawable.bao_icon, "浙江师范大学");
    }

    @Test
    public void unreachableServerSaysSoAndTiersOpenNothing() {
        signedInHome();
        // Points api.host at port 1 on the loopback address, so requests fail. A new HomeActivity
        // is built so its start-up requests go there.
        System.setProperty("api.host", "http://127.0.0.1:1");
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitForToast("网络连接失败，请检查网络");
            click(home, R.id.fel_ll_chongchong);
            // After the failed load, tapping a tier starts nothing.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // Restores the test server's address so later tests are unaffected even if an
            // assertion fails.
            System.setProperty("api.host", server.baseUrl());
        }
    }

    @Test
    public void aReusedRowWithoutLogoDropsTheLogoItShowedBefore() {
        // An android.resource URI to one of the app's own drawables, usable as a logo without a
        // network.
        String logo = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.drawable.bao_icon;
        // Shared JSON prefix of one college entry; each entry closes it with its own college
        // object.
        String college = "{\"subject\":{\"label\":\"理科\"},\"batch\":{\"label\":\"一批\"},\"college\":";
        // Type 1 with two colleges: 甲 with the logo and 乙 with an empty logo.
        IntelligentRecommendBean bean = new Gson().fromJson("{\"type\":1,\"chongcinumber\":\"2\",\"chongci\":["
                + college + "{\"name\":\"甲\",\"logo\":\"" + logo + "\"}}," + college + "{\"name\":\"乙\",\"logo\":\"\"}}]}",
                IntelligentRecommendBean.class);
        // The bean goes in as the recommendBean extra, which opens the screen without the home tab
        // or the server.
        RecommendSchoolActivity tier = Robolectric.buildActivity(RecommendSchoolActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), RecommendSchoolActivity.class).putExtra("recommendBean", bean)).setup().get();
        ListView list = ((PullToRefreshListView) tier.findViewById(R.id.listview)).getRefreshableView();
        View row = list.getAdapter().getView(1, null, list);
        ImageView img = row.findViewById(R.id.college_img);
        img.setImageResource(R.drawable.bao_icon); // the logo as Picasso shows it once loaded (its queue may be busy)
        // Passing the row back as the view to reuse must return the same view, now bound to 乙.
        assertEquals(row, list.getAdapter().getView(2, row, list));
        assertEquals("乙", text(row, R.id.collegetv));
        // With an empty logo the reused image shows home_schoole_icon instead of the logo left
        // from 甲.
        assertEquals(R.drawable.home_schoole_icon, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    /** The list's rows after its header: college names, and every row carries the tier's badge; the VIP bar shows. */
    private static void assertRows(RecommendSchoolActivity tier, int badge, String... names) {
        // Every tier screen checked here is expected to show the VIP bar.
        assertEquals(View.VISIBLE, tier.findViewById(R.id.viplayout).getVisibility());
        ListView list = ((PullToRefreshListView) tier.findViewById(R.id.listview)).getRefreshableView();
        // One header position plus one row per expected name.
        assertEquals(names.length + 1, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(names[i], text(row, R.id.collegetv));
            ImageView img = row.findViewById(R.id.typeimg);
            assertEquals(badge, shadowOf(img.getDrawable()).getCreatedFromResId());
        }
    }
}
