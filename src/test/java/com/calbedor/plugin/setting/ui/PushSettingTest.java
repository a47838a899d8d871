/*
 * Exercises the push settings page, OwnerSubDetailActivity opened with pageTo 3. open() writes the
 * stored values to SettingVariables and builds the page, and the page reads its switches and time
 * label from them. Turning a switch off goes through a confirm dialog, and leaving the page (back
 * key or return button) sends a batchsave GET to the LocalServer only when something changed. The
 * server's answer then decides whether the new values are stored and passed to the push SDK of the
 * configured device type, or put back. setUp puts a push device configuration and a user in place,
 * and tearDown clears both.
 */
package com.calbedor.plugin.setting.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.LocalServer;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.bean.GenxinSettingEntity;
import com.calbedor.plugin.setting.ui.activity.OwnerSubDetailActivity;
import com.calbedor.plugin.setting.util.SettingVariables;
import com.calbedor.plugin.setting.view.AHPushRemindDialog;
import com.calbedor.plugin.setting.view.SettingSwitchItemView;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import kankan.wheel.widget.WheelView;

/** The push settings page (OwnerSubDetailActivity, pageTo 3) as the host opens it, saved to a local push server. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {
    /**
     * The toast shown once a save is accepted.
     */
    private static final String SAVED = "推送设置保存成功";
    private Application app;
    private LocalServer server;
    /**
     * Set by open() and read by all the view helpers, so open() must run first.
     */
    private Activity page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A phone's windows are in touch mode, so no view holds key focus and the back key reaches the activity.
        new Instrumentation().setInTouchMode(true);
        server = new LocalServer();
        // Device type, token and device id appear again in the save request as deviceType,
        // deviceToken and DeviceId.
        GexinConfigData.set("pushType_gexin", "tok", "dev1");
        UserHelper.setUser(new UserHelper.User(42, "t"));
    }

    @After
    public void tearDown() {
        server.close();
        UserHelper.setUser(null);
        // Cleared so later tests don't inherit this device configuration.
        GexinConfigData.set("", "", "");
    }

    /** Stores {personal, system, start, end} (0 = on) and opens the page as the settings page does. */
    private Activity open(int person, int sys, int start, int end) {
        // In the stored array 0 means on and 1 means off, and times are written as hour*100, so
        // 800 is 08:00.
        SettingVariables.setSettingsValue(new int[]{person, sys, start, end});
        // pageTo 3 selects the push settings layout of this shared activity.
        Intent intent = new Intent(app, OwnerSubDetailActivity.class).putExtra("pageTo", 3);
        return page = Robolectric.buildActivity(OwnerSubDetailActivity.class, intent).setup().get();
    }

    private SettingSwitchItemView sys() {
        return page.findViewById(R.id.owner_setup_push_sysmsg_slipbtn);
    }

    private SettingSwitchItemView person() {
        return page.findViewById(R.id.owner_setup_push_personmsg_slipbtn);
    }

    private String timeLabel() {
        return ((TextView) page.findViewById(R.id.owner_setup_push_time_info)).getText().toString();
    }

    private void backKey() {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent, then the looper is idled so that anything
        // posted by the handler runs.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private AHPushRemindDialog remindDialog() {
        // The dialog is posted, so it only shows once the looper has run.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AHPushRemindDialog && dialog.isShowing());
        return (AHPushRemindDialog) dialog;
    }

    private static String param(LocalServer.Request request, String name) {
        // A dummy scheme and host are put in front of the path-and-query uri so that Uri can parse
        // the query parameters.
        return Uri.parse("http://h" + request.uri).getQueryParameter(name);
    }

    @Test
    public void opensWithStoredModesAndWindowFromExtraAndSchemeLink() {
        // person 0 is on and sys 1 is off, and the window 800 to 2200 is shown as 08:00 - 22:00.
        open(0, 1, 800, 2200);
        assertFalse(sys().isChecked());
        assertTrue(person().isChecked());
        assertEquals("每日:08:00 - 22:00", timeLabel());
        // The bottom bar stays hidden in push mode.
        assertEquals(View.GONE, page.findViewById(R.id.ownersubdetail_main_bottom).getVisibility());

        // The manifest's intent filter resolves the link to this activity, and the page opened by
        // it shows the same stored state.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://setting/push?pageTo=3&msgTo=0"));
        assertEquals(OwnerSubDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClass(app, OwnerSubDetailActivity.class);
        page = Robolectric.buildActivity(OwnerSubDetailActivity.class, link).setup().get();
        assertFalse(sys().isChecked());
        assertEquals("每日:08:00 - 22:00", timeLabel());
    }

    @Test
    public void midnightIsReadAsStartZeroAndEndTwentyFour() {
        // A start of 2400 is read as 00:00 and an end of 0 is read as 24:00.
        open(0, 0, 2400, 0);
        assertEquals("每日:00:00 - 24:00", timeLabel());
    }

    @Test
    public void switchOnAppliesAtOnceOffAsksAndBothOffShowsTheInfoDialog() throws Exception {
        // Person is off and sys is on. Turning a switch on applies at once, with no dialog.
        open(1, 0, 700, 2300);
        person().performClick();
        assertTrue(person().isChecked());
        assertNull(ShadowDialog.getLatestDialog());

        sys().performClick();
        // Turning a switch off needs the remind dialog's confirm before it takes effect.
        remindDialog().findViewById(R.id.confirm).performClick();
        assertFalse(sys().isChecked());
        // With person still on, no info dialog has been shown yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AHPushRemindDialog);
        person().performClick();
        remindDialog().findViewById(R.id.confirm).performClick();
        assertFalse(person().isChecked());
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof AHCustomDialog && info.isShowing());
        // Once both switches are off, an info dialog points the user to the system settings.
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains("“系统设置”"));

        backKey();
        LocalServer.Request request = server.await(1);
        assertNotNull(request);
        // 1 means off, so the request carries both as off.
        assertEquals("1", param(request, "AllowSystem"));
        assertEquals("1", param(request, "AllowPerson"));
    }

    @Test
    public void cancelCloseAndBackPutTheSwitchOnAgainAndNothingIsSent() throws Exception {
        open(0, 0, 700, 2300);
        sys().performClick();
        // Cancel, close and the dialog's back key each dismiss the dialog and turn the switch back
        // on.
        remindDialog().findViewById(R.id.cancle).performClick();
        assertTrue(sys().isChecked());
        sys().performClick();
        remindDialog().findViewById(R.id.close).performClick();
        assertTrue(sys().isChecked());
        person().performClick();
        AHPushRemindDialog dialog = remindDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(person().isChecked());

        backKey();
        assertTrue(page.isFinishing());
        // Nothing changed, so leaving the page sends no request and await returns null.
        assertNull(server.await(1));
    }

    @Test
    public void withoutNetworkTheSystemSwitchReturnsToItsStoredValue() {
        open(0, 0, 700, 2300);
        // With no active network the switch stays on, a toast is shown, and no dialog opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sys().performClick();
        assertTrue(sys().isChecked());
        assertEquals("当前网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void timeWheelsStartAtStoredHoursSureStoresPickCancelKeepsAll() throws Exception {
        // Cleared so the final assertion only sees the silent time set by this test's save.
        PushManager.getInstance().lastSilentTime = null;
        open(0, 0, 800, 2200);
        page.findViewById(R.id.owner_setup_push_time).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WheelView start = popup.getContentView().findViewById(R.id.datetime_start_hour);
        WheelView end = popup.getContentView().findViewById(R.id.datetime_end_hour);
        // The wheel item index equals the hour, so a stored 800 puts the start wheel on item 8.
        assertEquals(8, start.getCurrentItem());
        assertEquals(22, end.getCurrentItem());
        start.setCurrentItem(6);
        popup.getContentView().findViewById(R.id.datetime_button_cancel).performClick();
        assertFalse(popup.isShowing());
        // Cancel throws the wheel move away, and reopening shows the stored hour 8 again.
        assertEquals("每日:08:00 - 22:00", timeLabel());

        page.findViewById(R.id.owner_setup_push_time).performClick();
        assertEquals(8, start.getCurrentItem());
        start.setCurrentItem(6);
        end.setCurrentItem(23);
        popup.getContentView().findViewById(R.id.datetime_button_sure).performClick();
        assertFalse(popup.isShowing());
        // Sure writes the picked hours to the label; the server only gets them when the page is
        // left.
        assertEquals("每日:06:00 - 23:00", timeLabel());

        // The return button saves just as the back key does.
        page.findViewById(R.id.ownersubdetail_main_return).performClick();
        assertTrue(page.isFinishing());
        LocalServer.Request request = server.await(1);
        assertNotNull(request);
        assertEquals("600", param(request, "StartTime"));
        assertEquals("2300", param(request, "EndTime"));
        // The saved window reaches the Getui SDK of the set device type: quiet from 23 for 7 hours.
        assertTrue(Idle.until(() -> PushManager.getInstance().lastSilentTime != null));
        // The quiet span begins at the window's end, 23, and lasts 7 hours, until 06.
        assertArrayEquals(new int[]{23, 7}, PushManager.getInstance().lastSilentTime);
    }

    @Test
    public void savedOnLeavingWithReturnCodeZeroIsStored() throws Exception {
        open(0, 1, 700, 2300);
        sys().performClick();
        backKey();
        assertTrue(page.isFinishing());
        LocalServer.Request request = server.await(1);
        assertNotNull(request);
        assertTrue(request.uri.startsWith("/user/clientsetting/batchsave?"));
        String[][] expected = {{"appId", "YOUR_PUSH_APP_ID"}, {"deviceType", "pushType_gexin"}, {"deviceToken", "tok"},
                {"deviceName", GexinConfigData.DEVICE_NAME}, {"DeviceId", "dev1"}, {"userId", "42"}, {"AllowSystem", "0"},
                {"AllowPerson", "0"}, {"StartTime", "700"}, {"EndTime", "2300"}, {"comefrom", "2"}};
        // The parameter name doubles as the failure message, so a mismatch names the field.
        for (String[] kv : expected) assertEquals(kv[0], kv[1], param(request, kv[0]));

        assertTrue(Idle.until(() -> SAVED.equals(ShadowToast.getTextOfLatestToast())));
        // After an accepted save the new values replace the stored ones: sys went from 1 to 0.
        assertArrayEquals(new int[]{0, 0, 700, 2300}, Arrays.copyOf(SettingVariables.getSettingsValue(), 4));
        // The application-wide system-message mode is updated as well.
        assertEquals(0, AHBaseApplication.getInstance().mode_noti_sys_msg);
    }

    @Test
    public void refusedSaveToastsTheServerMessageAndStoresNothing() throws Exception {
        // Any answer with a non-zero returncode is a refusal, and its message is shown as it is.
        server.answer("{\"returncode\":1,\"message\":\"服务繁忙\"}");
        open(0, 1, 700, 2300);
        sys().performClick();
        backKey();
        assertNotNull(server.await(1));
        assertTrue(Idle.until(() -> ShadowToast.shownToastCount() > 0));
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        // Exactly one toast, so the success toast was not shown as well.
        assertEquals(1, ShadowToast.shownToastCount());
        // Stored sys stays 1, its value before the change.
        assertEquals(1, SettingVariables.getSettingsValue()[1]);
    }

    @Test
    public void failedSaveShowsThePushTipAndPutsSwitchesAndValuesBack() throws Exception {
        // An HTTP failure shows the network tip instead of a server message.
        server.status = 500;
        open(0, 1, 700, 2300);
        sys().performClick();
        page.findViewById(R.id.ownersubdetail_main_return).performClick();
        assertNotNull(server.await(1));
        assertTrue(Idle.until(() -> ShadowToast.shownToastCount() > 0));
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The switch goes back to its stored off state.
        assertFalse(sys().isChecked());
        assertEquals(1, SettingVariables.getSettingsValue()[1]);

        page.findViewById(R.id.ownersubdetail_main_return).performClick();
        // After the rollback the values match the stored ones again, so a second return sends
        // nothing.
        assertNull(server.await(2));
    }

    @Test
    public void loggedOutBroadcastClosesThePage() {
        open(0, 0, 700, 2300);
        String action = "com.miravex.autohome.ACTION_LOGIN_STATE";
        // Only a login state of false closes the page; true leaves it open.
        app.sendBroadcast(new Intent(action).putExtra("bundle_login_state", true));
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        app.sendBroadcast(new Intent(action).putExtra("bundle_login_state", false));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void quietHoursReachOnlyTheSdkOfTheDeviceType() {
        // The pushType_aliyun client's recorder, reset and checked on each pass.
        PushServiceFactory.StandIn aliyun = (PushServiceFactory.StandIn) PushServiceFactory.getCloudPushService();
        // null stands for an unset device type, which reaches none of the three SDKs.
        for (String type : new String[]{"pushType_xiaomi", "pushType_gexin", "pushType_aliyun", "pushType_huawei", null}) {
            MiPushClient.lastAcceptTime = null;
            PushManager.getInstance().lastSilentTime = null;
            aliyun.lastDoNotDisturb = null;
            GenxinSettingEntity settings = new GenxinSettingEntity();
            settings.setDeviceType(type);
            settings.setStartTime(700);
            settings.setEndTime(2300);
            // Writing the settings file applies the 07:00 to 23:00 window to the SDK that matches
            // the device type.
            SettingVariables.writeGexinSettingFile(app, settings);
            // pushType_xiaomi gets the accept window as start hour and minute then end hour and
            // minute: 7:00 to 23:00.
            assertArrayEquals(type, "pushType_xiaomi".equals(type) ? new int[]{7, 0, 23, 0} : null, MiPushClient.lastAcceptTime);
            // pushType_gexin gets a start hour and a length: quiet from 23 for 8 hours, until 07.
            assertArrayEquals(type, "pushType_gexin".equals(type) ? new int[]{23, 8} : null, PushManager.getInstance().lastSilentTime);
            // pushType_aliyun gets do-not-disturb from 23:00 to 07:00, the complement of the
            // window.
            assertArrayEquals(type, "pushType_aliyun".equals(type) ? new int[]{23, 0, 7, 0} : null, aliyun.lastDoNotDisturb);
        }
        // A window across midnight, 22:00 to 06:00, is quiet from 6 for the 16 hours outside it.
        SettingVariables.setGeXinPushSilentTime(app, 2200, 600);
        assertArrayEquals(new int[]{6, 16}, PushManager.getInstance().lastSilentTime);
    }
}
