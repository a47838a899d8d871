// Stand-in for the host's voice wake-up module: the device is not supported until a test says otherwise.
package com.calbedor.ahai.floatingball;

public class WakeUpUtil {
    private static boolean supported;

    public static boolean isSupported() {
        return supported;
    }

    public static void setSupported(boolean value) {
        supported = value;
    }
}
