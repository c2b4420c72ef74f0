/*
 * Collects static helpers that screens call directly. buildUrl redirects request URLs to the
 * configured API host and can add the login token. Several helpers open the in-app web page
 * through one shared intent builder. The rest convert dp to px, open a map, show an alert, check a
 * mobile number and hide the keyboard. None of them keeps state between calls.
 */
package com.selravan.drpd.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.model.UserModel;

import java.net.URLEncoder;
import java.util.Locale;

public class ToolsUtil {

    /**
     * 短信验证码签名密钥（TripleDES）
     */
    public static String signKey = "drpdVolunteerSignKey2024";

    /**
     * 接口地址中写死的主机，请求时换成 manifest 中 meta-data API_HOST 的值
     */
    private static final String API_BASE = "http://api.volunteer.example";

    /**
     * 组装请求地址：替换接口主机，已登录且 withToken 时附加 token 参数
     */
    public static String buildUrl(String url, Context context, boolean withToken) {
        // Read on every call, so a changed meta-data value takes effect at once.
        String host = MetaHelper.getMetaValue(context, "API_HOST");
        // The host is swapped only when API_HOST is set and the URL starts with API_BASE; any
        // other URL is left as it is.
        if (!TextUtils.isEmpty(host) && url.startsWith(API_BASE)) {
            url = host + url.substring(API_BASE.length());
        }
        if (withToken) {
            UserModel userModel = UserModel.sharedInstance(context);
            if (userModel.isLogin()) {
                try {
                    // The token is added with "&" if the URL already has a query and with "?"
                    // otherwise. For example, with API_HOST set to H, API_BASE + "/a?p=2" becomes
                    // H + "/a?p=2&token=…", with the token URL-encoded.
                    url = url + (url.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(userModel.getToken(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * 单位转换   dp -> px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void startWebActivity(Context context, String title, String url) {
        context.startActivity(getWebIntent(context, title, url));
    }

    /**
     * requestCode 用于 startActivityForResult，context 不是 Activity 时直接打开
     */
    public static void startWebActivity(Context context, String title, String url, int requestCode) {
        Intent intent = getWebIntent(context, title, url);
        // Only an Activity can receive the result, so from another context the request code is
        // dropped and the page opens without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 带分享文字和分享图片的网页
     */
    public static void startWebActivity(Context context, String title, String url, String shareDesc, String sharePic) {
        Intent intent = getWebIntent(context, title, url);
        intent.putExtra("share_desc", shareDesc);
        intent.putExtra("share_pic", sharePic);
        context.startActivity(intent);
    }

    private static Intent getWebIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context without a new task is rejected by the
        // system.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 链接不为空时打开网页，标题为空时显示空标题
     */
    public static void checkUrl(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startWebActivity(context, title == null ? "" : title, url);
    }

    /**
     * 用地图应用显示位置，没有地图应用时提示
     */
    public static void showMap(Context context, double lat, double lng, String name, String address) {
        // When the name is empty, the address is used as the pin label.
        String label = TextUtils.isEmpty(name) ? address : name;
        // Locale.US keeps a "." decimal separator, and %f prints six decimals, for example 31.23
        // becomes 31.230000. The label is URI-encoded so spaces and brackets do not break the
        // query.
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", lat, lng, lat, lng, Uri.encode(label)));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking first avoids an ActivityNotFoundException on devices with no app that handles
        // geo: URIs.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "未找到地图应用");
        }
    }

    public static void showAlert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        // A null value is false; "12345678901" matches, while 10 digits or a leading "2" do not.
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token belongs to the whole window, so the keyboard closes whichever
            // view has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
