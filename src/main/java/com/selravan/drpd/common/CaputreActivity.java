/*
 * Records video from the device camera while showing a live preview on a TextureView. When the
 * texture becomes available, the camera is opened and previews at 1920x1080. The record button
 * toggles isRecord and calls record or stopRecord. record hands the unlocked camera to a
 * MediaRecorder that writes an MP4 under the public Movies directory. stopRecord locks and
 * releases the camera, then reopens it for preview on the surface saved at startup.
 */
package com.selravan.drpd.common;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;

import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;

import java.io.File;
import java.io.IOException;

public class CaputreActivity extends BaseActivity implements TextureView.SurfaceTextureListener{
    /**
     * 0 means idle and 1 means recording; btnClick flips it before calling record or stopRecord.
     */
    private int isRecord=0;
    TextureView previewView ; //预览控件
    private Camera camera; // 摄像头
    private SurfaceTexture surfaceTexture;
    private MediaRecorder mediaRecorder;
    /**
     * Set to the id last passed to openCamera; record reads it to choose the orientation hint.
     */
    private int current_camera;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caputre);
        setNormalHeader("录制视频",null);
        ButterKnife.bind(this);
        previewView.setSurfaceTextureListener(this);

    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        openCamera(0,surfaceTexture);
        // Kept so stopRecord can restart the preview on the same texture after releasing the
        // camera.
        this.surfaceTexture=surfaceTexture;

    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
    public void openCamera(int facing, SurfaceTexture surface) {
        current_camera=facing;
        camera=Camera.open(facing);
        Camera.Parameters parameters=camera.getParameters();
        try {
            parameters.setPreviewSize(1920, 1080);
            camera.setParameters(parameters);
            // Rotates only the displayed preview; recorded frames are turned by the orientation
            // hint set in record.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);

        }catch (IOException e){
        }
        camera.startPreview();
        previewView.setAlpha(1);
    }
    public void btnClick(View v){
        if (v.getId()==R.id.do_record){
            if(isRecord==0){
                isRecord=1;
                record();
            }else {
                isRecord=0;
                stopRecord();
            }
        }
    }
    public void record(){
        mediaRecorder=new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can use it; stopRecord and the prepare
        // failure path lock it again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // MediaRecorder needs this order: sources, then output format, then encoders and video
        // settings, then the output file, then prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(1920,1080);
        // 5*1024*1024 is 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5*1024*1024);
        mediaRecorder.setVideoFrameRate(60);
        // The hint is 270 for camera id 1 and 90 for id 0; only id 0 is passed to openCamera in
        // this class.
        if(current_camera==1) {
            mediaRecorder.setOrientationHint(270);
        }else if(current_camera==0){
            mediaRecorder.setOrientationHint(90);
        }
        File vdirFile=new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                        + File.separator +
                        "yuewu");
        if(!vdirFile.exists()){
            vdirFile.mkdirs();
        }
        // Each file name carries the current time in milliseconds, so recordings made one after
        // another get distinct names.
        mediaRecorder.setOutputFile(vdirFile.getPath() + File.separator +  "乐舞_" + System.currentTimeMillis() + ".mp4");
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        }catch (IOException e){
            e.printStackTrace();
            // Nothing records: back to idle, so the next tap records again.
            isRecord=0;
            mediaRecorder.release();
            camera.lock();
        }
    }
    public void stopRecord(){
        // Takes the camera back from the recorder before stopping it.
        camera.lock();
        mediaRecorder.stop();
        mediaRecorder.release();
        // the camera has to be released before it can be opened again
        camera.release();
        openCamera(0,surfaceTexture);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving ends a recording and frees the camera for other apps.
        if (isRecord == 1) {
            mediaRecorder.release();
        }
        if (camera != null) {
            camera.release();
        }
    }
}
