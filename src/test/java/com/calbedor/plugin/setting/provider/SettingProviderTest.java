package com.calbedor.plugin.setting.provider;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SettingProvider as the host calls it: getContentResolver().getType(uri), JSON back. */
@RunWith(RobolectricTestRunner.class)
public class SettingProviderTest {
    private static JSONObject call(String pathAndQuery) throws Exception {
        Uri uri = Uri.parse("content://com.calbedor.plugin.setting.data.settings/" + pathAndQuery);
        return new JSONObject(RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
    }

    @Test
    public void fontSizeIsStoredAndReadBack() throws Exception {
        assertEquals(0, call("setfontsize?sizetype=2").getInt("returncode"));
        JSONObject got = call("getfontsize");
        assertEquals(0, got.getInt("returncode"));
        assertEquals(2, got.getJSONObject("result").getInt("sizetype"));

        assertEquals(-1, call("setfontsize?sizetype=5").getInt("returncode"));
        assertEquals(2, call("getfontsize").getJSONObject("result").getInt("sizetype"));
    }
}
