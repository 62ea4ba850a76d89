/*
 * Robolectric tests of the college details screen, driven through real activities against the
 * backend that AppTest starts. Each test saves a student with score 600, opens
 * CollegeDetailsActivity for a named college and idles the main looper until the header shows. It
 * then taps buttons or cells of the score grid, checks each started intent by class, and launches
 * that intent as a new activity so its list or text can be awaited. As the tests check, a saved
 * login_token makes the grid open data screens, and without one every cell opens LoginActivity.
 */
package wish.education.com.universityvolunteering;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wish.education.com.universityvolunteering.activity.CollegeDetailsActivity;
import wish.education.com.universityvolunteering.activity.CollegeDetailsSubActivity;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.MajorDetailsSubActivity;
import wish.education.com.universityvolunteering.activity.MajorLinesActivity;
import wish.education.com.universityvolunteering.activity.MajorsActivity;
import wish.education.com.universityvolunteering.activity.ScoreLinesActivity;
import wish.education.com.universityvolunteering.activity.TouDangActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;
import wish.education.com.universityvolunteering.bean.MajorlinesBean;
import wish.education.com.universityvolunteering.bean.TouDangBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A college's details: header, introduction sections and the score grid with the screens it opens. */
public class CollegeDetailsTest extends AppTest {

    /**
     * Set by openDetails, and every helper below reads it, so each test must call openDetails
     * first.
     */
    private CollegeDetailsActivity details;

    /**
     * setup() drives the activity through creation, resume and visibility, so its views exist and
     * its onCreate work has run before the test uses it.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The student is saved before launch, so the prefs already hold it when the activity is
     * created.
     */
    private void openDetails(String name) {
        saveStudent("600");
        details = launch(CollegeDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CollegeDetailsActivity.class).putExtra("schoolId", name));
    }

    private void waitForHeader() {
        // The header fills in only after the looper has run the reply, so tests wait on the name
        // before reading any other field.
        waitUntil(() -> "北京大学".equals(text(details.getWindow().getDecorView(), R.id.name)));
    }

    private String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps a cell of the score grid and returns the screen it starts. */
    private Intent tapGrid(int cell, Class<?> expected) {
        RecyclerView grid = details.findViewById(R.id.recycler_view);
        // For a cell that is not laid out, findViewHolderForAdapterPosition returns null and this
        // line throws; only cells the grid has laid out can be tapped.
        grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
        // Idling runs any work the click posted, so the started intent is recorded before
        // nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(details, expected);
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listview);
    }

    /**
     * Clicks the filter view to open its pop-up, then clicks row entry in the most recent pop-up
     * window's list; the row view is made from the adapter and passed with the position as its id.
     */
    private static void choose(Activity a, int tag, int entry) {
        a.findViewById(tag).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) pop.getContentView();
        lv.performItemClick(lv.getAdapter().getView(entry, null, lv), entry, entry);
    }

    @Test
    public void detailsShowHeaderAndEachSection() {
        openDetails("北京大学");
        waitForHeader();
        assertEquals("创办于：1898", text(details, R.id.address));
        assertEquals("隶属于：教育部", text(details, R.id.phonenumber));
        assertEquals("综合", text(details, R.id.subject));
        assertTrue(text(details, R.id.schollintro).startsWith("创办于1898年，初名京师大学堂"));
        // buttons[i] opens the section whose text sits in texts[i]; the sub screen must show the
        // college name and that same text.
        int[] buttons = {R.id.detailsbtn, R.id.jobbtn, R.id.shizibtn, R.id.xuefeibtn, R.id.luqubtn, R.id.shezhibtn};
        int[] texts = {R.id.schollintro, R.id.jobintro, R.id.shiziintro, R.id.xuefeiintro, R.id.luquintro, R.id.shezhiintro};
        for (int i = 0; i < buttons.length; i++) {
            click(details, buttons[i]);
            // Each button's intent is launched as a separate sub activity, while the details
            // screen stays as it is for the next pass of the loop.
            CollegeDetailsSubActivity sub = launch(CollegeDetailsSubActivity.class,
                    nextStarted(details, CollegeDetailsSubActivity.class));
            assertEquals("北京大学", text(sub, R.id.name));
            assertEquals(text(details, texts[i]), text(sub, R.id.content));
        }
    }

    @Test
    public void unknownCollegeShowsTheServerMessage() {
        openDetails("火星大学");
        // An unknown college produces no header; the activity shows the backend's message as a
        // toast.
        waitForToast("未找到院校：火星大学");
    }

    @Test
    public void scoreGridOpensLinesMajorsBrochureAndVipPage() {
        openDetails("北京大学");
        waitForHeader();
        // The token is saved only after the header, so from here on the grid opens data screens
        // instead of the login screen.
        prefs().putString("login_token", "token");

        ScoreLinesActivity lines = launch(ScoreLinesActivity.class, tapGrid(0, ScoreLinesActivity.class));
        waitUntil(() -> list(lines).getCount() == 3);
        assertEquals("687", ((MajorlinesBean) list(lines).getItemAtPosition(0)).getZuidifen());
        // Choosing the first province reloads the lines, which changes the first row's minimum
        // score and sets the province label to the choice.
        choose(lines, R.id.province, 0);
        waitUntil(() -> "660".equals(((MajorlinesBean) list(lines).getItemAtPosition(0)).getZuidifen()));
        assertEquals("北京", text(lines, R.id.province));
        choose(lines, R.id.subject, 1);
        waitUntil(() -> "640".equals(((MajorlinesBean) list(lines).getItemAtPosition(0)).getZuidifen()));

        MajorsActivity majors = launch(MajorsActivity.class, tapGrid(1, MajorsActivity.class));
        // The majors list sits inside a PullToRefreshListView, so counts and clicks go to its
        // inner ListView.
        ListView majorList = ((PullToRefreshListView) majors.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> majorList.getCount() == 7);
        majorList.performItemClick(majorList.getAdapter().getView(2, null, majorList), 2, 2);
        MajorDetailsSubActivity major = launch(MajorDetailsSubActivity.class, nextStarted(majors, MajorDetailsSubActivity.class));
        waitUntil(() -> text(major, R.id.content).startsWith("计算机科学与技术"));

        MajorDetailsSubActivity brochure = launch(MajorDetailsSubActivity.class, tapGrid(4, MajorDetailsSubActivity.class));
        waitUntil(() -> text(brochure, R.id.content).startsWith("北京大学2016年本科招生计划"));

        // Cells 2 and 3 both lead to the paid web page with the same type and product extras.
        for (int cell : new int[]{2, 3}) {
            Intent vip = tapGrid(cell, WebActivity.class);
            assertEquals("html_major", vip.getStringExtra("TYPE"));
            assertEquals("A", vip.getStringExtra("product_type"));
        }
        // Launching cell 2's intent loads the pay introduction page from the app's assets into the
        // WebView.
        WebActivity web = launch(WebActivity.class, tapGrid(2, WebActivity.class));
        assertEquals("file:///android_asset/MajorPayIntro.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void signedOutScoreGridAsksForLogin() {
        openDetails("北京大学");
        waitForHeader();
        // Without a saved token each of the first five cells must start LoginActivity; nextStarted
        // takes one intent per tap, so each check sees only its own tap.
        for (int cell = 0; cell < 5; cell++) tapGrid(cell, LoginActivity.class);
    }

    @Test
    public void paidTouDangAndMajorLinesListTheCollegesLines() {
        openDetails("北京大学");
        waitForHeader();
        prefs().putString("login_token", "token");
        // The paid path's intents: the grid's intent with its college bean, aimed at the paid screen.
        Intent paid = tapGrid(0, ScoreLinesActivity.class);

        TouDangActivity toudang = launch(TouDangActivity.class, new Intent(paid).setClass(details, TouDangActivity.class));
        ListView td = ((PullToRefreshListView) toudang.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> td.getCount() == 4);
        TouDangBean first = (TouDangBean) td.getItemAtPosition(1);
        assertEquals("北京大学 2016 660", first.getName() + " " + first.getYear() + " " + first.getLow_line());

        MajorLinesActivity majorLines = launch(MajorLinesActivity.class, new Intent(paid).setClass(details, MajorLinesActivity.class));
        waitUntil(() -> list(majorLines).getCount() == 6);
        MajorlinesBean top = (MajorlinesBean) list(majorLines).getItemAtPosition(0);
        assertEquals("计算机科学与技术 2016 696", top.getMajor_name() + " " + top.getYear() + " " + top.getZuidifen());
        // Choosing the second year reloads the list for 2015, and the date filter shows the chosen
        // year.
        choose(majorLines, R.id.date, 1);
        waitUntil(() -> "2015".equals(((MajorlinesBean) list(majorLines).getItemAtPosition(0)).getYear()));
        assertEquals("702", ((MajorlinesBean) list(majorLines).getItemAtPosition(0)).getZuidifen());
        assertEquals("2015", text(majorLines, R.id.date));
        // The second province has no lines: the screen shows a toast and empties the list, yet
        // still labels the province as chosen.
        choose(majorLines, R.id.province, 1);
        waitForToast("暂无数据");
        assertEquals("天津", text(majorLines, R.id.province));
        assertEquals(0, list(majorLines).getCount());
    }
}
