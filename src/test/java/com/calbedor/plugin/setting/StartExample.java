/*
 * Builds an Intent for the chosen activity from system properties and runs it through
 * Robolectric's setup lifecycle. It then gives background work about a second of looper turns and
 * walks the window's view tree, printing what is visible.
 */
package com.calbedor.plugin.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): does the host's part and no more. Robolectric creates
 * SettingApplication from the manifest; this opens SettingActivity, or the activity named by
 * -Dactivity (a class name under com.calbedor.plugin.setting) with -Dextras=key=value,..., lets the
 * main looper run and prints the texts the screen shows. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "ui.activity.SettingActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.calbedor.plugin.setting." + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String pair : System.getProperty("extras", "").split(",")) {
            // Splitting with limit 2 keeps any later = in the value; an empty or key-only pair is
            // skipped, and that covers the empty default.
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            // Digit-only values become int extras, so id=42 is put as 42 while id=4a stays a
            // String; the digits must fit in an int.
            if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Twenty rounds of idling with 50 ms sleeps let work finished on other threads post its
        // results before anything is printed.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("== " + cls.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // CompoundButton is tested first because it is also a TextView, and it prints its on or
        // off state even when its label is empty.
        if (view instanceof CompoundButton) {
            System.out.println((((CompoundButton) view).isChecked() ? "[on]  " : "[off] ") + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
