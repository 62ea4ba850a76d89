/*
 * Drives TouDangQueryActivity under Robolectric and checks both outcomes of its confirm button. A
 * province and a subject are picked from dialogs and a college name is typed; confirm then either
 * toasts a form error or starts TouDangActivity, whose list the tests read. Order matters:
 * CityActivity runs first so that province_data is in prefs before the query activity is built,
 * and the helpers act on whichever activity the query field holds.
 */
package wish.education.com.universityvolunteering;

import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wish.education.com.universityvolunteering.activity.CityActivity;
import wish.education.com.universityvolunteering.activity.TouDangActivity;
import wish.education.com.universityvolunteering.activity.TouDangQueryActivity;
import wish.education.com.universityvolunteering.bean.TouDangBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 投档线 query: province and subject pickers, the checks of the form and the lines it lists. */
public class TouDangQueryTest extends AppTest {

    /**
     * Set by openQueryWithKeptProvinces or directly in a test; pick and askFor always use the
     * activity assigned here last.
     */
    private TouDangQueryActivity query;

    /** Opens the query after the province picker of the student form has kept the province list. */
    private void openQueryWithKeptProvinces() {
        Robolectric.buildActivity(CityActivity.class).setup();
        // The query is built only after province_data exists. formChecksAndNoData first builds it
        // without that value and expects the network_error toast and no province dialog.
        waitUntil(() -> prefs().getString("province_data") != null);
        query = Robolectric.buildActivity(TouDangQueryActivity.class).setup().get();
    }

    private void pick(int layout, int option) {
        click(query, layout);
        // option is an index into the items of the latest alert dialog, so the tests depend on the
        // order of the province and subject lists.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private ListView askFor(String name) {
        ((EditText) query.findViewById(R.id.edit)).setText(name);
        click(query, R.id.confirmBtn);
        // nextStarted hands back the Intent that the confirm click started, so TouDangActivity is
        // built with the extras the query put on it.
        TouDangActivity lines = Robolectric.buildActivity(TouDangActivity.class,
                nextStarted(query, TouDangActivity.class)).setup().get();
        return ((PullToRefreshListView) lines.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void queryListsTheCollegesLinesForTheChosenProvinceAndSubject() {
        openQueryWithKeptProvinces();
        pick(R.id.layout, 10);
        pick(R.id.subjectlayout, 1);
        assertEquals("浙江 文科", text(query.getWindow().getDecorView(), R.id.province) + " "
                + text(query.getWindow().getDecorView(), R.id.subject));
        ListView list = askFor("浙江大学");
        // Position 0 of the refreshable list is a header row, as in the 1 + n counts of
        // VipPaymentTest. A count of 4 therefore means three 投档线 rows, and position 1 is the first
        // of them.
        waitUntil(() -> list.getCount() == 4);
        TouDangBean first = (TouDangBean) list.getItemAtPosition(1);
        assertEquals("浙江大学 2016 632", first.getName() + " " + first.getYear() + " " + first.getLow_line());
    }

    @Test
    public void formChecksAndNoData() {
        query = Robolectric.buildActivity(TouDangQueryActivity.class).setup().get();
        // Without the kept province list, the activity toasts network_error on start and the
        // province layout opens no dialog.
        assertEquals(query.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        click(query, R.id.layout);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ((EditText) query.findViewById(R.id.edit)).setText("浙江大学");
        click(query, R.id.confirmBtn);
        // The name is filled but no province or subject is picked, so the form check reports the
        // missing picks first.
        assertEquals("请选择学校地区和文理科", ShadowToast.getTextOfLatestToast());

        openQueryWithKeptProvinces();
        pick(R.id.layout, 0);
        pick(R.id.subjectlayout, 0);
        // openQueryWithKeptProvinces built a fresh activity whose name field is empty, so this
        // confirm fails on the name check.
        click(query, R.id.confirmBtn);
        assertEquals("请输入大学全称", ShadowToast.getTextOfLatestToast());
        // A name that no college contains gives no rows, and the expected result is the 暂无数据
        // toast.
        askFor("火星大学");
        waitForToast("暂无数据");
    }
}
