/*
 * Covers volunteer activities: the list opened from the home tab with keyword search, clearing,
 * paging, pull to refresh and offline recovery, plus the map of all activities. It also covers the
 * detail screen with its organisation, marker, sign-up and cancel, and the leader's check-in QR
 * code. Names are read per adapter row, and the trailing null belongs to the footer row; extra
 * rows come from restartWithMoreRows. Sign-up state is checked on a second detail screen built
 * straight from an intent, so it must come back from the backend. The QR code is decoded with
 * ZXing from the dialog's bitmap.
 */
package com.selravan.drpd.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.main.ActivityInfoActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.main.MapActivity;
import com.selravan.drpd.main.VolunteerListActivity;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.util.RequestUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class ActivityJobTest extends VolunteerTestBase {

    /**
     * Taps activity_layout on the main screen and waits for more than one adapter item. The footer
     * row alone already makes the count one, as the no-match search shows.
     */
    private VolunteerListActivity activityList(MainActivity main) {
        main.findViewById(R.id.activity_layout).performClick();
        VolunteerListActivity list = startNext(main, VolunteerListActivity.class);
        final RecyclerView rlv = list.findViewById(R.id.rlv);
        waitFor("activities", () -> rlv.getAdapter().getItemCount() > 1);
        return list;
    }

    /**
     * Returns item_name per row in adapter order; a row without that view, such as the footer,
     * gives null.
     */
    private static List<String> names(VolunteerListActivity list) {
        return rowTexts((RecyclerView) list.findViewById(R.id.rlv), R.id.item_name);
    }

    /**
     * Builds ActivityInfoActivity straight from an intent with the acid extra and an explicit
     * class name. It then waits for activity_name to be filled, which marks the detail reply as
     * applied.
     */
    private static ActivityInfoActivity openDetail(String acid) {
        Intent intent = new Intent().putExtra("acid", acid);
        intent.setClassName("com.selravan.drpd", ActivityInfoActivity.class.getName());
        final ActivityInfoActivity info = Robolectric.buildActivity(ActivityInfoActivity.class, intent).setup().get();
        waitFor("detail", () -> ((TextView) info.findViewById(R.id.activity_name)).length() > 0);
        return info;
    }

    /** The activities from the home tab, keyword search, clear, and the map of them. */
    @Test
    public void activitiesListSearchClearAndMap() {
        MainActivity main = homeTab();
        final VolunteerListActivity list = activityList(main);
        // Three activities plus the footer, whose name is null; row 1's organisation name is read
        // separately.
        assertEquals(Arrays.asList("街道文明劝导", "敬老院陪伴活动", "社区环境清洁日", null), names(list));
        assertEquals("城区志愿者协会", rowTexts((RecyclerView) list.findViewById(R.id.rlv), R.id.item_corp_name).get(1));

        ((EditText) list.findViewById(R.id.input_edit)).setText("敬老院");
        list.findViewById(R.id.serach_btn).performClick();
        // Two rows after the search: the single match and the footer.
        waitFor("search", () -> names(list).size() == 2);
        assertEquals("敬老院陪伴活动", names(list).get(0));

        list.findViewById(R.id.input_clear).performClick();
        // Clearing brings back all three activities plus the footer and empties the input.
        waitFor("cleared", () -> names(list).size() == 4);
        assertEquals("", text(list, R.id.input_edit));

        list.findViewById(R.id.goto_map).performClick();
        final MapActivity map = startNext(list, MapActivity.class);
        final MapView mapView = map.findViewById(R.id.map);
        // One marker per activity, three in all. The check accepts any of the three names for the
        // first marker, so marker order is not asserted.
        waitFor("markers", () -> mapView.getMap().getMapScreenMarkers().size() == 3);
        Marker marker = mapView.getMap().getMapScreenMarkers().get(0);
        assertTrue(Arrays.asList("街道文明劝导", "敬老院陪伴活动", "社区环境清洁日").contains(marker.getTitle()));

        // The activity_time_layout entry on the main screen must also start VolunteerListActivity.
        main.findViewById(R.id.activity_time_layout).performClick();
        assertEquals(VolunteerListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A search that finds nothing says so; erasing the word by hand, a pull, and paging bring the whole list back page by page. */
    @Test
    public void activitiesEmptySearchEraseAndPaging() throws Exception {
        restartWithMoreRows("activities", "name", 10);
        MainActivity main = homeTab();
        final VolunteerListActivity list = activityList(main);
        // With ten more rows stored, page 1 shows ten activities plus the footer, 11 names.
        assertEquals(11, names(list).size());

        EditText input = list.findViewById(R.id.input_edit);
        input.setText("没有这个活动");
        list.findViewById(R.id.serach_btn).performClick();
        // Until the reply, the cleared list shows only its footer, still loading.
        waitFor("no match", () -> "没有更多数据了".equals(rowTexts((RecyclerView) list.findViewById(R.id.rlv), R.id.load_more_tip).get(0)));
        // Only the footer remains, so names has a single entry.
        assertEquals(1, names(list).size());

        // Erasing the word by hand, without pressing search, must reload page 1 with its 11 rows.
        input.setText("");
        waitFor("erased", () -> names(list).size() == 11);
        // Scrolling my_scroll far down asks for page 2. 14 names means 13 activities plus the
        // footer, three more after the first ten.
        list.findViewById(R.id.my_scroll).scrollTo(0, 100000);
        waitFor("page 2", () -> names(list).size() == 14);
        // Rows 10 and 12 check the order in which page 2 continues the list after page 1.
        assertEquals("街道文明劝导8", names(list).get(10));
        assertEquals("街道文明劝导10", names(list).get(12));

        input.setText("街道");
        pull((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout));
        // A pull with a keyword typed in reloads page 1 with that filter: 11 rows, and the ten
        // activities all begin with the keyword's activity name.
        waitFor("pulled with keyword", () -> names(list).size() == 11 && "街道文明劝导".equals(names(list).get(0)));
        assertTrue(names(list).subList(0, 10).stream().allMatch(n -> n.startsWith("街道文明劝导")));
    }

    /** A page that fails offline is asked again later; two quick pulls list page 1 once. */
    @Test
    public void activitiesRecoverFromLostNetworkAndRepeatedPull() throws Exception {
        restartWithMoreRows("activities", "name", 10);
        MainActivity main = homeTab();
        final VolunteerListActivity list = activityList(main);
        View scroll = list.findViewById(R.id.my_scroll);
        // Offline, scrolling down asks for page 2 and fails; settle lets that failure finish
        // before the network returns.
        setNetwork(false);
        scroll.scrollTo(0, 100000);
        settle();
        setNetwork(true);
        // Scrolling to the top and down again asks for page 2 once more, which now fills the list
        // to 14 names.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        waitFor("page 2", () -> names(list).size() == 14);

        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        // After two pulls in a row the list must hold 11 names, ten activities plus the footer;
        // page 1 listed twice would give 21.
        pull(swipe);
        pull(swipe);
        waitFor("pulled", () -> !swipe.isRefreshing());
        settle();
        assertEquals(11, names(list).size());
    }

    /** The detail with its organisation and marker; sign up and cancel, and the organisation page. */
    @Test
    public void activityDetailSignUpCancelAndOrganisation() throws Exception {
        login("370000199001011234", "123456");
        MainActivity main = homeTab();
        VolunteerListActivity list = activityList(main);
        // Row 1 is the second activity; its detail is started from the list and waits until its
        // name is filled.
        row((RecyclerView) list.findViewById(R.id.rlv), 1).performClick();
        ActivityInfoActivity info = startNext(list, ActivityInfoActivity.class);
        waitFor("detail", () -> ((TextView) info.findViewById(R.id.activity_name)).length() > 0);
        assertEquals("敬老院陪伴活动", text(info, R.id.activity_name));
        assertEquals("2025-07-12 09:00--2025-07-12 12:00", text(info, R.id.activity_time));
        assertEquals("张志远(13800000001)", text(info, R.id.activity_contact));
        assertEquals("城区志愿者协会", text(info, R.id.corp_name));
        assertEquals("2人", text(info, R.id.corp_people));
        assertEquals("180小时", text(info, R.id.service_time));
        // An ordinary volunteer gets no QR button, so it is GONE.
        assertEquals(View.GONE, info.findViewById(R.id.activity_qrcode).getVisibility());
        List<Marker> markers = ((MapView) info.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        // The single marker must sit at latitude 36.7822, within 1e-6.
        assertEquals(36.7822, markers.get(0).getPosition().latitude, 1e-6);

        assertEquals("我要报名", text(info, R.id.activity_join_txt));
        info.findViewById(R.id.activity_join_btn).performClick();
        // Sign-up is asynchronous, so the label is polled until it flips. A detail freshly built
        // for activity 62 must then show the same label.
        waitFor("signed up", () -> "取消报名".equals(text(info, R.id.activity_join_txt)));
        assertEquals("报名申请成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("取消报名", text(openDetail("62"), R.id.activity_join_txt));

        idleFor(1000);
        info.findViewById(R.id.activity_join_btn).performClick();
        waitFor("cancelled", () -> "我要报名".equals(text(info, R.id.activity_join_txt)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我要报名", text(openDetail("62"), R.id.activity_join_txt));

        // corp_layout opens the organisation screen with corpid 11 in its intent.
        info.findViewById(R.id.corp_layout).performClick();
        CorpInfoActivity corp = startNext(info, CorpInfoActivity.class);
        assertEquals("11", corp.getIntent().getStringExtra("corpid"));
    }

    /** Logged out, signing up opens the login screen and sends nothing. */
    @Test
    public void signUpLoggedOutOpensLogin() {
        ActivityInfoActivity info = openDetail("62");
        info.findViewById(R.id.activity_join_btn).performClick();
        assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
        assertEquals(BindActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals("我要报名", text(info, R.id.activity_join_txt));
    }

    /** The activity's leader gets the check-in QR code, which reads drpd:<id>; an unknown activity shows the error. */
    @Test
    public void leaderSeesQrCodeOfActivity() throws Exception {
        login("370000199001011234", "123456");
        // A one-slot array lets the anonymous handler store its reply for the waiting lambda: the
        // body text on success, "failed" on failure.
        final String[] reply = new String[1];
        RequestUtils.SharedInstance(app).setActivityLeader("1", "61", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                reply[0] = new String(body);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                reply[0] = "failed";
            }
        });
        // The wait ends on either outcome; only the visible QR button below shows the leader call
        // took effect.
        waitFor("leader", () -> reply[0] != null);

        ActivityInfoActivity info = openDetail("61");
        View qrButton = info.findViewById(R.id.activity_qrcode);
        assertEquals(View.VISIBLE, qrButton.getVisibility());
        qrButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
        // Pixels are copied one int per pixel, width times height, with the row stride equal to
        // the width, the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into a binary image and MultiFormatReader decodes
        // it. The text must be "drpd:" followed by activity id 61.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("drpd:61", text);

        Intent intent = new Intent().putExtra("acid", "99");
        intent.setClassName("com.selravan.drpd", ActivityInfoActivity.class.getName());
        // acid 99 matches no activity, so the detail reply is an error whose message must appear
        // as the latest toast.
        Robolectric.buildActivity(ActivityInfoActivity.class, intent).setup();
        waitFor("error", () -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
