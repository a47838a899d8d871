/*
 * Handles a push-setting update request: it reads the user and system push flags from the URI
 * query, writes them to the local push-setting file, then sends them to the server. The request
 * entity takes the quiet-hour start and end times from the stored settings array, and it is sent
 * under the current user id. The request goes out through SaveSettingServant, and its listener
 * writes the full setting file only after the server accepts the change. execute returns a success
 * result before the server answers, so a later network failure is only logged.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.setting.bean.GenxinSettingEntity;
import com.calbedor.plugin.setting.servant.SaveSettingServant;
import com.calbedor.plugin.setting.util.SettingVariables;

public class SetPushUpdateDisposer extends AbsDisposer {
    public static final String TAG = "setpush";

    @Override
    public String execute(Uri uri) {
        Log.i(TAG,"SetPushUpdateDisposer execute ");
        String userPushSet = uri
                .getQueryParameter("userPushSet");
        String sysPushSet = uri
                .getQueryParameter("sysPushSet");
        // These defaults survive only when a parameter is absent, and the emptiness check below
        // then rejects that case anyway.
        int userPush = 0;
        int sysPush = 0;
        // A non-numeric value returns -1 and writes nothing, like a missing one.
        try {
            if (!TextUtils.isEmpty(userPushSet)) {
                userPush = Integer.parseInt(userPushSet);
            }
            if (!TextUtils.isEmpty(sysPushSet)) {
                sysPush = Integer.parseInt(sysPushSet);
            }
        } catch (NumberFormatException e) {
            return new DisposerResult(-1, "插入失败").format();
        }
        // Both flags are required. For example, userPushSet=1 with no sysPushSet fails here, and
        // nothing is written.
        if (TextUtils.isEmpty(userPushSet) || TextUtils.isEmpty(sysPushSet)) {
            return new DisposerResult(-1, "插入失败").format();
        } else {
            // Argument order is system flag first, then user flag. With userPushSet=1 and
            // sysPushSet=0, this call receives (0, 1).
            SettingVariables.writePushSettingFileOnly(
                    PluginContext.getInstance().getContext(), sysPush, userPush);
            // Indexes 2 and 3 hold the notification start and end times, the same slots that
            // SettingsDisposer reports as notistarttime and notiendtime.
            int[] sets = SettingVariables.getSettingsValue();
            GenxinSettingEntity oldEntity = new GenxinSettingEntity();
            oldEntity.setAllowPerson(userPush);
            oldEntity.setAllowSystem(sysPush);
            oldEntity.setStartTime(sets[2]);
            oldEntity.setEndTime(sets[3]);
            oldEntity.setDeviceType(GexinConfigData.getDeviceType());
            // Without a logged-in user the request is sent with user id 0.
            int mUserId = 0;
            if (UserHelper.getUser() != null) {
                mUserId = UserHelper.getUser().getUserId();
            }
            saveSetting(mUserId,oldEntity);
            // Success here means only that the local write happened and the request was started,
            // not that the server sync succeeded.
            return new DisposerResult(0, "").format();
        }
    }


    /**
     * Runs asynchronously. The local push file was already written before this call, so a failed
     * sync leaves the local flags changed while the full setting file is left as it was.
     */
    private void saveSetting(int userId,final GenxinSettingEntity oldEntity){
        if(oldEntity != null){
            Log.i(TAG,"SetPushUpdateDisposer#saveSetting"
                    +" pushType:"+oldEntity.getDeviceType());
            SaveSettingServant servant = new SaveSettingServant();
            servant.saveSettings(userId, oldEntity, new ResponseListener<CommonResultEntity>() {
                @Override
                public void onReceiveData(CommonResultEntity data, EDataFrom dataFrom, Object tag) {
                    LogUtil.e(TAG,"onReceiveData data:"+data);
                    // A null body or a nonzero return code skips the write, so the file only
                    // reflects settings the server confirmed.
                    if(data != null && data.getReturnCode() == 0){
                        //写入配置到本地，已成功与服务器同步
                        SettingVariables.writeGexinSettingFile(PluginContext.getInstance().getContext(),
                                oldEntity);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    // Failure is only logged, and no retry or rollback of the earlier local write
                    // happens.
                    LogUtil.e(TAG,"errorcode:"+error.errorcode+" errorMsg:"+error.errorMsg);

                }
            });
        }
    }



}
