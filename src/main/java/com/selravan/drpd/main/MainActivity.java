/*
 * Hosts a five-tab screen: onCreate reads cached category JSON from private storage, initActivity
 * builds one fragment per tab and shows the first, and changeTabBar swaps the visible fragment,
 * icons and text colours whenever setup or tabClick picks an index. The fragments array and
 * curTabIndex are the state that every tab switch reads and updates. Activity lifecycle callbacks
 * and activity results are forwarded by hand to every fragment the fragment manager holds. A
 * first-run dialog asks for base permissions or else starts an update check, and a back press
 * exits only when repeated within two seconds.
 */
package com.selravan.drpd.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.fragments.HomeFragment;
import com.selravan.drpd.fragments.MeFragment;
import com.selravan.drpd.fragments.NewsFragment;
import com.selravan.drpd.fragments.ServiceFragment;
import com.selravan.drpd.util.AppUpdateUtil;
import com.selravan.drpd.util.FileManager;
import com.selravan.drpd.util.PermissionUtils;
import com.selravan.drpd.util.SPHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity  {

    // 底部tab
    private ArrayList<ImageView> tabImgList;
    /**
     * Parallel to tabImgList: entry i of each list, and of fragments, belongs to the same tab,
     * filled in the fixed order news, video, main, service, me.
     */
    private ArrayList<TextView> tabTxtList;

    /**
     * One fragment per tab, indexed like the tab lists; the two NewsFragment instances differ only
     * in the category JSON they are given.
     */
    private Fragment[] fragments;
    /**
     * -1 means no tab has been shown yet, so the first changeTabBar call hides nothing and cannot
     * return early.
     */
    private int curTabIndex = -1;


    // 定位
    private AMapLocationClient mlocationClient = null;
    private static final int PERMISSION_LOCATION_CODE = 1;

    /**
     * Request code handed to requestBasePermission; the permission result callback below passes
     * every result to super without checking this code.
     */
    private static final int PERMISSION_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setHeaderTitle(R.layout.actionbar_home_layout, null);

        ButterKnife.bind(this);

        // Without readable saved categories the tabs still start, with no categories.
        JSONArray catNews = new JSONArray(), catVideo = new JSONArray();
        try {
            String json = FileManager.readFileFromPrivateDir(this, "cat_json");
            JSONObject jsonObject = new JSONObject(json);
            // Expects an object with errcode plus data.home and data.kan arrays; a missing file,
            // bad JSON, a missing key or a non-zero errcode all leave both arrays empty.
            if (jsonObject.getInt("errcode") == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                catNews = jsonObject.getJSONArray("home");
                catVideo = jsonObject.getJSONArray("kan");
            }
        } catch (Exception e) {
        }
        initActivity(catNews, catVideo);
    }


    private void initActivity(JSONArray cat_news, JSONArray cat_video) {
        tabImgList = new ArrayList<ImageView>();
        tabTxtList = new ArrayList<TextView>();
        int[] imgId = new int[]{R.id.tab_news_img, R.id.tab_video_img,
                R.id.tab_main_img, R.id.tab_service_img, R.id.tab_me_img};
        int[] txtId = new int[]{R.id.tab_news_txt, R.id.tab_video_txt,
                R.id.tab_main_txt, R.id.tab_service_txt, R.id.tab_me_txt};
        // Exactly five tabs; both id arrays here and the icon arrays in changeTabBar must keep
        // this length and order.
        for (int i = 0; i < 5; i++) {
            tabImgList.add(findViewById(imgId[i]));
            tabTxtList.add(findViewById(txtId[i]));
        }

        NewsFragment newsFragment = NewsFragment.newInstance(cat_news.toString());
        fragments = new Fragment[]{newsFragment,
                NewsFragment.newInstance(cat_video.toString()),
                HomeFragment.newInstance(),
                ServiceFragment.newInstance("http://city.portal.example/app/dash/drpd"),
                MeFragment.newInstance()};
        // The first fragment is added here, which is why changeTabBar never adds index 0; it must
        // exist before changeTabBar(0) below shows it.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newsFragment).show(newsFragment).commit();
        changeTabBar(0);

        // 其它权限
        checkPermission();
    }

    private void checkPermission() {
        String key = "is_show_permission";
        // A saved true flag means the dialog was answered once; from then on this method returns
        // before both the dialog and the update check.
        if (SPHelper.getSpBooleanValue(this, MainActivity.class.toString(), key))
            return;
        if (!PermissionUtils.checkBasePermission(this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.request_permission_layout, null);
            builder.setView(view);
            // Cancelling by back or an outside touch saves no flag, so the dialog appears again on
            // the next launch.
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            Window window = dialog.getWindow();
            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPHelper.saveSpValue(MainActivity.this, MainActivity.class.toString(), key, true);
                    dialog.dismiss();
                    // The flag is saved before the system request, so the dialog is not shown
                    // again even if the user then denies.
                    PermissionUtils.requestBasePermission(MainActivity.this, PERMISSION_CODE);
                }
            });
            view.findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPHelper.saveSpValue(MainActivity.this, MainActivity.class.toString(), key, true);
                    dialog.dismiss();
                }
            });
            // Width is screen width minus 200 px. The layout is set after show().
            window.setLayout(getResources().getDisplayMetrics().widthPixels - 200, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.drawable.white_radius);
        }

        // 版本更新
        else {
            // Reached only when the flag is unset and base permissions are already granted.
            new AppUpdateUtil(this).checkUpdate(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Called for each tab click through the generated binding; sets the header for that tab, then
     * switches to its index. Any other id does nothing.
     */
    public void tabClick(View view) {
        switch (view.getId()) {
            case R.id.tab_news:
                setHeaderTitle(R.layout.actionbar_home_layout, null);
                changeTabBar(0);
                break;
            case R.id.tab_video:
                setHeaderTitle("\u77b0\u5e73\u5ea6");
                changeTabBar(1);
                break;
            case R.id.tab_main:
                setHeaderTitle("志愿云");
                changeTabBar(2);
                break;
            case R.id.tab_service:
                setHeaderTitle("服务");
                changeTabBar(3);
                break;
            case R.id.tab_me:
                setHeaderTitle("我的");
                changeTabBar(4);
                break;
        }
    }

    protected void changeTabBar(int index) {
        // Re-selecting the current tab leaves icons, fragments and lifecycle calls untouched.
        if (curTabIndex == index)
            return;
        int[] ids = {R.mipmap.tab_news, R.mipmap.tab_video,
                R.mipmap.tab_main,
                R.mipmap.tab_service, R.mipmap.tab_me};
        int[] pressedIconIds = {R.mipmap.tab_news_pressed, R.mipmap.tab_video_pressed,
                R.mipmap.tab_main_pressed,
                R.mipmap.tab_service_pressed, R.mipmap.tab_me_pressed};
        // Every tab is reset to its normal icon and colour before the chosen one is marked, so
        // only one tab looks selected.
        for (int i = 0; i < tabImgList.size(); i++) {
            tabImgList.get(i).setImageResource(ids[i]);
            tabTxtList.get(i).setTextColor(getResources().getColor(R.color.tab_text_color));
        }
        tabImgList.get(index).setImageResource(pressedIconIds[index]);
        tabTxtList.get(index).setTextColor(getResources().getColor(R.color.tab_selected_color));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (curTabIndex >= 0)
            ft.hide(fragments[curTabIndex]);
        // Other fragments are added lazily on first selection; e.g. the first tap on service
        // (index 3) adds fragments[3], later taps only show it.
        if (!fragments[index].isAdded() && index != 0)
            ft.add(R.id.fragment_container, fragments[index]);
        fragments[index].setUserVisibleHint(true);
        ft.show(fragments[index]).commit();
        curTabIndex = index;
        // After the commit, added fragments get onResume when selected and onPause otherwise;
        // commit runs asynchronously, so a fragment added in this same transaction may not yet
        // report isAdded here.
        for (int i = 0; i < fragments.length; i++) {
            Fragment fr = fragments[i];
            if (fr.isAdded()) {
                if (i == index)
                    fr.onResume();
                else
                    fr.onPause();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // fragment result
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment's own request (its index in the high 16 bits) was handed to it by super;
        // requests the activity started reach every fragment.
        if ((requestCode >> 16) == 0 && fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            // E.g. an activity request 5 passes the check and each fragment receives 5; a fragment
            // request 0x10005 has 1 in the high bits and is not repeated here.
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragment.onActivityResult(0xffff & requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each lifecycle forwarder runs only on a non-null, non-empty list and calls the same
        // callback on every fragment the manager holds, hidden ones included.
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragment.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragment.onStop();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Page end and pause are recorded with the analytics library before fragments are paused;
        // onResume records the matching start.
        MobclickAgent.onPageEnd("mainActivity");
        MobclickAgent.onPause(this);
        // fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragment.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("mainActivity");
        MobclickAgent.onResume(this);

        // fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragment.onResume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The shared video player is held by the application object; it is destroyed here, before
        // super.onDestroy, whenever one is returned for this activity.
        AliyunVodPlayerView player = ((DrApplication) getApplication()).getAliyunVodPlayerView(this);
        if (player != null) {
            player.onDestroy();
        }
        super.onDestroy();

        // fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragment.onDestroy();
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * it.
     */
    private long timePoint = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A press at least 2000 ms after the last hint shows the hint again and consumes
                // the event; e.g. presses at 0 and 1500 ms let the second reach super, which by
                // default finishes the activity, while 0 and 2500 ms show the hint twice.
                if (System.currentTimeMillis() - timePoint >= 2000) {
                    timePoint = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
