/*
 * Joins text out of a JSON result. For each element of the "ws" array it takes the "w" string of
 * the first "cw" entry and appends it. For example, {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]}
 * gives "ab".
 */
package com.weltanex.android.app.activity.inquiry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class InquiryJsonParser {
    public static String extractText(String str) {
        StringBuffer sb = new StringBuffer();
        // Any parse error, missing key or empty "cw" array is caught and printed, and the text
        // gathered before it is returned; so bad input gives a partial or empty string, never an
        // exception.
        try {
            JSONTokener tokener = new JSONTokener(str);
            JSONObject object = new JSONObject(tokener);
            JSONArray words = object.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject words1 = words.getJSONObject(i);
                JSONArray items = words1.getJSONArray("cw");
                JSONObject word = items.getJSONObject(0);
                sb.append(word.getString("w"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }
}
