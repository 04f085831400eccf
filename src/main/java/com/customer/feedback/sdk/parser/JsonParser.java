/*
 * Turns a reply-count JSON response into a ReplyModel holding the "reply_num" string and the "url"
 * of the first element of the "info" array. Null input, unparsable text, a missing key or an empty
 * array all yield the fallback pair "0" and the literal string "null".
 */
package com.customer.feedback.sdk.parser;

import com.customer.feedback.sdk.model.ReplyModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
    public static ReplyModel getReplyModel(String jsonStr) {
        ReplyModel model = new ReplyModel();
        if (jsonStr == null) {
            return whenError(model);
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            String replyNum = object.getString("reply_num");
            JSONArray infos = object.getJSONArray("info");
            model.reply_num = replyNum;
            if (infos != null && infos.length() > 0) {
                model.url = infos.getJSONObject(0).getString("url");
            } else {
                // reply_num was already set above, but this overwrites it with "0", so an empty
                // array discards the count.
                model = whenError(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = whenError(model);
        }
        return model;
    }

    private static ReplyModel whenError(ReplyModel model) {
        model.reply_num = "0";
        model.url = "null";
        return model;
    }
}
