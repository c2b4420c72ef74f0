/*
 * Checks WebActivity and the service tab. An article row opens the web screen, and its
 * JsBridgeUtil interface is called directly to start the organisation screen. The login call
 * starts BindActivity for a result, which reloads the page with a token. ToolsUtil.checkUrl is
 * checked with empty, null and untitled input. Started activities are read from the Robolectric
 * shadows rather than run, so each screen to inspect is built from its recorded intent.
 */
package com.selravan.drpd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.util.JsBridgeUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebScreenTest extends NewsTestBase {

    /**
     * Waits for page 0 of the news tab to hold more than one adapter item, then taps adapter
     * position 2 and returns the WebActivity that click started.
     */
    private WebActivity openArticle() throws Exception {
        MainActivity main = launchToMain();
        final RecyclerView rlv = list(page(shownTab(main), 0));
        waitFor("first page", () -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() > 1);
        rlv.findViewHolderForAdapterPosition(2).itemView.performClick();
        return startNext(main, WebActivity.class);
    }

    /** Web screen: title and page, share, and the page's calls open the organisation and login screens. */
    @Test
    public void articleShowsPageSharesAndAnswersPageCalls() throws Exception {
        WebActivity web = openArticle();
        assertEquals("志愿服务月活动启动", text(web, R.id.title));
        WebView webView = web.findViewById(R.id.web_view);
        // The page loads the article file with id 101, the article behind that row.
        assertTrue(webView.getUrl().endsWith("/files/article.html?id=101"));
        // The bridge object is fetched from the Android WebView that getView returns, under
        // JsBridgeUtil.NAME, so its methods can be called as the page's script would.
        JsBridgeUtil bridge = (JsBridgeUtil) shadowOf((android.webkit.WebView) webView.getView())
                .getJavascriptInterface(JsBridgeUtil.NAME);

        // An "Opendetail" call carrying id 11 must start CorpInfoActivity with that id as the
        // corpid extra.
        bridge.callNative("Opendetail", "{\"id\":\"11\"}");
        idleFor(100);
        Intent corp = shadowOf(web).getNextStartedActivity();
        assertEquals(CorpInfoActivity.class.getName(), corp.getComponent().getClassName());
        assertEquals("11", corp.getStringExtra("corpid"));

        bridge.callNative("login", "{}");
        idleFor(100);
        // The login call starts BindActivity for a result. The user is logged in through the
        // helper and the OK result is delivered by hand, after which the web view's URL must carry
        // a token parameter.
        ShadowActivity.IntentForResult bind = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(BindActivity.class.getName(), bind.intent.getComponent().getClassName());
        login("370000199001011234", "123456");
        shadowOf(web).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(webView.getUrl().contains("token="));

        web.findViewById(R.id.header_right_layout).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("share board", board);
        // Item 0 of the share board is clicked and must report success at once.
        board.getListView().performItemClick(null, 0, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** Service tab: the web page of its address. */
    @Test
    public void serviceTabShowsItsPage() {
        MainActivity main = launchToMain();
        main.findViewById(R.id.tab_service).performClick();
        idleFor(100);
        WebView page = main.findViewById(R.id.service_web_view);
        assertTrue(page.isShown());
        // The service page address is compared whole against a fixed URL.
        assertEquals("http://city.portal.example/app/dash/drpd", page.getUrl());
    }

    /** checkUrl opens nothing without an address and an empty title without one; no share text, no share button. */
    @Test
    public void checkUrlAndPlainPage() {
        // Both an empty and a null address must start nothing, so no activity is recorded on the
        // application.
        ToolsUtil.checkUrl(app, "标题", "");
        ToolsUtil.checkUrl(app, "标题", null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A null title with a real address gives an intent whose title extra is empty. The
        // WebActivity built from it shows no title and hides header_right_layout.
        ToolsUtil.checkUrl(app, null, "http://localhost:" + backend.getPort() + "/files/article.html?id=601");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("", intent.getStringExtra("title"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("", text(web, R.id.title));
        assertFalse(web.findViewById(R.id.header_right_layout).isShown());
        assertTrue(((WebView) web.findViewById(R.id.web_view)).getUrl().endsWith("id=601"));
    }
}
