// Stand-in for the host video player's preferences: the auto-play type (0 all networks, 1 Wi-Fi only, 2 off)
// kept in SharedPreferences, Wi-Fi only by default.
package com.calbedor.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoDefinitionSPreferences {
    private static final String KEY_PLAY_TYPE = "video_play_type";

    public static int getVideoPlayType(Context context) {
        return prefs(context).getInt(KEY_PLAY_TYPE, 1);
    }

    public static void setVideoPlayType(Context context, int type) {
        prefs(context).edit().putInt(KEY_PLAY_TYPE, type).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("video_definition", Context.MODE_PRIVATE);
    }
}
