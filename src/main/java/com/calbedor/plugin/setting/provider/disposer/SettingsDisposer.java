/*
 * Collects the font size, the sp mode and five stored notification and picture settings into one
 * JSON object, and returns it as a success result. Building the object only fails if a put throws.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.plugin.setting.storage.OwnerSpHelper;
import com.calbedor.plugin.setting.util.SettingVariables;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        int fontSize = OwnerSpHelper.getFontSize();
        int spMode = OwnerSpHelper.getSpMode();
        // The array is read by fixed index: 0 user messages, 1 system messages, 2 start time, 3
        // end time, 4 high-quality pictures. It must hold at least five entries.
        int[] sets = SettingVariables.getSettingsValue();
        JSONObject josnObj = new JSONObject();
        try {
            josnObj.put("fontsize", fontSize);
            josnObj.put("spmode", spMode);
            josnObj.put("notiusermsg", sets[0]);
            josnObj.put("notisysmsg", sets[1]);
            josnObj.put("notistarttime", sets[2]);
            josnObj.put("notiendtime", sets[3]);
            josnObj.put("highpic", sets[4]);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put discards the partial object and reports -1.
            return new DisposerResult(-1, "暂无数据").format();
        }
        return new DisposerResult(0, "", josnObj).format();
    }

}
