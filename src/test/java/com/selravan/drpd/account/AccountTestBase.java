package com.selravan.drpd.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selravan.drpd.AppTestBase;
import com.selravan.drpd.R;
import com.selravan.drpd.main.MainActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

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

    /** A view of the Me tab (other tabs hold views of the same ids). */
    protected static String meText(MainActivity main, int id) {
        return ((TextView) me(main).getView().findViewById(id)).getText().toString();
    }

    protected static void clickMe(MainActivity main, int id) {
        me(main).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A piece of the backend's state (its Store's field), as a test sets up what other screens would have done. */
    @SuppressWarnings("unchecked")
    protected <T> T state(String name) throws Exception {
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(backend);
        Field field = store.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(store);
    }

    /** The backend's row of the user with that id card, or null. */
    protected JSONObject user(String idcard) throws Exception {
        for (JSONObject u : this.<List<JSONObject>>state("users")) {
            if (u.optString("idcard").equals(idcard)) {
                return u;
            }
        }
        return null;
    }

    /** Taps the SMS button, waits for the backend's reply and gives the code it sent. */
    protected String smsCode(Activity activity, int button, String phone) {
        click(activity, button);
        waitFor("sms code", () -> backend.lastSmsCode(phone) != null);
        return backend.lastSmsCode(phone);
    }

    /** The child's result reaches the activity that started it, as the system hands it back. */
    protected static void returnResult(Activity parent, Activity child) {
        backTo(parent, new Runnable() {
            @Override
            public void run() {
                shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
            }
        });
    }

    /** The activity is covered by others and comes back (with a result, when given). */
    protected static void backTo(Activity activity, Runnable result) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        if (result != null) {
            result.run();
        }
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the items of the latest list dialog and confirms it. */
    protected static void choose(int... positions) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int position : positions) {
            list.performItemClick(null, position, position);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the latest date picker (and then the time picker, when one follows) and confirms. */
    protected static void pickDate(int year, int month, int day, int... hourMinute) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (hourMinute.length == 2) {
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(hourMinute[0], hourMinute[1]);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
