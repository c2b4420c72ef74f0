package com.selravan.drpd.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selravan.drpd.AppTestBase;
import com.selravan.drpd.R;
import com.selravan.drpd.fragments.MeFragment;
import com.selravan.drpd.main.MainActivity;

import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the Me tab, typing, clicking and handing a result back. */
public abstract class AccountTestBase extends AppTestBase {

    static final String IDCARD = "370000199001011234";
    static final String PHONE = "13800000001";

    /** The start as a user makes it, then the fifth tab. */
    protected MainActivity launchToMe() {
        MainActivity main = launchToMain();
        click(main, R.id.tab_me);
        assertNotNull(me(main));
        return main;
    }

    protected static MeFragment me(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        return null;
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

    /** The child's result reaches the activity that started it, as the system hands it back. */
    protected static void returnResult(Activity parent, Activity child) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(parent);
        instrumentation.callActivityOnStop(parent);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        instrumentation.callActivityOnRestart(parent);
        instrumentation.callActivityOnStart(parent);
        instrumentation.callActivityOnResume(parent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
