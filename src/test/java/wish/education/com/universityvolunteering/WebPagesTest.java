/*
 * Builds WebActivity once for each TYPE extra and reads, through Robolectric's WebView shadow, the
 * last URL loaded and whether the VIP bar is visible. A second test checks that the bar's price
 * follows the product_type extra.
 */
package wish.education.com.universityvolunteering;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wish.education.com.universityvolunteering.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** WebActivity: the page of each TYPE, and the VIP bar with the price of the product from /api/products. */
public class WebPagesTest extends AppTest {

    private static WebActivity open(String type, String product) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("TYPE", type);
        // When product is null, product_type is left out entirely, so those pages run with no
        // product chosen.
        if (product != null) intent.putExtra("product_type", product);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void eachTypeLoadsThePageTheCodeNames() {
        // Runs first; the gaokao_news URL expected below carries the province 浙江.
        saveStudent("600");
        String g = "http://www.volunteer-guide.example", intro = "file:///android_asset/MajorPayIntro.html";
        String[][] pages = {{"major", g + "/h5/major.html"}, {"batchquery", g + "/h5/batchQuery.html"},
                {"testprofessional", g + "/mbti"}, {"rank", g + "/rank/rank.html"},
                {"yifenyiduan", g + "/yfyd/yifenyiduan.html"}, {"contact_type", g + "/aboutus"},
                {"check_point", g + "/chafen/CheckPoint.html"}, {"gaokao_news", g + "/api/xinwen?province=浙江"},
                {"query_method", "http://query.score-check.example/chafen/CheckPoint.html"},
                {"html", intro}, {"html_major", intro}};
        for (String[] page : pages) {
            WebActivity web = open(page[0], null);
            assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            // The TYPE is the assertion message, so a failure names the page. Only html and
            // html_major load the local intro asset and show the VIP bar.
            assertEquals(page[0], page[1].equals(intro) ? View.VISIBLE : View.GONE,
                    web.findViewById(R.id.viplayout).getVisibility());
        }
    }

    @Test
    public void vipBarShowsThePriceOfTheGivenProduct() {
        // Two activities are open at once, and the condition holds only when A shows 98.00 and B
        // shows 48.00, so each bar reads its own product's price.
        final WebActivity a = open("html_major", "A"), b = open("html", "B");
        waitUntil(() -> "98.00".equals(text(a.getWindow().getDecorView(), R.id.currentprice))
                && "48.00".equals(text(b.getWindow().getDecorView(), R.id.currentprice)));
    }
}
