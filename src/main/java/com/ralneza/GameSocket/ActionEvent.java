/*
 * Pairs an action name with a JSON payload and turns them into one message object with the keys
 * "action" and "data".
 */
package com.ralneza.GameSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionEvent {
    private String action;
    private JSONObject data;

    public ActionEvent(String action, JSONObject data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", action);
            obj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
