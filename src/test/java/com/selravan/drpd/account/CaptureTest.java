/*
 * Drives the capture screen against Robolectric's camera and media recorder shadows. The test
 * reads the activity's private camera and mediaRecorder fields to inspect their state. Three steps
 * are checked in turn: preview start, a record-and-stop cycle that reopens the camera, and leaving
 * the screen mid-recording.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.TextureView;

import com.selravan.drpd.R;
import com.selravan.drpd.common.CaputreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Field;

public class CaptureTest extends AccountTestBase {

    /**
     * Fields are looked up on CaputreActivity itself, so only fields that class declares can be
     * read.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = CaputreActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** The preview starts on the host's camera; the button starts and stops a recording. */
    @Test
    public void previewAndRecord() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera is registered under id 0 before the activity is built, so the
        // camera the activity opens has info to report.
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<CaputreActivity> controller = Robolectric.buildActivity(CaputreActivity.class).setup();
        CaputreActivity capture = controller.get();
        TextureView preview = capture.findViewById(R.id.preview_view);
        // No real surface ever becomes ready here, so the listener is called by hand with a 1080
        // by 1920 texture.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        Camera camera = (Camera) field(capture, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // 90 degrees is the rotation expected for a back camera shown in portrait.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        click(capture, R.id.do_record);
        MediaRecorder recorder = (MediaRecorder) field(capture, "mediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(1920, shadow.getVideoWidth());
        assertTrue(shadow.getOutputPath().endsWith(".mp4"));

        // A second tap stops the recording, which releases both the recorder and the camera and
        // then opens a fresh camera for the preview.
        click(capture, R.id.do_record);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertTrue(shadowOf(camera).isReleased());
        Camera reopened = (Camera) field(capture, "camera");
        assertNotSame(camera, reopened);
        assertTrue(shadowOf(reopened).isPreviewing());

        // Leaving while recording ends the recording and frees the camera.
        click(capture, R.id.do_record);
        // The new recorder's shadow is kept before teardown, so its state can still be checked
        // once the activity is destroyed.
        ShadowMediaRecorder second = shadowOf((MediaRecorder) field(capture, "mediaRecorder"));
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
        assertTrue(shadowOf(reopened).isReleased());
    }
}
