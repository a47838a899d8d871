// Stand-in for the host's slip button: only its change-listener interface is used by the plug-in.
package com.calbedor.commonlib.view;

public class AHSlipButton {
    public interface OnChangedListener {
        void OnChanged(String name, boolean checkState);
    }
}
