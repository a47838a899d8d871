/*
 * Ignores the URI and answers every request with a -1 failure result and a fixed message.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

public class SetShakeStateDisposer extends AbsDisposer {
    @Override
    public String execute(Uri uri) {
        return new DisposerResult(-1,"摇一摇唤起功能9.4.5停用").format();
    }

}
