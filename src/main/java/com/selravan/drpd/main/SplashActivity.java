/*
 * Shows a welcome image cropped to the screen's aspect ratio, then gates startup on a stored
 * privacy-consent flag. Without consent, a non-cancelable dialog with two linked policy titles is
 * shown. Agreeing initialises the third-party SDKs, starts the category download, saves the flag
 * and starts the 3-second timer; refusing exits the process. With consent already given, the
 * download and timer start at once, and system bars are hidden on Huawei devices. The category
 * response is written to the private file "cat_json".
 */
package com.selravan.drpd.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.util.FileManager;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.SPHelper;
import com.selravan.drpd.util.SystemUtils;
import com.selravan.drpd.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Leaving the splash needs two flags: isTimer (the 3-second delay) and isEnd (category download
 * done or failed). Whichever finishes second opens MainActivity; after a failed download it
 * starts from the categories an earlier launch saved, or none.
 */
public class SplashActivity extends AppCompatActivity implements CancelAdapt {

    /**
     * Message 0 is the 3-second timer. It sets isTimer and moves on only if the download has
     * already finished; any other message is ignored.
     */
    private DelayHandler delayHandler = new DelayHandler(this);
    private static class DelayHandler extends Handler {
        SplashActivity splashActivity;

        public DelayHandler(SplashActivity splashActivity) {
            this.splashActivity = splashActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    if (splashActivity == null) {
                        return;
                    }
                    splashActivity.isTimer = true;
                    if (splashActivity.isEnd) {
                        splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));

                        splashActivity.finish();
                    }
                }
                break;
            }
        }
    };

    ImageView welcomeImg;

    /**
     * Both flags start false. Each finishing path sets its own flag, then checks the other one.
     */
    public boolean isEnd = false;
    public boolean isTimer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        //防止启动图片拉伸
        Bitmap map = BitmapFactory.decodeResource(getResources(), R.mipmap.welcome);
        // Crops the image to the screen ratio around its centre. With a 1080x1920 screen (ratio
        // 1.78) and a 1080x2400 image (ratio 2.22), the image is taller. The kept height is
        // 1.78*1080 = 1920, and the top offset is (2400-1920)/2 = 240.
        try {
            DisplayMetrics screen = getResources().getDisplayMetrics();
            float screenScale = (float) (screen.heightPixels ) / screen.widthPixels;

            float pictureScale = (float) map.getHeight() / map.getWidth();

            if (pictureScale > screenScale) {
                Bitmap bmp = Bitmap.createBitmap(map, 0, (map.getHeight() - (int)(((float)screen.heightPixels)/screen.widthPixels * map.getWidth())) / 2,
                        map.getWidth(), (int)(((float)screen.heightPixels)/screen.widthPixels * map.getWidth()));
                welcomeImg.setImageBitmap(bmp);
            }
            else {
                // Here the image is relatively wider. With a 1080x1920 screen and a 1080x1600
                // image, the kept width is 0.5625*1600 = 900, and the left offset is (1080-900)/2
                // = 90.
                Bitmap bmp = Bitmap.createBitmap(map, (map.getWidth() - (int)(((float)screen.widthPixels)/screen.heightPixels * map.getHeight())) / 2, 0,
                        (int)(((float)screen.widthPixels)/screen.heightPixels * map.getHeight()), map.getHeight());
                welcomeImg.setImageBitmap(bmp);
            }
        }
        catch (Exception e) {
            // Any exception while cropping falls back to showing the whole image.
            welcomeImg.setImageBitmap(map);
        }

        // Without consent, no request is made and no timer starts until the user agrees in the
        // dialog.
        if (!isConfirmPrivacy()) {
            showPrivacy();
        } else {
            getCatList();
            // Bars are hidden only on this already-consented path; the agree button does not do
            // it.
            if (SystemUtils.getDeviceBrand().toLowerCase().contains("huawei")) {
                hideBottomUIMenu();
            }
            delayHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * API 12–18 takes the first branch. API 19 and up hides the navigation and status bars in
     * sticky immersive mode. API 11 and lower is left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    
    private void showPrivacy() {
        String privacy = getResources().getString(R.string.privacy_content);
        // The first 《…》 pair links to the privacy page and the last pair to the second page. The
        // URL span stops before 》, while the colour span (end + 1) includes it. For example, with
        // 《 at 3 and 》 at 8, the link covers 3–7 and the colour covers 3–8.
        int start = privacy.indexOf("《");
        int end = privacy.indexOf("》");

        SpannableString ss = new SpannableString(privacy);
        ss.setSpan(new URLSpan("http://portal.example/support/privacy.html"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alivc_blue)), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = privacy.lastIndexOf("《");
        end = privacy.lastIndexOf("》");
        ss.setSpan( new URLSpan("http://portal.example/support/apppri.html"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alivc_blue)), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.request_privacy_layout, null);
        builder.setView(view);
        TextView content = view.findViewById(R.id.privacy_content);
        content.setText(ss);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Not cancelable, so the user must press one of the two buttons.
        builder.setCancelable(false);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The window size set below is applied after show().
        Window dialogWindow = dialog.getWindow();

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrApplication) SplashActivity.this.getApplication()).initThirdSdk();
                getCatList();
                dialog.dismiss();
                SPHelper.saveSpValue(SplashActivity.this, SplashActivity.class.toString(), "is_confirm_privacy", true);

                delayHandler.sendEmptyMessageDelayed(0, 3000);
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing ends the process and saves nothing, so the dialog appears again on the
                // next launch.
                System.exit(0);

                SplashActivity.this.finish();
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dw = dm.widthPixels; //获取手机屏幕宽(px)
        // The dialog is the screen width minus 200 px (1080 → 880).
        int width = dw - 200;
        dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(R.drawable.white_radius);
    }

    /**
     * Reads the same name string (SplashActivity.class.toString()) and key that the agree button
     * writes, defaulting to false.
     */
    private boolean isConfirmPrivacy() {
        return SPHelper.getSpBooleanValue(this, SplashActivity.class.toString(), "is_confirm_privacy", false);
    }

    private void getCatList() {
        // Success stores the raw body without checking it; failure shows a toast. Either way isEnd
        // is set, and MainActivity opens now only if the timer has already fired.
        RequestUtils.SharedInstance(this).getCatList(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String results = new String(responseBody);
                FileManager.saveFileToPrivateDir(SplashActivity.this, "cat_json", results);
                isEnd = true;
                if (isTimer) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));

                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.show(SplashActivity.this, "数据加载失败，请确认是否连接网络");
                isEnd = true;
                if (isTimer) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));

                    finish();
                }
            }
        });
    }

}
