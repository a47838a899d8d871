/*
 * Drives the settings provider end to end through the content resolver. call builds the content
 * URI and parses the JSON that getType returns, code reads its returncode, and result also asserts
 * success. Each test starts with the push settings cleared, writes through provider paths or
 * straight into the owner_setting preferences, and reads back through other paths. The push test
 * also runs a LocalServer and uses Idle to wait for work that completes after the reply.
 */
package com.calbedor.plugin.setting.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.LocalServer;
import com.calbedor.plugin.setting.provider.disposer.SysPushInfoDisposer;
import com.calbedor.plugin.setting.provider.disposer.UserPushInfoDisposer;
import com.calbedor.plugin.setting.util.SettingVariables;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** SettingProvider as the host calls it: getContentResolver().getType(uri), JSON back. */
@RunWith(RobolectricTestRunner.class)
public class SettingProviderTest {
    private static JSONObject call(String pathAndQuery) throws Exception {
        Uri uri = Uri.parse("content://com.calbedor.plugin.setting.data.settings/" + pathAndQuery);
        // getType serves as the call channel, and its String answer is parsed as JSON.
        return new JSONObject(RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
    }

    private static int code(String pathAndQuery) throws Exception {
        // Unlike result, this does not assert success, so tests can check -1 answers.
        return call(pathAndQuery).getInt("returncode");
    }

    private static JSONObject result(String pathAndQuery) throws Exception {
        JSONObject got = call(pathAndQuery);
        assertEquals(0, got.getInt("returncode"));
        return got.getJSONObject("result");
    }

    private static String insertPushSet(int person, int system, int start, int end) {
        String json = "{\"AllowPerson\":" + person + ",\"AllowSystem\":" + system
                + ",\"StartTime\":" + start + ",\"EndTime\":" + end + "}";
        // Uri.encode escapes the braces, quotes and colons, so the entity survives as one query
        // value: 1, 0, 800, 2200 yields the encoded form of {"AllowPerson":1,...}.
        return "insertpushset?pushSetEntity=" + Uri.encode(json);
    }

    private static void assertPushSet(int user, int sys, int start, int end) throws Exception {
        JSONObject r = result("getpushset");
        // Comparing as one list shows all four values when any of them differs.
        assertEquals(Arrays.asList(user, sys, start, end), Arrays.asList(r.getInt("userMode"),
                r.getInt("sysMode"), r.getInt("startTime"), r.getInt("endTime")));
    }

    private static SharedPreferences ownerPrefs() {
        // This is the same file name OwnerSpHelper uses, so tests can seed values that the
        // provider then reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("owner_setting", Context.MODE_PRIVATE);
    }

    /** SettingVariables keeps the preferences it loaded first for the whole sandbox: start each test empty. */
    @Before
    public void clearPushSettings() throws Exception {
        Field f = SettingVariables.class.getDeclaredField("mSettingsPreferences");
        // The static field is read with get(null) and must already hold an instance when this
        // runs.
        f.setAccessible(true);
        ((SharedPreferences) f.get(null)).edit().clear().commit();
    }

    @Test
    public void settingsValueReportsStorageWithDefaultTimes() throws Exception {
        assertEquals(0, code("setfontsize?sizetype=1"));
        assertEquals(0, code("setpicmode?spmode=1"));
        JSONObject r = result("getsettingsvalue");
        assertEquals(1, r.getInt("fontsize"));
        assertEquals(1, r.getInt("spmode"));
        assertEquals(0, r.getInt("notiusermsg"));
        assertEquals(0, r.getInt("notisysmsg"));
        // With the push settings cleared, the notification window defaults to 700 and 2300, and
        // both message flags default to 0.
        assertEquals(700, r.getInt("notistarttime"));
        assertEquals(2300, r.getInt("notiendtime"));
        assertEquals(0, r.getInt("highpic"));
    }

    @Test
    public void fontSizeIsStoredAndReadBack() throws Exception {
        assertEquals(0, code("setfontsize?sizetype=2"));
        assertEquals(2, result("getfontsize").getInt("sizetype"));
    }

    @Test
    public void skinModeIsSetAndReadThroughNightMode() throws Exception {
        assertEquals(0, result("getskinmode").getInt("skinmode"));
        assertEquals(0, code("setskinmode?skinmode=1"));
        assertEquals(1, result("getskinmode").getInt("skinmode"));
    }

    @Test
    public void picModeIsStoredAndReportedAsPicmode() throws Exception {
        assertEquals(0, code("setpicmode?spmode=1"));
        // The value stored under spmode is answered under the key picmode.
        assertEquals(1, result("getpicmode").getInt("picmode"));
    }

    @Test
    public void forumAbstractModeComesFromStorage() throws Exception {
        // Writing to storage directly, not through a provider path, shows that the getter reads
        // the preferences file.
        ownerPrefs().edit().putInt("forumabstractmode", 1).commit();
        assertEquals(1, result("getforumAbstractmode").getInt("forumabstractmode"));
    }

    @Test
    public void insertPushSetStoresUrlEncodedEntityReadByGetPushSet() throws Exception {
        assertPushSet(0, 0, 700, 2300);
        assertEquals(0, code(insertPushSet(1, 0, 800, 2200)));
        assertPushSet(1, 0, 800, 2200);
    }

    @Test
    public void pushSetStoresFlagsUncrossedAndSavesToServer() throws Exception {
        // Clearing the static lastAcceptTime lets the later wait detect only this test's call.
        MiPushClient.lastAcceptTime = null;
        // Registers the push type that decides which SDK later receives the saved window.
        GexinConfigData.set("pushType_xiaomi", "tok", "dev1");
        try (LocalServer server = new LocalServer()) {
            // Seeds the times 800 and 2200; pushset then changes only the two flags and keeps
            // these times.
            code(insertPushSet(0, 0, 800, 2200));
            assertEquals(0, code("pushset?userPushSet=1&sysPushSet=0"));
            assertPushSet(1, 0, 800, 2200);

            // The request may arrive after pushset returns, so await polls for it.
            LocalServer.Request req = server.await(1);
            assertNotNull(req);
            Uri sent = Uri.parse(req.uri);
            // userPushSet maps to AllowPerson and sysPushSet to AllowSystem, not crossed, and the
            // stored times travel with them.
            assertEquals("/user/clientsetting/batchsave", sent.getPath());
            assertEquals("1", sent.getQueryParameter("AllowPerson"));
            assertEquals("0", sent.getQueryParameter("AllowSystem"));
            assertEquals("800", sent.getQueryParameter("StartTime"));
            assertEquals("2200", sent.getQueryParameter("EndTime"));

            // Storage changed before the reply is handled: the server's returncode 0 writes the sent setting back.
            code(insertPushSet(0, 1, 900, 2100));
            // Polls until the reply handling has restored startTime 800 over the 900 just written.
            assertTrue(Idle.until(() -> {
                try {
                    return result("getpushset").getInt("startTime") == 800;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }));
            assertPushSet(1, 0, 800, 2200);
            // The saved window reaches the SDK of the device type the host registered.
            assertTrue(Idle.until(() -> MiPushClient.lastAcceptTime != null));
            // 800 and 2200 reach the SDK as hour and minute pairs, 8:00 to 22:00.
            assertArrayEquals(new int[]{8, 0, 22, 0}, MiPushClient.lastAcceptTime);
        } finally {
            // Resets the registration so that later tests do not inherit it.
            GexinConfigData.set("", "", "");
        }
    }

    @Test
    public void pushInfoPathsSetTheDialogTextsAndAnswerNoData() throws Exception {
        // Both dialog-text paths answer -1 with the no-data message, yet they still store their
        // texts.
        for (String path : new String[]{"setsyspushinfo", "setuserpushinfo"}) {
            // msg is URL-encoded because it holds a space and non-ASCII text.
            JSONObject got = call(path + "?msg=" + Uri.encode("确定 " + path) + "&confirm=ok&cancle=no");
            assertEquals(-1, got.getInt("returncode"));
            assertEquals("暂无数据", got.getString("message"));
        }
        assertEquals("确定 setsyspushinfo", SysPushInfoDisposer.msg);
        assertEquals("确定 setuserpushinfo", UserPushInfoDisposer.msg);
        // The order is user confirm and cancle, then system confirm and cancle.
        assertEquals(Arrays.asList("ok", "no", "ok", "no"), Arrays.asList(UserPushInfoDisposer.confirm,
                UserPushInfoDisposer.cancle, SysPushInfoDisposer.confirm, SysPushInfoDisposer.cancle));
    }

    @Test
    public void shakeStateIsReadButCannotBeSet() throws Exception {
        ownerPrefs().edit().putInt("shakestate", 1).commit();
        assertEquals(1, result("getshakestate").getInt("shakestate"));
        // The set is refused with -1 and a fixed message, and the stored 1 stays.
        JSONObject set = call("setshakestate?shakestate=0");
        assertEquals(-1, set.getInt("returncode"));
        assertEquals("摇一摇唤起功能9.4.5停用", set.getString("message"));
        assertEquals(1, result("getshakestate").getInt("shakestate"));
    }

    @Test
    public void smallWindowEnableOverridesStoredState() throws Exception {
        ownerPrefs().edit().putInt("smallwindowstate", 1).commit();
        // The stored state 1 is hidden while enable is 0: the answer follows enable, not the
        // stored state.
        assertEquals(0, result("getsmallwindowstate").getInt("shakestate"));
        assertEquals(0, code("setsmallwindowenable?enable=1"));
        assertEquals(1, result("getsmallwindowstate").getInt("shakestate"));
        assertEquals(0, code("setsmallwindowenable?enable=0"));
        assertEquals(0, result("getsmallwindowstate").getInt("shakestate"));
    }

    @Test
    public void baiduWakeupStateIsStoredAndReadBack() throws Exception {
        // Nothing is stored yet, so the default of 1 is reported.
        assertEquals(1, result("getbaiduwakeupstate").getInt("baiduwakeup"));
        assertEquals(0, code("setbaiduwakeupstate?baiduwakeup=0"));
        assertEquals(0, result("getbaiduwakeupstate").getInt("baiduwakeup"));
    }

    @Test
    public void autoSkinModeReadsTheAutoNightSwitch() throws Exception {
        // Setting the switch through SpHelper changes the answer, so the disposer's
        // ResUtil.isAutoNightMode reads that value.
        SpHelper.setAutoSkinMode(1);
        assertEquals(1, result("getautoskinmode").getInt("autoskinmode"));
        SpHelper.setAutoSkinMode(0);
        assertEquals(0, result("getautoskinmode").getInt("autoskinmode"));
    }

    @Test
    public void unhandledPathsAnswerMinusOneNeverNull() throws Exception {
        // An unknown path still yields a JSON answer, with -1 and a fixed error message.
        JSONObject got = call("nosuchpath");
        assertEquals(-1, got.getInt("returncode"));
        assertEquals("操作失败,请检查传入uri是否合法", got.getString("message"));
    }

    @Test
    public void invalidOrMissingValuesAnswerMinusOneAndStoreNothing() throws Exception {
        // Covers out-of-range values, a key with no value, a missing key, a wrong key name, half
        // of the pushset pair, a non-numeric flag, an empty or missing entity and truncated entity
        // JSON.
        for (String q : new String[]{"setfontsize?sizetype=5", "setfontsize?sizetype", "setfontsize",
                "setskinmode?skinmode=2", "setskinmode",
                "setpicmode?spmode=2", "setpicmode?other=1",
                "setsmallwindowenable?enable=2", "setsmallwindowenable",
                "setbaiduwakeupstate?baiduwakeup=2", "setbaiduwakeupstate",
                "pushset?userPushSet=1", "pushset?sysPushSet=1", "pushset?userPushSet=on&sysPushSet=1",
                "insertpushset?pushSetEntity=", "insertpushset", "insertpushset?pushSetEntity=" + Uri.encode("{\"AllowPerson\":")}) {
            assertEquals(q, -1, code(q));
        }
        // A non-numeric value gets its own message, not the generic one for unknown paths.
        assertEquals("无效baiduwakeup设置", call("setbaiduwakeupstate?baiduwakeup=true").getString("message"));
        // Every stored value is still at its default, so none of the rejected calls wrote
        // anything.
        JSONObject s = result("getsettingsvalue");
        assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(s.getInt("fontsize"), s.getInt("spmode"),
                s.getInt("notiusermsg"), s.getInt("notisysmsg")));
        assertEquals(0, result("getskinmode").getInt("skinmode"));
        assertEquals(1, result("getbaiduwakeupstate").getInt("baiduwakeup"));
        ownerPrefs().edit().putInt("smallwindowstate", 1).commit();
        // The stored state 1 still reads 0, which shows that enable=2 did not turn the small
        // window on.
        assertEquals(0, result("getsmallwindowstate").getInt("shakestate"));
    }
}
