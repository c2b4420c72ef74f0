/*
 * Drives the notice list and the volunteer ranking through the running app, starting each test
 * from the volunteer home tab that homeTab opens and following each screen into the next with
 * startNext. Rows are checked through rowTexts and row, which bind every row through the adapter,
 * so rows off screen count too. Tests that page call restartWithMoreRows first, so the backend
 * holds more rows than one page. Each expected count includes one trailing row that has none of
 * the row's text views, which is why each expected list ends in null.
 */
package com.selravan.drpd.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selravan.drpd.R;
import com.selravan.drpd.common.InformActivity;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.fragments.RankCorpFragment;
import com.selravan.drpd.fragments.RankPeopleFragment;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.main.RankActivity;
import com.selravan.drpd.mine.CorpInfoActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class NoticeRankJobTest extends VolunteerTestBase {

    /** The rank lists are nested in the ranking fragment. */
    private static Fragment fragmentOf(RankActivity rank, Class<? extends Fragment> type) {
        // Only one level of nesting is searched: the activity's fragments and their children; a
        // list fragment placed anywhere else would not be found.
        for (Fragment parent : rank.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
                // The class must match exactly, so a subclass of type is passed over.
                if (type == fragment.getClass()) {
                    return fragment;
                }
            }
        }
        // Fails the test with the missing fragment's name instead of a null pointer further on.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView listOf(RankActivity rank, Class<? extends Fragment> type) {
        // getView is null until the fragment has created its view, so call this only once the
        // screen showing it is set up.
        return fragmentOf(rank, type).getView().findViewById(R.id.rlv);
    }

    /** The notices from the home tab, a row opens its page. */
    @Test
    public void noticesListAndRowOpensPage() {
        MainActivity main = homeTab();
        main.findViewById(R.id.inform_layout).performClick();
        InformActivity inform = startNext(main, InformActivity.class);
        final RecyclerView rlv = inform.findViewById(R.id.rlv);
        // Three seeded notices plus the trailing row make 4; rowTexts gives null for that row
        // because it has no item_name.
        waitFor("notices", () -> rlv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("关于开展志愿服务月活动的通知", "志愿者星级评定结果公示", "志愿服务时长认定办法", null),
                rowTexts(rlv, R.id.item_name));
        assertEquals("31阅读", rowTexts(rlv, R.id.item_view).get(0));
        row(rlv, 1).performClick();
        // The row starts the web page itself, so the intent is read from what the notice screen
        // started.
        Intent web = shadowOf(inform).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("志愿者星级评定结果公示", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/files/article.html?id=402"));
    }

    /** Notices page on to the last page and stop; a pull starts again from page 1, two quick pulls list it once. */
    @Test
    public void noticesPageToLastAndPullStartsOver() throws Exception {
        // Ten copies of the first notice give 13 notices: page 1 shows 10 plus the trailing row
        // (11 items), page 2 adds the last 3 (14 items).
        restartWithMoreRows("notices", "title", 10);
        MainActivity main = homeTab();
        main.findViewById(R.id.inform_layout).performClick();
        InformActivity inform = startNext(main, InformActivity.class);
        final RecyclerView rlv = inform.findViewById(R.id.rlv);
        waitFor("page 1", () -> rlv.getAdapter().getItemCount() == 11);
        scrollDown(rlv);
        waitFor("page 2", () -> rlv.getAdapter().getItemCount() == 14);
        List<String> titles = rowTexts(rlv, R.id.item_name);
        // The tenth copy is appended last, so as row 12 (the 13th notice) it carries the suffix
        // 10.
        assertEquals("关于开展志愿服务月活动的通知10", titles.get(12));
        // The trailing row, index 13, now holds the no-more-data tip.
        assertEquals("没有更多数据了", rowTexts(rlv, R.id.load_more_tip).get(13));
        scrollDown(rlv);
        // A scroll past the last page must add nothing; after half a second of idling the count is
        // unchanged.
        idleFor(500);
        assertEquals(14, rlv.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = inform.findViewById(R.id.swipeRefreshLayout);
        // Two pulls back to back must leave page 1 listed once (11 items), not twice or followed
        // by later pages.
        pull(swipe);
        pull(swipe);
        waitFor("page 1 again", () -> rlv.getAdapter().getItemCount() == 11);
        settle();
        // Counted again after settle, so a late reply to the second pull would show up here as
        // extra rows.
        assertEquals(11, rlv.getAdapter().getItemCount());
        assertEquals("关于开展志愿服务月活动的通知", rowTexts(rlv, R.id.item_name).get(0));
    }

    /** The ranking, opened from a count on the home tab. */
    private RankActivity openRank(int countLayout) {
        MainActivity main = homeTab();
        main.findViewById(countLayout).performClick();
        return startNext(main, RankActivity.class);
    }

    /** People by hours from the volunteer count, organisations from the other tab; a row opens the organisation. */
    @Test
    public void ranksOfPeopleAndOrganisations() {
        // Opened from the volunteer count, the ranking starts on the people tab.
        RankActivity rank = openRank(R.id.user_number_layout);
        final RecyclerView people = listOf(rank, RankPeopleFragment.class);
        waitFor("people", () -> people.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("李晓梅", "张志远", "王建国", "赵丽", null), rowTexts(people, R.id.rank_item_name));
        // Rank numbers below 10 are zero-padded to two digits.
        assertEquals(Arrays.asList("01", "02", "03", "04", null), rowTexts(people, R.id.rank_item_number));
        assertEquals("总：58小时", rowTexts(people, R.id.rank_item_time_total).get(0));

        rank.findViewById(R.id.corp_tab).performClick();
        // Lets the tab switch run before the organisation list is looked up.
        idleFor(100);
        final RecyclerView corps = listOf(rank, RankCorpFragment.class);
        waitFor("organisations", () -> corps.getAdapter().getItemCount() == 4);
        assertTrue(corps.isShown());
        assertTrue(!people.isShown());
        assertEquals(Arrays.asList("青年志愿者服务中心", "城区志愿者协会", "东城街道志愿服务队", null),
                rowTexts(corps, R.id.rank_item_name));
        assertEquals("已活动2次", rowTexts(corps, R.id.rank_item_desc).get(1));
        row(corps, 1).performClick();
        CorpInfoActivity corp = startNext(rank, CorpInfoActivity.class);
        // The second row passes its organisation's id, 11, as the string extra corpid.
        assertEquals("11", corp.getIntent().getStringExtra("corpid"));
        // The organisation's details load after the screen opens, so the test waits for the name
        // to fill in.
        waitFor("organisation", () -> ((TextView) corp.findViewById(R.id.item_name)).length() > 0);
        assertEquals("城区志愿者协会", text(corp, R.id.item_name));
    }

    /** The organisation count opens the ranking on its second tab; numbers run on across pages. */
    @Test
    public void rankOpensOnOrganisationTabAndNumbersRunAcrossPages() throws Exception {
        // Twelve copies of the first user give 16 people: page 1 shows 10 plus the trailing row
        // (11), page 2 the other 6 (17).
        restartWithMoreRows("users", "name", 12);
        RankActivity rank = openRank(R.id.corp_number_layout);
        final RecyclerView corps = listOf(rank, RankCorpFragment.class);
        waitFor("organisations", () -> corps.getAdapter().getItemCount() == 4);
        assertTrue(corps.isShown());
        assertEquals(rank.getResources().getColor(R.color.tab_selected_color),
                ((TextView) rank.findViewById(R.id.corp_txt)).getCurrentTextColor());

        rank.findViewById(R.id.people_tab).performClick();
        idleFor(100);
        final RecyclerView people = listOf(rank, RankPeopleFragment.class);
        waitFor("people page 1", () -> people.getAdapter().getItemCount() == 11);
        scrollDown(people);
        waitFor("people page 2", () -> people.getAdapter().getItemCount() == 17);
        List<String> numbers = rowTexts(people, R.id.rank_item_number);
        // Numbers run on from page 1 instead of restarting: row 10 is 11 and row 15, the last
        // person, is 16.
        assertEquals("11", numbers.get(10));
        assertEquals("16", numbers.get(15));
        assertEquals("赵丽", rowTexts(people, R.id.rank_item_name).get(15));
    }

    /** A people page that fails offline is asked again later; two quick pulls number page 1 once. */
    @Test
    public void peopleRankRecoversFromLostNetworkAndRepeatedPull() throws Exception {
        restartWithMoreRows("users", "name", 12);
        RankActivity rank = openRank(R.id.user_number_layout);
        final RecyclerView people = listOf(rank, RankPeopleFragment.class);
        waitFor("people page 1", () -> people.getAdapter().getItemCount() == 11);
        // With the network off, the page-2 request fails and the list stays at 11.
        setNetwork(false);
        scrollDown(people);
        settle();
        setNetwork(true);
        // Scrolling up and down again must ask for page 2 anew once the network is back, instead
        // of skipping it.
        people.scrollBy(0, -5000);
        scrollDown(people);
        waitFor("people page 2", () -> people.getAdapter().getItemCount() == 17);

        // The swipe layout belongs to the people fragment's view, so it is found through
        // fragmentOf.
        SwipeRefreshLayout swipe = fragmentOf(rank, RankPeopleFragment.class).getView().findViewById(R.id.swipeRefreshLayout);
        pull(swipe);
        pull(swipe);
        waitFor("pulled", () -> !swipe.isRefreshing());
        settle();
        assertEquals(11, people.getAdapter().getItemCount());
        // Row 9 numbered 10 shows page 1 was numbered once; numbering carried on from before the
        // pull would give a higher number.
        assertEquals("10", rowTexts(people, R.id.rank_item_number).get(9));
    }
}
