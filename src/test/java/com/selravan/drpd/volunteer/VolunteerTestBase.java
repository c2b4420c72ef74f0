package com.selravan.drpd.volunteer;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selravan.drpd.AppTestBase;
import com.selravan.drpd.R;
import com.selravan.drpd.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;


/** Helpers shared by the volunteer job tests. */
public abstract class VolunteerTestBase extends AppTestBase {

    /** The start, then the third tab (volunteer home) with its first page shown. */
    protected MainActivity homeTab() {
        final MainActivity main = launchToMain();
        main.findViewById(R.id.tab_main).performClick();
        waitFor("volunteer home", () -> main.findViewById(R.id.corp_number) != null
                && ((TextView) main.findViewById(R.id.corp_number)).length() > 0);
        return main;
    }

    /** Rows of a list as the app's adapter binds them: the text of view id in each row (null when the row has none). */
    protected static List<String> rowTexts(RecyclerView rlv, int id) {
        RecyclerView.Adapter adapter = rlv.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rlv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : null);
        }
        return texts;
    }

    /** The bound view of one row, so that it can be clicked. */
    protected static View row(RecyclerView rlv, int position) {
        RecyclerView.Adapter adapter = rlv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rlv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Scrolls a list down by a screenful, as a finger would. */
    protected static void scrollDown(RecyclerView rlv) {
        rlv.scrollBy(0, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Restarts the backend with count more rows in the seed list key, each a copy of its first row
     * with id from 1000 and name (or title) field + number.
     */
    protected void restartWithMoreRows(String key, String field, int count) throws Exception {
        reseed(seed -> {
            JSONArray rows = seed.getJSONArray(key);
            JSONObject first = rows.getJSONObject(0);
            for (int i = 0; i < count; i++) {
                JSONObject copy = new JSONObject(first.toString());
                copy.put("id", 1000 + i);
                copy.put(field, first.getString(field) + (i + 1));
                rows.put(copy);
            }
        });
    }
}
