// Stand-in for the host app's skin observable: tells its registered observers that the skin changed.
package com.calbedor.mainlib.common.skin;

import java.util.Observable;

@SuppressWarnings("deprecation")
public class AtSkinObserable extends Observable {
    public void notifySkinChange() {
        setChanged();
        notifyObservers();
    }
}
