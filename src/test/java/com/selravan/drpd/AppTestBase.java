package com.selravan.drpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selravan.drpd.fragments.MeFragment;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.main.SplashActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.RequestUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Every job test runs the app's own classes against the backend replacement (stubs/java/backend),
 * started afresh on a free port, with the app's API_HOST setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        setNetwork(true);
        // The app keeps these singletons for the process; each test is a new process here.
        clearStatic(RequestUtils.class, "requestUtils");
        clearStatic(UserModel.class, "userModel");
        // ButterKnife switches bound clicks off until the looper runs; a test may end before that.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Down points the app's API_HOST setting at a closed port, so its requests fail as offline. */
    protected void setNetwork(boolean up) {
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("API_HOST", "http://localhost:" + (up ? backend.getPort() : 1));
    }

    /** A change to the seed, made before the backend starts again with it. */
    protected interface SeedEdit {
        void edit(JSONObject seed) throws Exception;
    }

    /** Starts the backend again from an edited copy of the seed (e.g. more rows, for paging). */
    protected void reseed(SeedEdit edit) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-seed.json")),
                StandardCharsets.UTF_8));
        edit.edit(seed);
        File file = new File("target/seed-" + System.nanoTime() + ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        backend.stop();
        System.setProperty("backend.seed", file.getPath());
        try {
            backend = BackendServer.start(0);
        } finally {
            System.clearProperty("backend.seed");
            file.delete();
        }
        setNetwork(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (the HTTP replies arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a list (or scroll view) tells its listener when the user scrolls it, even with too few rows to move. */
    protected static void scrolled(View view) throws Exception {
        Method method = view instanceof RecyclerView
                ? RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class)
                : View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        method.setAccessible(true);
        method.invoke(view, view instanceof RecyclerView ? new Object[] {0, 0} : new Object[] {0, 0, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the replies already on their way arrive. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 1000;
        waitFor("replies", () -> System.currentTimeMillis() > end);
    }

    /** Lets the main looper's clock run on, for delayed messages. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in through the backend's seeded user, the way BindActivity stores the reply. */
    protected void login(String idcard, String pwd) throws Exception {
        final String[] reply = new String[1];
        RequestUtils.SharedInstance(app).doLogin(idcard, pwd, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body) {
                reply[0] = new String(body);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body, Throwable error) {
                reply[0] = "failed";
            }
        });
        waitFor("login", () -> reply[0] != null);
        UserModel.sharedInstance(app).loginSuccess(app, reply[0]);
    }

    /** Runs the start as a user does: the launcher, the privacy consent, the categories, the main screen. */
    protected ActivityController<MainActivity> launchMainController() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", privacy);
        privacy.findViewById(R.id.btn_ok).performClick();
        waitFor("categories", () -> splash.isEnd);
        idleFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    protected MainActivity launchToMain() {
        return launchMainController().get();
    }

    protected static MeFragment me(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        fail("no Me tab");
        return null;
    }

    /** What a pull-down gesture ends in: the layout's refresh listener. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
