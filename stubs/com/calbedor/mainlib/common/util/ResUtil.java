// Stand-in for the host app's skin resources: night mode and auto night mode kept in SharedPreferences, and the
// host's "ahlib_x" resources looked up as "x" among the plug-in's own resources.
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.calbedor.framework.core.PluginContext;

public class ResUtil {
    private static final String PREFS = "ahlib_skin";
    private static final String KEY_NIGHT = "night_mode";
    private static final String KEY_AUTO_NIGHT = "auto_night_mode";

    public static int getColor(Context context, String name) {
        int id = id(context, name, "color");
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = id(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static int getLibDrawableResource(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static boolean isNightMode() {
        return getNightMode() == 1;
    }

    public static int getNightMode() {
        return prefs().getInt(KEY_NIGHT, 0);
    }

    /** Stores night mode (1 night, 0 day); the open screens re-skin through their own hooks. */
    public static void setNightMode(Context context, int mode) {
        prefs().edit().putInt(KEY_NIGHT, mode).apply();
    }

    public static boolean isAutoNightMode() {
        return prefs().getInt(KEY_AUTO_NIGHT, 0) == 1;
    }

    /** Where SpHelper.setAutoSkinMode stores the auto night switch (1 on, 0 off). */
    public static void setAutoNightMode(int mode) {
        prefs().edit().putInt(KEY_AUTO_NIGHT, mode).apply();
    }

    private static int id(Context context, String name, String type) {
        String n = name.startsWith("ahlib_") ? name.substring(6) : name;
        return context.getResources().getIdentifier(n, type, context.getPackageName());
    }

    private static SharedPreferences prefs() {
        return PluginContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
