/*
 * Builds the JSON reply that every provider request returns: a returncode, a message and an
 * optional result object, serialized by format.
 */
package com.calbedor.plugin.setting.provider.disposer;

import org.json.JSONException;
import org.json.JSONObject;

public class DisposerResult {

    private int returncode = 0;
    private String msg;
    private JSONObject result;

    public DisposerResult(int code, String message){
        this.returncode = code;
        this.msg = message;
    }

    public DisposerResult(int code, String message, JSONObject result){
        this.returncode = code;
        this.msg = message;
        this.result = result;
    }

    public String format(){
        JSONObject jsonroot = new JSONObject();
        try
        {
            jsonroot.put("returncode", returncode);
            jsonroot.put("message", msg);
            // The result key is left out when no result was given, so failure replies carry only
            // returncode and message.
            if(result != null){
                jsonroot.put("result", result);
            }
        }
        catch (JSONException e)
        {
            // A JSONException is only printed, and format still returns whatever keys were added
            // before the failure.
            e.printStackTrace();
        }
        return jsonroot.toString();
    }
}
