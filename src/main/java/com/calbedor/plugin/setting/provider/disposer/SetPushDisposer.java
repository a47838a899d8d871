package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.setting.bean.GenxinSettingEntity;
import com.calbedor.plugin.setting.util.SettingVariables;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 *  统一存储推送所有信息接口，包含用户推送，系统推送，免扰
 */
public class SetPushDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        Log.i("setpush","SetPushDisposer------------>>>" + uri.toString());
        String returnCursor;
        // getQueryParameter decodes the value, so callers must URL-encode the JSON. A missing or
        // empty parameter, or one that is not JSON, returns -1 and writes nothing. Otherwise the
        // parsed entity is written to the settings file.
        String entityJson = uri.getQueryParameter("pushSetEntity");
        if (!TextUtils.isEmpty(entityJson)){
            Log.i("setpush","entityJson------------>>>" + entityJson);
            Gson mGson = new Gson();
            GenxinSettingEntity mGenxinSettingEntity;
            try {
                mGenxinSettingEntity = mGson.fromJson(entityJson, GenxinSettingEntity.class);
            } catch (JsonSyntaxException e) {
                return new DisposerResult(-1,"插入失败").format();
            }
            SettingVariables.writeGexinSettingFile(PluginContext.getInstance().getContext(), mGenxinSettingEntity);
            returnCursor = new DisposerResult(0,"").format();
        }else{
            returnCursor = new DisposerResult(-1,"插入失败").format();
        }
        return returnCursor;
    }

}
