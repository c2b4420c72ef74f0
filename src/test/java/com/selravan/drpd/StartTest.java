/*
 * Checks the path from the launcher to the main screen, online and offline, through AppTestBase's
 * launchToMain. Online, the categories are saved to a private file, all five tab labels are shown,
 * and news is the selected tab with its fragment in the container. Offline, a failure message
 * appears, yet every tab can still be tapped.
 */
package com.selravan.drpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selravan.drpd.fragments.NewsFragment;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.util.FileManager;

import org.junit.Test;

public class StartTest extends AppTestBase {

    /** The launcher asks for the privacy consent, loads the categories and opens the five tabs. */
    @Test
    public void launcherOpensMainScreenWithFiveTabs() {
        MainActivity main = launchToMain();
        // The categories reply is kept in the private file cat_json; the test checks it for the
        // "kan" key.
        assertTrue(FileManager.readFileFromPrivateDir(main, "cat_json").contains("\"kan\""));
        int[] tabs = {R.id.tab_news_txt, R.id.tab_video_txt, R.id.tab_main_txt, R.id.tab_service_txt, R.id.tab_me_txt};
        for (int id : tabs) {
            assertTrue(((TextView) main.findViewById(id)).isShown());
        }
        assertEquals(main.getResources().getColor(R.color.tab_selected_color),
                ((TextView) main.findViewById(R.id.tab_news_txt)).getCurrentTextColor());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NewsFragment);
    }

    /** Offline, the launcher says so and still opens the main screen, whose tabs all open. */
    @Test
    public void offlineLauncherStillOpensTabs() {
        // The network is switched off before launch, so the launcher's categories request fails.
        setNetwork(false);
        MainActivity main = launchToMain();
        assertEquals("数据加载失败，请确认是否连接网络", toast());
        // The news tab is tapped last, so the selected colour checked below must come from tapping
        // it back.
        for (int id : new int[]{R.id.tab_video, R.id.tab_main, R.id.tab_service, R.id.tab_me, R.id.tab_news}) {
            click(main, id);
        }
        assertEquals(main.getResources().getColor(R.color.tab_selected_color),
                ((TextView) main.findViewById(R.id.tab_news_txt)).getCurrentTextColor());
    }
}
