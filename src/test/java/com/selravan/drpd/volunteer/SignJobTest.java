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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.common.ScanActivity;
import com.selravan.drpd.common.SignActivity;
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

    private static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SignActivity openSign() throws Exception {
        login("370000199001011234", "123456");
        MainActivity main = homeTab();
        main.findViewById(R.id.scan_layout).performClick();
        return startNext(main, SignActivity.class);
    }

    /** The scanner that the check-in screen opened. */
    private static ScanActivity startScan(SignActivity sign, ShadowActivity.IntentForResult[] started) {
        sign.findViewById(R.id.goto_scan).performClick();
        started[0] = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScanActivity.class, started[0].intent).setup().get();
    }

    /** Hands the scanner's answer back to the check-in screen, as the system does when it finishes. */
    private static void returnScan(SignActivity sign, ShadowActivity.IntentForResult started, ScanActivity scan) {
        assertTrue(scan.isFinishing());
        shadowOf(sign).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private static void returnCode(SignActivity sign, ShadowActivity.IntentForResult started, String code) {
        shadowOf(sign).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    /** A camera frame (NV21) that shows the QR code of text on white. */
    private static byte[] frameOf(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height - 80, height - 80);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }

    /**
     * Job 6: logged out, the scan entry logs in first and goes on to the check-in screen once; the
     * camera reads the leader's code and the check-in credits the hours on screen.
     */
    @Test
    public void scanLoggedOutLogsInThenCameraCheckInCreditsHours() throws Exception {
        MainActivity main = homeTab();
        main.findViewById(R.id.scan_layout).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BindActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        final BindActivity bind = Robolectric.buildActivity(BindActivity.class, toLogin.intent).setup().get();
        ((EditText) bind.findViewById(R.id.idcard)).setText("370000199001011234");
        ((EditText) bind.findViewById(R.id.password)).setText("123456");
        ((CheckBox) bind.findViewById(R.id.fwtk_radio_btn)).setChecked(true);
        bind.findViewById(R.id.dosubmit).performClick();
        waitFor("login", bind::isFinishing);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the login's result starts is looked at below
        }
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the check-in screen opens once", shadowOf(main).getNextStartedActivity());

        final SignActivity sign = Robolectric.buildActivity(SignActivity.class, next).setup().get();
        assertEquals("张志远", text(sign, R.id.realname));
        assertEquals("服务时长：36小时", text(sign, R.id.service_time));
        shadowOf(app).grantPermissions(ALL);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ScanActivity scan = startScan(sign, started);

        // The system creates the preview's surface once the window shows.
        android.view.SurfaceView preview = scan.findViewById(R.id.scan_preview);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameOf("drpd:61", size.width, size.height));
        waitFor("decoded", scan::isFinishing);
        returnScan(sign, started[0], scan);

        waitFor("checked in", () -> "服务时长：39小时".equals(text(sign, R.id.service_time)));
        assertEquals("打卡成功，服务时长增加3小时", ShadowToast.getTextOfLatestToast());
    }
}
