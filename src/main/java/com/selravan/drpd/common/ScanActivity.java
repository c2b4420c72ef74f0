/*
 * Reads one QR code and returns its text, either from live camera frames or from a picture chosen
 * in the album. The camera opens once the preview surface exists and the activity is resumed, and
 * it closes on every pause. Only one frame is requested at a time: onPreviewFrame hands it to a
 * background thread, and the result comes back to the main thread, which either finishes the
 * screen or asks for the next frame. Album pictures are shrunk and decoded on the main thread.
 * Both paths end in finishWith, which lets only the first code through.
 */
package com.selravan.drpd.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.ToastUtils;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Scans a QR code from the camera preview, or decodes one in a picture picked from the album, and
 * returns RESULT_OK with its text in the String extra "result".
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int PICK_CODE = 1;
    /**
     * Album pictures are scaled down until both sides fit this many pixels before decoding.
     */
    private static final int MAX_PICTURE_SIZE = 1024;

    private SurfaceView previewView;
    private Camera camera;
    private boolean hasSurface = false;
    /**
     * Set once a code is read, so frames still being decoded are ignored.
     */
    private boolean isDone = false;

    /**
     * Built in onCreate: QR codes only, text read as UTF-8, and a slower but more thorough search.
     * Both decode paths read these hints and never change them.
     */
    private Map<DecodeHintType, Object> hints;
    /**
     * Frames are decoded on this thread's looper so the main thread stays free; the thread lives
     * from onCreate to onDestroy.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Decode results are posted here, so the decode thread never touches camera or isDone itself.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // The layout has its own back button over the preview.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);

        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        decodeThread = new HandlerThread("scan");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        previewView = findViewById(R.id.scan_preview);
        previewView.getHolder().addCallback(this);
    }

    public void back(View view) {
        finish();
    }

    public void picAlbum(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // When no app answers ACTION_PICK for images, a general content picker is tried instead;
        // if neither exists, the toast below is shown.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, PICK_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "没有可用的相册");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera opens here when the surface survived a pause; otherwise in surfaceCreated.
        if (hasSurface) {
            openCamera(previewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on pause frees the camera for other apps; onResume opens it again.
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the decode looper; any frames still queued there are dropped.
        decodeThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard is needed because both surfaceCreated and onResume open the camera, and
        // openCamera also returns early while a camera is already open.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one; the next line then throws into the catch below.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when it is listed as supported, because setParameters
            // rejects values the camera does not support.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The back camera is mounted sideways, so the portrait preview is turned by 90 degrees.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers only the next frame to onPreviewFrame and is then
            // dropped until a failed decode re-arms it, so at most one frame is being decoded at a
            // time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed at a later step, so it is not held while
            // the album path is used.
            closeCamera();
            ToastUtils.show(this, "无法打开摄像头，可以从相册选择二维码");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before the preview stops, so no frame arrives after camera
            // is set to null.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One frame at a time is decoded off the main thread; a frame without a code asks for the
     * next one.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (isDone || camera == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The source covers the whole frame and reads only its luminance plane, which is
                // the first width*height bytes of the default NV21 layout; a 1280x720 preview
                // gives 921600 such bytes.
                final String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            finishWith(text);
                        } else if (camera != null && !isDone) {
                            // Re-armed only while the camera is open and no code has been read. A
                            // pause during decoding leaves camera null, so nothing is re-armed
                            // here, and the openCamera call in onResume sets up a new callback.
                            camera.setOneShotPreviewCallback(ScanActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * The text of the QR code in the source, or null when none is found. Each call has its own
     * reader, since frames and album pictures are decoded on different threads.
     */
    private String decode(LuminanceSource source) {
        try {
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an album pick that returns a uri is handled; a cancelled pick does nothing here.
        if (requestCode == PICK_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadBitmap(data.getData());
            if (bitmap == null) {
                ToastUtils.show(this, "读取图片失败");
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel. After loadBitmap scales the picture, each side is at most
            // 1024, so the array holds at most 1048576 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            String text = decode(new RGBLuminanceSource(width, height, pixels));
            if (text != null) {
                finishWith(text);
            } else {
                ToastUtils.show(this, "未识别到二维码");
            }
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // The sample size doubles until both sides fit within MAX_PICTURE_SIZE. A 4000x3000
            // picture tries 1, 2 and then 4, and decodes at about 1000x750. If the size could not
            // be read, outWidth and outHeight are -1 and the size stays at 1.
            while (options.outWidth / sampleSize > MAX_PICTURE_SIZE || options.outHeight / sampleSize > MAX_PICTURE_SIZE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void finishWith(String text) {
        // A camera frame and an album picture could each produce a code; only the first one sets
        // the result.
        if (isDone) {
            return;
        }
        isDone = true;
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
