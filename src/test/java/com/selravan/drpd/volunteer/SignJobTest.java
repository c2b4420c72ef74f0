/*
 * Exercises check-in by QR code: the login in front of it, the permission requests, the scanner
 * reading a camera frame or an album picture, and the server's answers once a code comes back.
 * Robolectric only records an activity started for a result, so startScan builds the scanner from
 * the intent the check-in screen fired. returnScan and returnCode then hand a result back through
 * receiveResult with that same intent. Most tests reach the check-in screen through openSign,
 * which logs in and taps the scan entry on the home tab. The camera, the location client and the
 * saved latitude are read from private fields by reflection.
 */
package com.selravan.drpd.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.common.ScanActivity;
import com.selravan.drpd.common.SignActivity;
import com.selravan.drpd.main.HomeActivity;
import com.selravan.drpd.main.MainActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class SignJobTest extends VolunteerTestBase {

    /**
     * Camera plus both location permissions, the set the check-in screen asks for before it scans.
     */
    private static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private SignActivity openSign() throws Exception {
        // Logging in before the home tab opens makes the scan entry go straight to the check-in
        // screen instead of the login screen.
        login("370000199001011234", "123456");
        MainActivity main = homeTab();
        main.findViewById(R.id.scan_layout).performClick();
        return startNext(main, SignActivity.class);
    }

    /** The scanner that the check-in screen opened. */
    private static ScanActivity startScan(SignActivity sign, ShadowActivity.IntentForResult[] started) {
        sign.findViewById(R.id.goto_scan).performClick();
        // The one-element array hands this request back to the caller along with the built
        // scanner; returnScan and returnCode need its intent.
        started[0] = shadowOf(sign).getNextStartedActivityForResult();
        // Fails at once if the tap started anything other than the scanner.
        assertEquals(ScanActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScanActivity.class, started[0].intent).setup().get();
    }

    /** Hands the scanner's answer back to the check-in screen, as the system does when it finishes. */
    private static void returnScan(SignActivity sign, ShadowActivity.IntentForResult started, ScanActivity scan) {
        // Only a finished scanner has a result to hand back; this catches one that is still
        // waiting for a code.
        assertTrue(scan.isFinishing());
        // receiveResult matches the request by its intent, so the check-in screen gets the request
        // code it started the scanner with.
        shadowOf(sign).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private static void returnCode(SignActivity sign, ShadowActivity.IntentForResult started, String code) {
        // Skips the scanner: the check-in screen gets RESULT_OK and the text under the result
        // extra, as if it had been scanned.
        shadowOf(sign).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    /** A camera frame (NV21) that shows the QR code of text on white. */
    private static byte[] frameOf(String text, int width, int height) throws Exception {
        // The code is 80 px smaller than the frame height, leaving at least 40 px of white above
        // and below it.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height - 80, height - 80);
        // NV21 is a luminance plane of width*height bytes followed by interleaved chroma at half
        // that size, so 3/2 bytes per pixel; a 640x480 preview needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma; the loop below writes only the luminance plane, so the rest of
        // the buffer keeps this value and the frame has no colour.
        java.util.Arrays.fill(frame, (byte) 128);
        // Centres the code: a 400x400 matrix in a 640x480 frame gives left 120 and top 40.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                // Pixels outside the matrix count as white, which gives the code its quiet margin.
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }

    /**
     * Logged out, the scan entry logs in first and goes on to the check-in screen once; the
     * camera reads the leader's code and the check-in credits the hours on screen.
     */
    @Test
    public void scanLoggedOutLogsInThenCameraCheckInCreditsHours() throws Exception {
        // Logged out, the scan entry starts the login screen for a result instead of the check-in
        // screen.
        MainActivity main = homeTab();
        main.findViewById(R.id.scan_layout).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BindActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        final BindActivity bind = Robolectric.buildActivity(BindActivity.class, toLogin.intent).setup().get();
        ((EditText) bind.findViewById(R.id.idcard)).setText("370000199001011234");
        ((EditText) bind.findViewById(R.id.password)).setText("123456");
        ((CheckBox) bind.findViewById(R.id.fwtk_radio_btn)).setChecked(true);
        bind.findViewById(R.id.dosubmit).performClick();
        // Login goes through the backend, so the test waits for the login screen to finish rather
        // than checking at once.
        waitFor("login", bind::isFinishing);
        // Drains everything main started so far, so the next started activity checked is what
        // handling the login result opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the login's result starts is looked at below
        }
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        // A second start here would mean the check-in screen opens twice.
        assertNull("the check-in screen opens once", shadowOf(main).getNextStartedActivity());

        final SignActivity sign = Robolectric.buildActivity(SignActivity.class, next).setup().get();
        assertEquals("张志远", text(sign, R.id.realname));
        assertEquals("服务时长：36小时", text(sign, R.id.service_time));
        // Granting before the tap lets the screen scan at once instead of asking for permissions.
        shadowOf(app).grantPermissions(ALL);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ScanActivity scan = startScan(sign, started);

        // The system creates the preview's surface once the window shows.
        android.view.SurfaceView preview = scan.findViewById(R.id.scan_preview);
        // Robolectric's fake surface holder does not call surfaceCreated itself, so each
        // registered callback is called here before the camera is read.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The scanner keeps its camera in the private field camera, read by reflection to reach
        // its shadow.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        // The frame is built at the preview size the camera reports, since NV21 data carries no
        // dimensions of its own.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Hands the frame to the preview callback the scanner registered, as a camera would for
        // each frame.
        shadowOf(camera).invokePreviewCallback(frameOf("drpd:61", size.width, size.height));
        waitFor("decoded", scan::isFinishing);
        returnScan(sign, started[0], scan);

        // Checking in with drpd:61 raises the hours from 36 to 39, and the toast names the 3
        // added.
        waitFor("checked in", () -> "服务时长：39小时".equals(text(sign, R.id.service_time)));
        assertEquals("打卡成功，服务时长增加3小时", ShadowToast.getTextOfLatestToast());
    }

    /** Only drpd: codes are sent; an activity not signed up for, and a second check-in, show the server's message. */
    @Test
    public void checkInRejectsForeignCodeUnapprovedAndRepeated() throws Exception {
        final SignActivity sign = openSign();
        shadowOf(app).grantPermissions(ALL);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];

        startScan(sign, started);
        returnCode(sign, started[0], "http://example.com/61");
        // A code without the drpd: prefix is turned away on the device, so the toast is there
        // without waiting for a reply.
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());

        idleFor(1000);
        startScan(sign, started);
        // drpd:62 is refused by the backend for lack of an approved sign-up, and the hours stay at
        // 36.
        returnCode(sign, started[0], "drpd:62");
        waitFor("unapproved", () -> "您没有通过该活动的报名审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务时长：36小时", text(sign, R.id.service_time));

        idleFor(1000);
        startScan(sign, started);
        returnCode(sign, started[0], "drpd:61");
        waitFor("checked in", () -> "服务时长：39小时".equals(text(sign, R.id.service_time)));

        idleFor(1000);
        startScan(sign, started);
        // Scanning drpd:61 a second time gets the backend's repeat message, and the hours stay at
        // 39.
        returnCode(sign, started[0], "drpd:61");
        waitFor("repeated", () -> "您已打过卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务时长：39小时", text(sign, R.id.service_time));
    }

    /** The older home screen locates on start; its saved fix is where a check-in starts from. */
    @Test
    public void homeScreenFixIsTheCheckInsStartingPosition() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        // Built directly, without a login, after the permissions are granted so it can start
        // locating.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Field client = HomeActivity.class.getDeclaredField("mlocationClient");
        client.setAccessible(true);
        assertTrue("location started", client.get(home) != null);
        // A fix with error code 0 counts as a success; it goes straight to onLocationChanged
        // instead of through the location service.
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(0);
        fix.setLatitude(36.78);
        fix.setLongitude(119.95);
        home.onLocationChanged(fix);

        Field lat = SignActivity.class.getDeclaredField("strLat");
        lat.setAccessible(true);
        // The check-in screen opened afterwards holds the saved latitude as the string 36.78 in
        // its private field strLat.
        assertEquals("36.78", lat.get(openSign()));
    }

    /**
     * The screen asks for the location first and, on a tap once that is granted, for the camera; it
     * scans once that is granted, and a refusal says why nothing opens. Taps reuse one location client.
     */
    @Test
    public void checkInAsksForPermissions() throws Exception {
        SignActivity sign = openSign();
        // With nothing granted, the first tap asks for location and starts no scanner.
        sign.findViewById(R.id.goto_scan).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(sign).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertTrue(!scanStarted(sign));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        idleFor(1000);
        // With location granted, the next tap asks for the camera under request code 2.
        sign.findViewById(R.id.goto_scan).performClick();
        Field client = SignActivity.class.getDeclaredField("mlocationClient");
        client.setAccessible(true);
        // Kept to check that later taps reuse this client instead of making a new one.
        Object located = client.get(sign);
        request = shadowOf(sign).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertTrue(!scanStarted(sign));

        // Robolectric does not answer permission requests, so the denial is delivered by hand; it
        // gives a toast and starts nothing.
        sign.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请手动打开摄像头权限,否则无法使用该功能", ShadowToast.getTextOfLatestToast());
        assertTrue(!scanStarted(sign));

        // Granted before the result is delivered, so the screen's own permission check agrees with
        // the GRANTED result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        sign.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(scanStarted(sign));
        idleFor(1000);
        // With both granted, a later tap scans straight away.
        sign.findViewById(R.id.goto_scan).performClick();
        assertTrue(scanStarted(sign));
        assertTrue(client.get(sign) == located);

        // With the camera but not the location, the location is asked for before scanning.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        idleFor(1000);
        sign.findViewById(R.id.goto_scan).performClick();
        request = shadowOf(sign).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertTrue(!scanStarted(sign));
    }

    /** A picture picked from the album is decoded: one without a code says so, one with the code returns it. */
    @Test
    public void scannerDecodesPickedPicture() throws Exception {
        Intent intent = new Intent();
        intent.setClassName("com.selravan.drpd", ScanActivity.class.getName());
        // Built from an explicit intent with no request behind it; its result is read from the
        // shadow afterwards.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();

        scan.findViewById(R.id.pic_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        // An all-white picture holds no code: the scanner shows a toast and stays open for another
        // try.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(save(blank, "blank.png")));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(!scan.isFinishing());

        // A picture with the code finishes the scanner with RESULT_OK and the text under the
        // result extra, the same extra returnCode sends.
        Bitmap code = CodeUtils.createImage("drpd:61", 400, 400, null);
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(save(code, "code.png")));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("drpd:61", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    /** Whether the screen has started the scanner (permission requests show up as started screens too). */
    private static boolean scanStarted(Activity activity) {
        // The flag is or-ed instead of returned at the first match, so the loop drains every
        // recorded start and later calls see only newer ones.
        boolean found = false;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component are skipped by the null check.
            found |= next.getComponent() != null && ScanActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    private Uri save(Bitmap bitmap, String name) throws Exception {
        // Written into the app's cache directory; a second call with the same name overwrites the
        // file.
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A file URI goes in the result's data, where a picker would put the chosen picture.
        return Uri.fromFile(file);
    }
}
