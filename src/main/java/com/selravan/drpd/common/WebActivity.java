/*
 * Loads the page named in the extras with scripts enabled, exposes a bridge object that the page's
 * scripts call into, and offers sharing from the header when share text or a picture is supplied.
 * loadPage builds the address each time it runs and is called again after a successful login
 * result.
 */
package com.selravan.drpd.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JsBridgeUtil;
import com.selravan.drpd.util.ShareUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 网页：extras title、url，有 share_desc 或 share_pic 时标题栏右侧可分享。
 * 页面通过 JsBridgeUtil 调用 WebApiAction；页面发起的登录（请求码 1）成功后重新加载。
 */
public class WebActivity extends BaseActivity {
    /**
     * A login started under this code reloads the page when it returns RESULT_OK.
     */
    private static final int REQUEST_LOGIN_CODE = 1;

    private WebView webView;
    private String title;
    private String url;
    private String shareDesc;
    private String sharePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        shareDesc = intent.getStringExtra("share_desc");
        sharePic = intent.getStringExtra("share_pic");

        // Either share field on its own enables sharing, and doShare fills in whichever is
        // missing.
        if (!TextUtils.isEmpty(shareDesc) || !TextUtils.isEmpty(sharePic)) {
            setNormalHeaderWithShare(title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One listener serves the whole header: the right area shares, and a click on
                    // any other view closes the screen.
                    if (v.getId() == R.id.header_right_layout) {
                        doShare();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            setNormalHeader(title, null);
        }

        webView = findViewById(R.id.web_view);
        // Scripts must be enabled for the page to reach the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page's scripts reach the bridge under the name JsBridgeUtil.NAME.
        webView.addJavascriptInterface(new JsBridgeUtil(this, webView), JsBridgeUtil.NAME);
        loadPage();
    }

    /**
     * The token rides on the address, so the page is built again after a login.
     */
    private void loadPage() {
        // With no url, the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(ToolsUtil.buildUrl(url, this, true));
        }
    }

    private void doShare() {
        // Blank share text falls back to the page address, and no picture to the bundled logo.
        new ShareUtils(this)
                .shareWeb(url, title,
                        TextUtils.isEmpty(shareDesc) ? url : shareDesc,
                        TextUtils.isEmpty(sharePic) ? R.mipmap.share_logo : sharePic)
                .setOnShareResult(new ShareUtils.OnShareResult() {
                    @Override
                    public void shareResult(int result, SHARE_MEDIA share_media) {
                        // Only result 0 is reported to the user; other results pass silently.
                        if (result == 0) {
                            ToastUtils.show(WebActivity.this, "分享成功");
                        }
                    }
                }).doShare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves the page as it was.
        if (requestCode == REQUEST_LOGIN_CODE && resultCode == RESULT_OK) {
            loadPage();
        }
    }
}
