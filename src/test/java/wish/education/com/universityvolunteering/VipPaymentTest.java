/*
 * Runs the VIP purchase flow under Robolectric. A WeChat sign-in token is fetched over HTTP from
 * the server and kept in prefs, home and recommendation screens are opened, and the WeChat pay
 * result goes straight into WXPayEntryActivity.onResp after server.markPaid has recorded the
 * payment. Being paid shows up as the PRODUCT_A preference, longer recommendation lists and the
 * order dates. openGates records which screen each of eight gated entries starts, so the paid and
 * unpaid tests compare the same entries against different expected lists.
 */
package wish.education.com.universityvolunteering;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import wish.education.com.universityvolunteering.activity.CollegeDetailsActivity;
import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.MyOrderActivity;
import wish.education.com.universityvolunteering.activity.OccupationActivity;
import wish.education.com.universityvolunteering.activity.PayActivity;
import wish.education.com.universityvolunteering.activity.RecommendSchoolActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;
import wish.education.com.universityvolunteering.bean.ProductsBean;
import wish.education.com.universityvolunteering.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP bar, WeChat payment (the test plays the WeChat app's part: it calls the pay entry activity and marks the
 * order paid on the stand-in) and the gated entries with and without a paid order.
 */
public class VipPaymentTest extends AppTest {

    /** Signs in on the stand-in (WeChat sign-in) and keeps the token as the app does. */
    private static String wechatToken(String code) throws Exception {
        // The code goes out as a query parameter, and the token is read from data.token of the
        // JSON answer.
        try (Reader r = new InputStreamReader(new URL(server.baseUrl() + "/api/auth/api-wechat-auth?code=" + code)
                .openStream(), StandardCharsets.UTF_8)) {
            String token = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
            // The token is kept under login_token before any screen is built, and it is also
            // returned so that a test can pass it to markPaid.
            prefs().putString("login_token", token);
            return token;
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String txt(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static HomeActivity home() {
        // saveStudent runs before HomeActivity is built, so the home screen starts with the
        // student data saved at score 600.
        saveStudent("600");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static WebActivity vipPage(Intent intent) {
        final WebActivity web = open(WebActivity.class, intent);
        // 98.00 is the price the VIP bar shows for product A. Waiting for it means the products
        // answer has arrived before a test taps confirm.
        waitUntil(() -> "98.00".equals(txt(web, R.id.currentprice)));
        return web;
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        // In the WeChat SDK, 0 is success, -1 a general error and -2 a cancel by the user; the
        // tests below use all three.
        resp.errCode = errCode;
        return resp;
    }

    /** Taps a 冲/稳/保 tile until the home tab's recommendations have come, and opens the tier it starts. */
    private static RecommendSchoolActivity openTier(final HomeActivity home, final int tile) {
        waitUntil(() -> {
            // The tap sits inside the wait loop because taps made before the recommendations
            // arrive start nothing. peekNextStartedActivity looks without removing, so nextStarted
            // can still take the intent afterwards.
            click(home, tile);
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        return open(RecommendSchoolActivity.class, nextStarted(home, RecommendSchoolActivity.class));
    }

    /** The screen an entry opened: its class, then its TYPE / product_type / occupation type extras. */
    private static String opened(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // screen that was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Drops everything up to the last dot, e.g. a name ending in activity.WebActivity becomes
        // WebActivity.
        String s = i.getComponent().getClassName().replaceAll(".*\\.", "");
        // Extras are appended in the fixed order TYPE, product_type, occupation type. WebActivity
        // with TYPE html_major and product_type A therefore reads "WebActivity html_major A".
        for (String key : new String[]{"TYPE", "product_type", OccupationActivity.TYPE})
            if (i.hasExtra(key)) s += " " + i.getExtras().get(key);
        return s;
    }

    /** Taps 职业测评, 一分一段, the four occupation entries and a college's 投档线 and 专业分数线. */
    private static List<String> openGates(HomeActivity home) {
        // The list order is fixed: two home entries, then four occupation entries, then two
        // college rows. Both expected lists in the tests rely on it.
        List<String> list = new ArrayList<>();
        for (int id : new int[]{R.id.testprofessional, R.id.majortv}) {
            click(home, id);
            list.add(opened(home));
        }
        click(home, R.id.queryrecords);
        // Both the paid and the unpaid test expect queryrecords to open OccupationActivity; only
        // its four sub-entries differ.
        OccupationActivity occupation = open(OccupationActivity.class, nextStarted(home, OccupationActivity.class));
        for (int id : new int[]{R.id.occupationlayout, R.id.gaoxuelilayout, R.id.girloccupationlayout, R.id.moneyoccupationlayout}) {
            click(occupation, id);
            list.add(opened(occupation));
        }
        CollegeDetailsActivity college = open(CollegeDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CollegeDetailsActivity.class).putExtra("schoolId", "北京大学"));
        ((TabLayout) college.findViewById(R.id.tablayout)).getTabAt(1).select();
        // findViewHolderForAdapterPosition gives null until position 3 is laid out, so this waits
        // for the tab's rows before clicking them.
        waitUntil(() -> ((RecyclerView) college.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(3) != null);
        // When paid, rows 2 and 3 of tab 1 open TouDangActivity and MajorLinesActivity, as the
        // expected list in oncePaidTheGatedEntriesOpenTheirScreens shows.
        for (int position : new int[]{2, 3}) {
            ((RecyclerView) college.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
            list.add(opened(college));
        }
        return list;
    }

    @Test
    public void vipButtonAsksToSignInThenOpensPayment() throws Exception {
        // product_type A selects the product whose sn and price come back in the ProductsBean sent
        // to PayActivity.
        WebActivity web = vipPage(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("TYPE", "html_major").putExtra("product_type", "A"));
        click(web, R.id.confirmBtn);
        // No token is kept yet, so confirm toasts 请先登录 and starts LoginActivity. nextStarted takes
        // that intent off the queue before the second tap.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        nextStarted(web, LoginActivity.class);
        wechatToken("bar");
        // The token was kept after the page opened, and this second tap still reaches PayActivity.
        click(web, R.id.confirmBtn);
        ProductsBean product = (ProductsBean) nextStarted(web, PayActivity.class).getSerializableExtra("productsbean");
        assertEquals("A 98.00", product.getSn() + " " + product.getPrice());
    }

    @Test
    public void payingThroughWeChatUnlocksTheFullRecommendation() throws Exception {
        String token = wechatToken("payer");
        final HomeActivity home = home();
        RecommendSchoolActivity recommend = openTier(home, R.id.fel_ll_chongchong);
        final ListView list = ((PullToRefreshListView) recommend.findViewById(R.id.listview)).getRefreshableView();
        // One header row plus three rows: unpaid, the 冲 tier shows three colleges, and viptext
        // counts the one held back.
        assertEquals(1 + 3, list.getCount());
        assertEquals("还有1所院校，开通VIP查看全部", txt(recommend, R.id.viptext));
        click(recommend, R.id.confirmBtn);
        WebActivity web = vipPage(nextStarted(recommend, WebActivity.class));
        click(web, R.id.confirmBtn);
        PayActivity pay = open(PayActivity.class, nextStarted(web, PayActivity.class));
        assertEquals("VIP产品 A", txt(pay, R.id.pay_product_name));
        assertEquals("98.00", txt(pay, R.id.pay_price));
        click(pay, R.id.pay_btn);
        // The pay tap ends at the toast asking for the WeChat client; the payment is then
        // completed through markPaid and onResp.
        waitForToast("请先安装微信客户端.");

        // markPaid comes before onResp(0), so every request the app makes after a successful
        // result already sees a paid order.
        server.markPaid(token, "A");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(payResp(0));
        assertTrue(entry.isFinishing());
        // Checked right after onResp with no wait: hiding the VIP bar happens while the result is
        // handled.
        assertEquals(View.GONE, recommend.findViewById(R.id.viplayout).getVisibility());
        // 1 + 4 means the header plus all four 冲 colleges once paid, with PRODUCT_A set in prefs
        // as well.
        waitUntil(() -> list.getCount() == 1 + 4 && prefs().getBoolean("PRODUCT_A", false));
        click(home, R.id.majortv);
        // With PRODUCT_A set, 一分一段 opens its page; unpaid, the same tap opens "WebActivity
        // html_major A".
        assertEquals("WebActivity yifenyiduan", opened(home));
    }

    @Test
    public void paidReloadKeepsTheTierTheScreenShows() throws Exception {
        String token = wechatToken("wen");
        final HomeActivity home = home();
        RecommendSchoolActivity wen = openTier(home, R.id.fel_ll_wenwen);
        final ListView list = ((PullToRefreshListView) wen.findViewById(R.id.listview)).getRefreshableView();
        // The row object is kept so that a reload can be detected by identity rather than by
        // content.
        final Object shown = list.getItemAtPosition(1);
        server.markPaid(token, "A");
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(payResp(0));
        waitUntil(() -> list.getItemAtPosition(1) != shown);
        // Once paid, the 稳 tier has two colleges. The reloaded rows must still be 稳 rows, so the
        // test checks the wen_icon and a 稳 college.
        assertEquals(1 + 2, list.getCount());
        // getView with a null convertView builds a fresh row, so its views can be read without the
        // list laying it out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("杭州电子科技大学", text(row, R.id.collegetv));
        assertEquals(R.drawable.wen_icon, shadowOf(((ImageView) row.findViewById(R.id.typeimg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unfinishedPaymentSaysWhyAndUnlocksNothing() {
        // The server keeps no user for this token, so its pay request is refused and the app
        // toasts 请先登录.
        prefs().putString("login_token", "0123456789abcdef");
        ProductsBean product = new ProductsBean();
        product.setSn("A");
        product.setPrice("98.00");
        PayActivity pay = open(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("productsbean", product));
        click(pay, R.id.pay_btn);
        waitForToast("请先登录");
        String[] said = {"支付已取消", "支付失败"};
        int[] codes = {-2, -1};
        for (int k = 0; k < 2; k++) {
            // Each result goes to a new entry activity, which must toast the reason and finish
            // either way.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            entry.onResp(payResp(codes[k]));
            assertEquals(said[k], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void oncePaidTheGatedEntriesOpenTheirScreens() throws Exception {
        // wechatToken runs inside the call because markPaid accepts only a token the server has
        // issued.
        server.markPaid(wechatToken("vip"), "A");
        HomeActivity home = home();
        // The gates are tapped only after PRODUCT_A has been set following HomeActivity's start.
        waitUntil(() -> prefs().getBoolean("PRODUCT_A", false));
        assertEquals(Arrays.asList("WebActivity testprofessional", "WebActivity yifenyiduan", "OccupationSubActivity 1",
                "OccupationSubActivity 2", "OccupationSubActivity 3", "OccupationSubActivity 4", "TouDangActivity",
                "MajorLinesActivity"), openGates(home));
        click(home, R.id.youhuiimg);
        WebActivity web = vipPage(nextStarted(home, WebActivity.class));
        // Paid, the confirm button gets the gray background and no click listener, so performClick
        // returns false.
        assertEquals(R.drawable.circle_oval_gray_bg, shadowOf(web.findViewById(R.id.confirmBtn).getBackground()).getCreatedFromResId());
        assertFalse(web.findViewById(R.id.confirmBtn).performClick());

        // As in withoutAPaidOrderNoGateOpens, tab_count_layout is tapped before orderLayout.
        click(home, R.id.tab_count_layout);
        click(home, R.id.orderLayout);
        final MyOrderActivity order = open(MyOrderActivity.class, nextStarted(home, MyOrderActivity.class));
        // Expected dates are today and one calendar year later in yyyyMMdd form, matching the
        // beginAt and expiredAt that markPaid sets.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        final String begin = "生效日期：" + day.format(c.getTime());
        c.add(Calendar.YEAR, 1);
        waitUntil(() -> begin.equals(txt(order, R.id.begin_expirydate)));
        assertEquals("失效日期：" + day.format(c.getTime()), txt(order, R.id.end_expirydate));
    }

    @Test
    public void withoutAPaidOrderNoGateOpens() throws Exception {
        wechatToken("lapsed");
        prefs().putBoolean("PRODUCT_A", true); // left from an earlier session: the check on start clears it
        HomeActivity home = home();
        // The flag is cleared only after HomeActivity starts, so the test waits for false before
        // tapping any gate.
        waitUntil(() -> !prefs().getBoolean("PRODUCT_A", true));
        // Unpaid, each entry opens the paid intro page instead: html_major A for 职业测评, 一分一段 and
        // the two college rows, and html A for the four occupation entries.
        List<String> closed = new ArrayList<>(Arrays.asList("WebActivity html_major A", "WebActivity html_major A"));
        closed.addAll(Arrays.asList("WebActivity html A", "WebActivity html A", "WebActivity html A", "WebActivity html A"));
        closed.addAll(Arrays.asList("WebActivity html_major A", "WebActivity html_major A"));
        assertEquals(closed, openGates(home));
        click(home, R.id.tab_count_layout);
        click(home, R.id.orderLayout);
        assertEquals("您还未开通VIP权限哦~", ShadowToast.getTextOfLatestToast());
        // The refused order entry starts no screen, and the earlier intents were already taken off
        // the queue by opened.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
