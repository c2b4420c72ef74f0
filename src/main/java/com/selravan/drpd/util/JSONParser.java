/*
 * Turns org.json objects into ContentValues, one string entry per key plus the full JSON text. The
 * array form converts each element from a start index into a list; both methods return what they
 * built so far when an element fails.
 */
package com.selravan.drpd.util;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    public static final ContentValues convertJsonToContentValue(JSONObject obj) {
        ContentValues ret = new ContentValues();
        // Stored before the keys, so a JSON key named original_data overwrites it.
        ret.put("original_data", obj.toString());
        try {
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                ret.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable th) {
        } finally {
            return ret;
        }
    }

    public static final ArrayList<ContentValues> convertJSONArrayToList(JSONArray list) {
        return convertJSONArrayToList(list, 0);
    }

    /**
     * Elements before offset are skipped; an offset at or past the array length gives an empty
     * list.
     */
    public static final ArrayList<ContentValues> convertJSONArrayToList(JSONArray array, int offset) {
        ArrayList<ContentValues> ret = new ArrayList();
        try {
            for (int i = offset; i < array.length(); i++) {
                ContentValues content = convertJsonToContentValue(array.getJSONObject(i));
                if (content != null) {
                    ret.add(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
        } finally {
            return ret;
        }
    }
}
