/*
 * Walks the majors browser from the level picker through categories, sub-categories and majors to
 * the major's web page. It also checks that tapping the header row opens nothing and that an
 * unreachable host gives the network-error toast. Each deeper screen is built from the intent that
 * the previous tap started, so every step depends on the extras the previous screen put into that
 * intent.
 */
package wish.education.com.universityvolunteering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import wish.education.com.universityvolunteering.activity.ProfessionalActivity;
import wish.education.com.universityvolunteering.activity.ProfessionalListActivity;
import wish.education.com.universityvolunteering.activity.ProfessionalSmallActivity;
import wish.education.com.universityvolunteering.activity.WebZhuanYeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Majors browser: 本科/专科 categories, sub-categories, majors and the major's web page. */
public class MajorsBrowserTest extends AppTest {

    /** Waits for the screen's list and returns its rows' names (after the header row). */
    private static String rows(Activity a, int count) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Waits for count rows plus the header, then reads names from fresh views at positions 1
        // to count, joined by commas, so count 2 gives "财务会计类,金融类".
        waitUntil(() -> list.getAdapter().getCount() == count + 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            sb.append(i > 1 ? "," : "").append(text(list.getAdapter().getView(i, null, list), R.id.zhuanye_name));
        }
        return sb.toString();
    }

    private static <T extends Activity> T tapRow(Activity a, int position, Class<T> next) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Passes no view to the click; position 0 is the header, so 1 is the first real row.
        list.performItemClick(null, position, position);
        return Robolectric.buildActivity(next, nextStarted(a, next)).setup().get();
    }

    @Test
    public void pickerSwitchesLevelAndChainOpensMajorPage() {
        ProfessionalActivity pro = Robolectric.buildActivity(ProfessionalActivity.class).setup().get();
        assertEquals("本科", text(pro.getWindow().getDecorView(), R.id.selectlayout));
        assertEquals("工学,理学,经济学,法学,医学,文学,教育学", rows(pro, 7));

        click(pro, R.id.selectlayout);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getAdapter().getCount());
        // Entry 1 of the two-entry picker switches the level to 专科, which lists a single category.
        shadowOf(picker).clickOnItem(1);
        assertEquals("专科", text(pro.getWindow().getDecorView(), R.id.selectlayout));
        assertEquals("财经商贸大类", rows(pro, 1));

        ProfessionalSmallActivity small = tapRow(pro, 1, ProfessionalSmallActivity.class);
        assertEquals("财务会计类,金融类", rows(small, 2));
        ProfessionalListActivity majors = tapRow(small, 2, ProfessionalListActivity.class);
        assertEquals("金融管理", rows(majors, 1));
        WebZhuanYeActivity web = tapRow(majors, 1, WebZhuanYeActivity.class);

        WebView webView = web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/index.html", shadow.getLastLoadedUrl());
        // Reporting 100% progress through the chrome client sets off the finished-page step; 200
        // ms later the activity has loaded a javascript: URL carrying the major's name.
        shadow.getWebChromeClient().onProgressChanged(webView, 100); // the page has loaded
        shadowOf(web.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("javascript:VueCheckListInit('金融管理')", shadow.getLastLoadedUrl());
    }

    @Test
    public void headerRowTapOpensNothingAndUnreachableServerSaysNetworkError() {
        ProfessionalActivity pro = Robolectric.buildActivity(ProfessionalActivity.class).setup().get();
        rows(pro, 7);
        ((PullToRefreshListView) pro.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 0, 0);
        assertNull(shadowOf(pro).getNextStartedActivity());

        // Points the API host at a closed local port so the request fails; the finally block
        // restores the server's address for the tests that follow.
        System.setProperty("api.host", "http://127.0.0.1:1");
        try {
            Intent intent = new Intent(pro, ProfessionalSmallActivity.class).putExtra(ProfessionalActivity.ZHUANYE_KEY, "工学");
            Robolectric.buildActivity(ProfessionalSmallActivity.class, intent).setup();
            waitForToast(pro.getString(R.string.network_error));
        } finally {
            System.setProperty("api.host", server.baseUrl());
        }
    }
}
