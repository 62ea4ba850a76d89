/*
 * Tests the occupation screens: OccupationActivity's four entry rows and, behind them, the
 * OccupationSubActivity lists and OccupationDetailActivity. With the PRODUCT_A preference set, a
 * row opens its list; unset, every row opens WebActivity instead. openList clicks a row, builds
 * the started list screen and waits until it holds the expected items plus its header. row and
 * occupationRow render one row past a given number of header positions and join its four text
 * fields. The detail list has two header positions, the sub lists one.
 */
package wish.education.com.universityvolunteering;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import wish.education.com.universityvolunteering.activity.OccupationActivity;
import wish.education.com.universityvolunteering.activity.OccupationDetailActivity;
import wish.education.com.universityvolunteering.activity.OccupationSubActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;
import wish.education.com.universityvolunteering.bean.OccupationBean;

import static org.junit.Assert.assertEquals;

/** Occupations: the VIP gate of the four lists, each list's ratio column, and an occupation's matching majors. */
public class OccupationsTest extends AppTest {

    /**
     * The four entry rows of OccupationActivity, each leading to a different occupation list.
     */
    private static final int[] ROWS = {R.id.occupationlayout, R.id.gaoxuelilayout, R.id.girloccupationlayout,
            R.id.moneyoccupationlayout};

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    /** Row i of the screen's list (0 = the first row after the headers). */
    private static View row(Activity a, int headers, int i) {
        // The headers argument shifts the index past header positions: 1 on the list screens, 2 on
        // the detail screen.
        ListView list = list(a);
        return list.getAdapter().getView(headers + i, null, list);
    }

    private static String occupationRow(Activity a, int i) {
        // Occupation, category, figure and figure label joined by "|". For example
        // "会计|财务|75%|女生比例".
        View row = row(a, 1, i);
        return text(row, R.id.occupationtv) + "|" + text(row, R.id.category) + "|" + text(row, R.id.ratiotv) + "|"
                + text(row, R.id.tv);
    }

    private static OccupationSubActivity openList(OccupationActivity occ, int row, int count) {
        click(occ, row);
        OccupationSubActivity sub = Robolectric.buildActivity(OccupationSubActivity.class,
                nextStarted(occ, OccupationSubActivity.class)).setup().get();
        // count + 1 accounts for the list's header.
        waitUntil(() -> list(sub).getAdapter().getCount() == count + 1);
        return sub;
    }

    @Test
    public void productAListsOccupationsAndDetailShowsMatchingMajors() {
        prefs().putBoolean("PRODUCT_A", true);
        OccupationActivity occ = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        // The girls' list holds eight occupations.
        OccupationSubActivity sub = openList(occ, R.id.girloccupationlayout, 8);
        assertEquals("女生喜欢的职业", text(sub.getWindow().getDecorView(), R.id.tv_tl_title));
        assertEquals("会计|财务|75%|女生比例", occupationRow(sub, 0));

        // Position 2 is the second occupation, past the one header.
        list(sub).performItemClick(null, 2, 2);
        OccupationDetailActivity detail = Robolectric.buildActivity(OccupationDetailActivity.class,
                nextStarted(sub, OccupationDetailActivity.class)).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("中学教师", text(root, R.id.occupation));
        assertEquals("教育", text(root, R.id.major));
        assertEquals("在初中或高中承担学科教学和班级管理工作，需要取得教师资格证。", text(root, R.id.content));
        // The back button is labelled with the title of the list it returns to.
        assertEquals("女生喜欢的职业", text(root, R.id.btn_back));
        // Two header positions plus three matching majors.
        waitUntil(() -> list(detail).getAdapter().getCount() == 2 + 3);
        String majors = "";
        for (int i = 0; i < 3; i++) {
            View row = row(detail, 2, i);
            majors += text(row, R.id.professionl) + " " + text(row, R.id.ratiotv) + ";";
        }
        assertEquals("教育学 90%;汉语言文学 85%;数学与应用数学 85%;", majors);
    }

    @Test
    public void eachListShowsItsOwnFigure() {
        prefs().putBoolean("PRODUCT_A", true);
        OccupationActivity occ = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        // The general and salary lists show a monthly salary figure, while the higher-education
        // list shows a percentage; each row's label says which figure it is.
        OccupationSubActivity all = openList(occ, R.id.occupationlayout, 10);
        assertEquals("职业选专业", text(all.getWindow().getDecorView(), R.id.tv_tl_title));
        assertEquals("软件工程师|IT互联网|12500|毕业5年后月薪", occupationRow(all, 0));
        OccupationSubActivity xueli = openList(occ, R.id.gaoxuelilayout, 8);
        assertEquals("高学历人才", text(xueli.getWindow().getDecorView(), R.id.tv_tl_title));
        assertEquals("律师|法律|93%|本科比例", occupationRow(xueli, 0));
        OccupationSubActivity salary = openList(occ, R.id.moneyoccupationlayout, 8);
        assertEquals("薪酬最高", text(salary.getWindow().getDecorView(), R.id.tv_tl_title));
        assertEquals("证券分析师|金融|14500|毕业5年后月薪", occupationRow(salary, 0));
    }

    @Test
    public void successWithoutDataLeavesTheListsEmpty() throws Exception {
        // The backend answers with status 1 but no data field.
        brokenBackend("{\"status\":\"1\",\"message\":\"ok\"}").countDown();
        // Opens the girls' list directly with its type extra, bypassing the entry screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OccupationSubActivity.class)
                .putExtra(OccupationActivity.TYPE, OccupationActivity.OCCUPATION_GIRL_TYPE);
        OccupationSubActivity sub = Robolectric.buildActivity(OccupationSubActivity.class, intent).setup().get();
        // Loading is over once the latest dialog is no longer showing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the header remains.
        assertEquals(1, list(sub).getAdapter().getCount());

        // A minimal occupation with only id, name and category name, enough to start the detail
        // screen.
        OccupationBean occupation = new Gson().fromJson("{\"id\":\"7\",\"name\":\"会计\",\"category\":{\"name\":\"财务\"}}",
                OccupationBean.class);
        // Copies the list intent, keeping its type extra, and retargets it at the detail screen
        // with the occupation added.
        intent = new Intent(intent).setClass(sub, OccupationDetailActivity.class).putExtra("occupationBean", occupation);
        OccupationDetailActivity detail = Robolectric.buildActivity(OccupationDetailActivity.class, intent).setup().get();
        // The detail screen's completion is read from its log line starting "fetchProfessional
        // response>>".
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("fetchProfessional response>>")));
        // Just the two header positions, no majors.
        assertEquals(2, list(detail).getAdapter().getCount());
    }

    @Test
    public void unpaidRowsOpenTheProductPage() {
        // Without PRODUCT_A every entry row leads to the product page.
        prefs().putBoolean("PRODUCT_A", false);
        OccupationActivity occ = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        for (int row : ROWS) {
            click(occ, row);
            Intent web = nextStarted(occ, WebActivity.class);
            // Each started WebActivity gets TYPE "html" and product_type "A".
            assertEquals("html", web.getStringExtra("TYPE"));
            assertEquals("A", web.getStringExtra("product_type"));
        }
    }
}
