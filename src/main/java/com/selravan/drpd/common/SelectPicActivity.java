/*
 * Gets a picture as a local file for the caller, either from the gallery or from the camera, and
 * can pass it through a square cropper. A gallery pick is copied into a new cache file and the
 * camera writes directly into one, so both paths reach afterPicture with pictureFile holding the
 * picture. afterPicture either sends that file to the cropper or finishes. The cropper's answer
 * finishes with the cropped file, or with the uncropped one when the cropper wrote nothing. Files
 * are shared with the camera and the cropper through the app's file provider, with uri grants to
 * each app that can answer.
 */
package com.selravan.drpd.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.PermissionUtils;
import com.selravan.drpd.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Picks a picture from the gallery or takes a photo, crops it when the int extra "crop" is 1 and a
 * cropper is installed, and returns RESULT_OK with the local file in the String extra "path".
 * Cancel, or Back, returns nothing.
 */
public class SelectPicActivity extends BaseActivity {
    private static final int PICK_CODE = 1;
    private static final int TAKE_CODE = 2;
    private static final int CROP_CODE = 3;
    private static final int PERMISSION_CODE = 4;

    /**
     * A value of 1 asks for cropping; any other value, including the default 0, skips it.
     */
    private int crop = 0;
    /**
     * The picture waiting for the camera or the cropper, and the cropper's output.
     */
    private File pictureFile;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        // The buttons sit at the bottom of the screen, without a title bar above.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        crop = getIntent().getIntExtra("crop", 0);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_pick:
                pickPicture();
                break;
            case R.id.btn_take:
                // PermissionUtils decides what is checked and what is requested; the answer
                // arrives in onRequestPermissionsResult under PERMISSION_CODE.
                if (PermissionUtils.checkPicture(this)) {
                    takePicture();
                } else {
                    PermissionUtils.requestPicturePermission(this, PERMISSION_CODE);
                }
                break;
        }
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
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

    private void takePicture() {
        try {
            // Each photo gets a new file. Its uri goes to the camera in EXTRA_OUTPUT, so the
            // full-size picture is written there.
            pictureFile = newFile();
            Uri uri = getFileUri(pictureFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            grantUri(intent, uri);
            startActivityForResult(intent, TAKE_CODE);
        } catch (Exception e) {
            // Failures in building the uri or in starting a camera app both end in this toast.
            e.printStackTrace();
            ToastUtils.show(this, "无法打开相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            // Only the camera is needed to take the photo; the pictures are kept in the app's own
            // folders.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                ToastUtils.show(this, "请手动打开摄像头权限,否则无法使用该功能");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery, camera or cropper leaves this screen open for another choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICK_CODE:
                // A pick that returns no uri is ignored, and the screen stays open.
                if (data == null || data.getData() == null) {
                    return;
                }
                try {
                    // The picture is copied into the app's own file, so the cropper and the
                    // returned path both work with a local file rather than another app's uri.
                    pictureFile = newFile();
                    copyToFile(data.getData(), pictureFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this, "读取图片失败");
                    return;
                }
                afterPicture();
                break;
            case TAKE_CODE:
                // A camera app may return RESULT_OK without writing the file. A missing or empty
                // file has length 0, and the screen then stays open.
                if (pictureFile != null && pictureFile.length() > 0) {
                    afterPicture();
                }
                break;
            case CROP_CODE:
                if (cropFile != null && cropFile.length() > 0) {
                    finishWith(cropFile);
                } else {
                    finishWith(pictureFile);
                }
                break;
        }
    }

    /**
     * Crops when asked to and a cropper answers the crop action; otherwise the picture is kept as
     * it is.
     */
    private void afterPicture() {
        if (crop == 1) {
            try {
                Uri source = getFileUri(pictureFile);
                // The crop is written to its own new file, so pictureFile stays available as the
                // fallback in onActivityResult.
                cropFile = newFile();
                Uri output = getFileUri(cropFile);
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(source, "image/*");
                intent.putExtra("crop", "true");
                // Requests a 1:1 crop scaled to 300 by 300 pixels and written as JPEG to the
                // output uri; return-data false keeps the picture itself out of the result intent.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat", "JPEG");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                // Checked before starting, so a device without a cropper finishes with the
                // uncropped picture instead of throwing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    grantUri(intent, source);
                    grantUri(intent, output);
                    startActivityForResult(intent, CROP_CODE);
                    return;
                }
            } catch (Exception e) {
                // Any failure here also falls through to returning the uncropped picture.
                e.printStackTrace();
            }
        }
        finishWith(pictureFile);
    }

    private void finishWith(File file) {
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A new file in the app's external cache, which the app's file provider shares with the
     * camera and the cropper.
     */
    private File newFile() {
        File dir = getExternalCacheDir();
        // getExternalCacheDir returns null when its storage is unavailable, and the internal cache
        // is used instead.
        if (dir == null) {
            dir = getCacheDir();
        }
        return new File(dir, "pic_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri getFileUri(File file) {
        // The authority has to match the provider declared for this app, and getUriForFile throws
        // for a file outside the provider's configured paths.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    /**
     * Lets every app that answers the intent read and write the uri.
     */
    private void grantUri(Intent intent, Uri uri) {
        // The flags cover a uri that the intent itself carries, while the per-package grants below
        // also cover one passed only in an extra such as EXTRA_OUTPUT. Call this after the
        // intent's action, data and type are set, because the query below matches apps against
        // them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    private void copyToFile(Uri uri, File file) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1; the finally block closes both
            // streams even when a read or write fails.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
