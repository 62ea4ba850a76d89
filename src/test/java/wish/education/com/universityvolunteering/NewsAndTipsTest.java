/*
 * Drives the news tab of HomeActivity and the tips screen under Robolectric against the test
 * server. newsTab opens the tab for a saved student. tabs and tabTexts read the indicator's
 * labels. pages and shownList find the visible ItemNewsFragmentB, and title renders one row.
 * pullUpAtEnd fakes the drag that asks the shown list for its next page. Loading is asynchronous,
 * so every test waits on adapter counts before reading rows. Each count includes one header
 * position, which is why data rows start at position 1 and a first page of ten reads as 1 + 10.
 */
package wish.education.com.universityvolunteering;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import okhttp3.Request;
import wish.education.com.universityvolunteering.activity.BaokaoSkillActivity;
import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.NewsListDetailActivity;
import wish.education.com.universityvolunteering.activity.SkillsActivity;
import wish.education.com.universityvolunteering.adapter.NewsListAdapter;
import wish.education.com.universityvolunteering.bean.news.NewsDataBean;
import wish.education.com.universityvolunteering.bean.news.NewsDataRespBean;
import wish.education.com.universityvolunteering.fragment.ItemNewsFragmentB;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News tab (category tabs, lazy paged lists, detail), the view-based NewsListAdapter, and the application tips. */
public class NewsAndTipsTest extends AppTest {

    /**
     * Saves a student with score 600, builds HomeActivity and switches to the discover tab. It
     * returns only once the pager has an adapter, so callers can read tabs and pages straight
     * away.
     */
    private static HomeActivity newsTab() {
        saveStudent("600");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tab_discover_layout);
        ViewPager pager = home.findViewById(R.id.moretab_viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        return home;
    }

    private static ViewGroup tabs(HomeActivity home) {
        // The indicator's first child is the group holding one TextView per tab; tabTexts casts
        // each child to TextView.
        return (ViewGroup) ((ScrollIndicatorView) home.findViewById(R.id.moretab_indicator)).getChildAt(0);
    }

    private static String tabTexts(ViewGroup tabs) {
        // Joins the labels with a comma before every label but the first. For example, three tabs
        // give "a,b,c" and an empty group gives "".
        String s = "";
        for (int i = 0; i < tabs.getChildCount(); i++) s += (i > 0 ? "," : "") + ((TextView) tabs.getChildAt(i)).getText();
        return s;
    }

    /** The news pages, kept by the news tab. */
    private static List<Fragment> pages(HomeActivity home) {
        // The news pages are children of the fragment tagged mCollegeFragment, so they are looked
        // up in its child fragment manager, not the activity's.
        return home.getSupportFragmentManager().findFragmentByTag("mCollegeFragment").getChildFragmentManager().getFragments();
    }

    /** The list of the news page the user sees. */
    private static PullToRefreshListView shownList(HomeActivity home) {
        // The user-visible hint marks the page on screen; the method gives null when no page
        // carries it.
        for (Fragment f : pages(home))
            if (f instanceof ItemNewsFragmentB && f.getUserVisibleHint())
                return (PullToRefreshListView) ((ItemNewsFragmentB) f).findViewById(R.id.lv_nl_root);
        return null;
    }

    private static String title(ListView list, int position) {
        // Builds a fresh row (no view to reuse) for the position and reads its title, so position
        // 0 is the header and 1 the first item.
        return text(list.getAdapter().getView(position, null, list), R.id.row_title);
    }

    /** Scrolls the shown list to its end and pulls it up. */
    private static void pullUpAtEnd(HomeActivity home) {
        PullToRefreshListView view = shownList(home);
        // Selecting the last row puts the list at its end, which a pull-up needs; the 100 ms idle
        // lets the selection settle before the gesture.
        view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(100));
        // All three events share down time t and advance 0, 50 and 100 ms: a 300 px upward drag
        // from y 400 to y 100, ended by the lift.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void newsTabPagesCategoriesAndOpensAnItem() {
        HomeActivity home = newsTab();
        ViewGroup tabs = tabs(home);
        // The three categories are expected in the order the server lists them.
        assertEquals("高考资讯,志愿填报,院校动态", tabTexts(tabs));
        ListView first = shownList(home).getRefreshableView();
        // Header plus a first page of ten news items.
        waitUntil(() -> first.getAdapter().getCount() == 1 + 10);
        assertEquals("2016年全国高考报名人数达940万", title(first, 1));

        // One pull-up loads one more item, so the count becomes 12 and the new item sits at
        // position 11.
        pullUpAtEnd(home);
        waitUntil(() -> first.getAdapter().getCount() == 1 + 11);
        assertEquals("警惕高考录取诈骗", title(first, 11));
        // A second pull-up finds nothing more: a toast appears and the count stays at 12.
        pullUpAtEnd(home);
        waitForToast("到底部了");
        assertEquals(12, first.getAdapter().getCount());

        int built = 0; // pages build their list only once shown
        // Counts pages whose list view exists; only the first tab has been shown, so exactly one
        // page qualifies.
        for (Fragment f : pages(home))
            if (f instanceof ItemNewsFragmentB && ((ItemNewsFragmentB) f).findViewById(R.id.lv_nl_root) != null) built++;
        assertEquals(1, built);
        // Switching to the second tab and idling the main looper lets that page become visible and
        // build its list.
        tabs.getChildAt(1).performClick();
        shadowOf(home.getMainLooper()).idle();
        ListView second = shownList(home).getRefreshableView();
        waitUntil(() -> second.getAdapter().getCount() == 1 + 10);
        assertEquals("平行志愿投档规则详解", title(second, 1));
        // Position 1 is the first news item of the second category.
        second.performItemClick(null, 1, 1);
        NewsListDetailActivity detail = Robolectric.buildActivity(NewsListDetailActivity.class,
                nextStarted(home, NewsListDetailActivity.class)).setup().get();
        // The detail text begins with the item's title, followed by the date and source line and
        // then the body.
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.content).startsWith("平行志愿投档规则详解"));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.content)
                .contains("2016-06-29　来源：阳光高考\n\n平行志愿按照分数优先、遵循志愿的原则投档，考生只有一次投档机会。"));
    }

    @Test
    public void newsListAdapterGivesATabAndAListPerCategory() {
        // Fetches the categories straight from the server, then installs a new NewsListAdapter on
        // the existing pager and indicator to check the adapter on its own. The adapter should
        // yield one tab and one list per category.
        HomeActivity home = newsTab();
        // A one-element array lets the anonymous callback hand its result to the lambda, which can
        // only capture effectively final locals. onError leaves it null, so the wait below keeps
        // going on a failed request.
        final String[] body = new String[1];
        OkHttpClientManager.getAsyn(server.baseUrl() + "/api/news/categories", new OkHttpClientManager.ResultCallback<Object>() {
            public void onError(Request request, Exception e) {
            }

            public void onResponse(Object response) {
                body[0] = response.toString();
            }
        });
        waitUntil(() -> body[0] != null);
        List<NewsDataBean> categories = new Gson().fromJson(body[0], NewsDataRespBean.class).getData();

        ViewPager pager = home.findViewById(R.id.moretab_viewPager);
        new IndicatorViewPager((ScrollIndicatorView) home.findViewById(R.id.moretab_indicator), pager)
                .setAdapter(new NewsListAdapter(home, categories));
        ViewGroup tabs = tabs(home);
        assertEquals("高考资讯,志愿填报,院校动态", tabTexts(tabs));
        // Tapping the third tab moves the pager to item 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        String firstRows = "";
        ListView last = null;
        // Each pager child is expected to be one category's list. The assertion below requires all
        // three lists to be children, in category order, each with a first page of ten. The list
        // whose first item starts with 北京大学 is kept for the click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = ((PullToRefreshListView) pager.getChildAt(i)).getRefreshableView();
            waitUntil(() -> list.getAdapter().getCount() == 1 + 10);
            firstRows += title(list, 1) + ";";
            if (title(list, 1).startsWith("北京大学")) last = list;
        }
        assertEquals("2016年全国高考报名人数达940万;平行志愿投档规则详解;北京大学2016年在浙江招生计划公布;", firstRows);
        last.performItemClick(null, 1, 1);
        // The started detail intent carries 23 under List_Key for that item; -1 marks a missing
        // extra.
        assertEquals(23, nextStarted(home, NewsListDetailActivity.class).getIntExtra("List_Key", -1));
    }

    @Test
    public void tipsListOpensAnArticle() {
        BaokaoSkillActivity tips = Robolectric.buildActivity(BaokaoSkillActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) tips.findViewById(R.id.listview)).getRefreshableView();
        // Header plus five tips.
        waitUntil(() -> list.getAdapter().getCount() == 1 + 5);
        assertEquals("报考技巧", text(tips.getWindow().getDecorView(), R.id.tv_tl_title));
        assertEquals("三步定位目标院校", title(list, 2));
        // Clicking position 0, the header, must start nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(tips).getNextStartedActivity());

        // Position 2, the second tip, opens SkillsActivity, which then loads the article whose
        // title and opening text are checked.
        list.performItemClick(null, 2, 2);
        SkillsActivity article = Robolectric.buildActivity(SkillsActivity.class,
                nextStarted(tips, SkillsActivity.class)).setup().get();
        waitUntil(() -> "三步定位目标院校".equals(text(article.getWindow().getDecorView(), R.id.title)));
        assertTrue(text(article.getWindow().getDecorView(), R.id.content).startsWith("第一步，根据位次圈定往年录取位次相近的院校"));
    }
}
