/*
 * Drives the home screen's college list, the search screen and a major's college list under
 * Robolectric, and checks which rows load, what the filter tags show and which screen each tap
 * starts. The helpers share two fields, the home activity and its pull-to-refresh list, so any
 * helper that reads rows needs openCollegesTab, or the same setup in the failure test, to run
 * first. Positions are offset by one because the list view holds a header at position 0: rows()
 * subtracts it and name() adds it. The touch helpers send their events and then run the main
 * looper, so click handlers and refresh callbacks finish before the assertions.
 */
package wish.education.com.universityvolunteering;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import wish.education.com.universityvolunteering.activity.CollegeDetailsActivity;
import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.ProfessionalSchoolActivity;
import wish.education.com.universityvolunteering.activity.SearchActivity;
import wish.education.com.universityvolunteering.bean.CollegeScoreBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lists of colleges: the 院校 tab (pages, pulls, filter pop-ups), the search and the colleges offering a major. */
public class CollegeListsTest extends AppTest {

    private HomeActivity home;
    /**
     * Set by openCollegesTab or by the failure test; rows(), name(), scrollTo() and pull() all
     * read it, so calling them earlier throws a NullPointerException.
     */
    private PullToRefreshListView list;

    private void openCollegesTab() {
        saveStudent("600");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tab_school_layout);
        list = home.findViewById(R.id.listview);
        // Moves the main looper's clock on 600 ms so work the tab posted with a delay runs, then
        // polls until the first page shows ten colleges.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> rows() == 10);
    }

    private int rows() {
        // Adapter count less the header row: a count of 11 means 10 colleges, and a list holding
        // only the header gives 0.
        return list.getRefreshableView().getCount() - 1;
    }

    private String name(int row) {
        // Row is zero-based over the colleges, so row 0 reads adapter position 1; the cast fails
        // if the item is not a CollegeScoreBean.
        return ((CollegeScoreBean) list.getRefreshableView().getItemAtPosition(row + 1)).getName();
    }

    private static void clickRow(ListView lv, int position) {
        // Builds a fresh row view from the adapter, so the row need not be on screen; draining the
        // looper afterwards lets the listener's work, such as starting an activity, finish before
        // the caller checks it.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list up to its top (0, the header row) or down to a row, as a finger would. */
    private void scrollTo(int position) {
        ListView lv = list.getRefreshableView();
        // Steps up one list height at a time, capped at 20 steps so a list that cannot move cannot
        // loop forever; for 0 the loop alone brings the header back, while a positive position is
        // then selected directly.
        for (int i = 0; i < 20 && lv.getFirstVisiblePosition() > position; i++) lv.scrollListBy(-lv.getHeight());
        if (position > 0) lv.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger on the list: DOWN, then MOVE by dy (positive = pull down). */
    private void pull(int dy) {
        // All three events share the down time t and follow it by 50 and 60 ms; the finger starts
        // at y 300, so pull(-300) ends at y 0 (a push up) and pull(300) ends at y 600 (a pull
        // down).
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    @Test
    public void collegesTabPagesPullsAndOpensDetailsAndSearch() {
        openCollegesTab();
        assertEquals("北京大学", name(0));
        // Pushing up at row 10, the end of page one, adds an eleventh college; pulling down from
        // the header reloads page one, so the count drops back to ten.
        scrollTo(10);
        pull(-300);
        waitUntil(() -> rows() == 11);
        assertEquals("浙江金融职业学院", name(10));
        scrollTo(0);
        pull(300);
        waitUntil(() -> rows() == 10);
        // Adapter position 3 is college row 2; its schoolId extra carries the college's name.
        clickRow(list.getRefreshableView(), 3);
        assertEquals("浙江大学", nextStarted(home, CollegeDetailsActivity.class).getStringExtra("schoolId"));
        click(home, R.id.search);
        nextStarted(home, SearchActivity.class);
    }

    @Test
    public void aReplyWithoutRowsOrNotJsonEndsTheRefresh() throws Exception {
        // Two bad replies in turn, a JSON object with no rows and a body that is not JSON; each
        // must stop the spinner and leave only the header, and each pass rebuilds the home screen.
        for (String body : new String[]{"{\"status\":1,\"message\":\"ok\"}", "<html>502 Bad Gateway</html>"}) {
            saveStudent("600");
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Waits for the home tab's tier counts before swapping the backend, so those requests
            // are already answered.
            waitUntil(() -> "1".equals(text(home, R.id.fel_baobao)));
            // The test counts the returned latch down only after checking that the list is still
            // refreshing.
            CountDownLatch gate = brokenBackend(body);
            ShadowToast.reset();
            click(home, R.id.tab_school_layout);
            list = home.findViewById(R.id.listview);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(list.isRefreshing());
            gate.countDown();
            waitUntil(() -> !list.isRefreshing());
            assertEquals(0, rows());
            // Puts the normal backend back before the next body and before any later test.
            restoreBackend();
        }
        // Toasts are reset at the start of each pass, so this checks only the toast from the
        // second, non-JSON reply.
        assertEquals("数据返回出现异常", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a tag; returns the pop-up when it shows. */
    private PopupWindow tapTag(int tag) {
        click(home, tag);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Gives null when no pop-up has been shown or when the latest one is closed, as happens
        // when an open tag is tapped again.
        return pop != null && pop.isShowing() ? pop : null;
    }

    private void choose(int tag, int entry, String shown, int count) {
        // entry is a position in the pop-up's own list, with no header offset; count is the number
        // of colleges expected once the filter has reloaded.
        clickRow((ListView) tapTag(tag).getContentView(), entry);
        assertEquals(shown, text(home, tag));
        waitUntil(() -> rows() == count);
    }

    private void assertTag(int tag, int arrow, int color) {
        TextView tv = home.findViewById(tag);
        // Index 2 of the compound drawables is the right-hand one (left, top, right, bottom),
        // which holds the arrow; the shadow reports the resource it was created from.
        assertEquals(arrow, shadowOf(tv.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(home, color), tv.getCurrentTextColor());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tagPopUpsOpenCloseAndFilterFromPageOne() {
        openCollegesTab();
        // Opening one tag's pop-up turns the other tag back to a down arrow in black, and a second
        // tap on the open tag closes its pop-up.
        assertTrue(tapTag(R.id.province) != null);
        assertTag(R.id.province, R.drawable.up_arrow, R.color.yellow);
        assertTrue(tapTag(R.id.major) != null);
        assertTag(R.id.major, R.drawable.up_arrow, R.color.yellow);
        assertTag(R.id.province, R.drawable.down_arrow, R.color.black);
        assertNull(tapTag(R.id.major));
        assertTag(R.id.major, R.drawable.down_arrow, R.color.black);

        // Counts traced step by step: province 北京 gives 2 colleges, then major 工科 gives 1, then
        // province 全国 gives 4, then subject 985 gives 1.
        choose(R.id.province, 1, "北京", 2);
        assertEquals("清华大学", name(1));
        choose(R.id.major, 1, "工科", 1);
        assertEquals("清华大学", name(0));
        choose(R.id.province, 0, "全国", 4);
        assertEquals("杭州电子科技大学", name(2));
        choose(R.id.subject, 2, "985", 1);
        assertEquals("清华大学", name(0));
    }

    @Test
    public void searchNeedsANameThenOpensItsDetails() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty field only toasts and starts nothing; a typed name is passed on unchanged as
        // the schoolId extra.
        click(search, R.id.searchBtn);
        assertEquals("学校名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.edit)).setText("四川大学");
        click(search, R.id.searchBtn);
        assertEquals("四川大学", nextStarted(search, CollegeDetailsActivity.class).getStringExtra("schoolId"));
    }

    @Test
    public void collegesOfferingAMajorOpenTheirDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfessionalSchoolActivity.class)
                .putExtra("ZHUANYE_NAME_KEY", "临床医学");
        ProfessionalSchoolActivity activity = Robolectric.buildActivity(ProfessionalSchoolActivity.class, intent).setup().get();
        ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // The items in this list are the names themselves, not beans, and are read by raw adapter
        // position.
        waitUntil(() -> lv.getCount() == 5);
        assertEquals("郑州大学", lv.getItemAtPosition(4));
        clickRow(lv, 2);
        assertEquals("浙江大学", nextStarted(activity, CollegeDetailsActivity.class).getStringExtra("schoolId"));
    }
}
