/*
 * Base class for the provider's request handlers: both execute variants return an empty string
 * unless overridden, and SettingProvider calls only the one-argument form.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

/**
 * 操作统一接口，如需添加其他方法，请不要修改原有方法声明，避免导致现有业务错误
 */
public abstract class AbsDisposer {

    /**
     * @param action 操作类型，如更新、删除、插入
     */
    public String execute(int action, Uri uri){
        return "";
    }

    /**
     * 解析uri，返回格式化字符串
     */
    public String execute(Uri uri){
        return "";
    }
}
