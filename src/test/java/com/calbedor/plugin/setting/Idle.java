/*
 * Polls up to 500 times, draining the main looper before each check and sleeping 20 ms after each
 * miss, for about ten seconds in all. It returns false instead of failing, so the caller asserts.
 */
package com.calbedor.plugin.setting;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until a condition holds, for work that ends on a worker thread. */
public final class Idle {
    private Idle() {
    }

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
