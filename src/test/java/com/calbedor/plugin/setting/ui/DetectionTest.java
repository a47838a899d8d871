/*
 * Drives the network-diagnosis screens under Robolectric against a local server and checks both
 * what they display and what they send. A per-test LocalServer answers the IP lookup that the ping
 * and traceroute screens make when they open, and it records each request, including the POSTed
 * report. Small helpers fill the address field and tap the check button, consume started intents,
 * and count regex matches in the result text. Probes run off the main thread, so each test waits
 * on Idle.until for a progress bar or some text before it compares output.
 */
package com.calbedor.plugin.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.LocalServer;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetAccurateActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetByPingActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetByTelnetActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetByTraceRouteActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerDetectionSettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The network diagnosis screens, opened as the host opens them, probing 127.0.0.1 with the real ping. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    /**
     * A new server is made for every test, so request indexes such as requests.get(2) count only
     * the calls made in that test.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Canned body for the IP lookup. Its empty ipIsp later reaches the uploaded report as the
        // failure text 获取失败, and its dns and dnsIsp values are copied into the report unchanged.
        server.answer("{\"ip\":\"127.0.0.1\",\"ipIsp\":\"\",\"dns\":\"127.0.0.53\",\"dnsIsp\":\"lo\"}");
    }

    @After
    public void tearDown() {
        // Closed after each test so that the next test's server starts with an empty request list.
        server.close();
    }

    /**
     * Robolectric hands back each started intent only once and returns null when none is left, so
     * every call sees only the latest click's intent.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts non-overlapping matches: three ping blocks in the result text give 3.
     */
    private static int count(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    /** Types the address and taps "检测" on the ping, telnet or traceroute screen. */
    private static void check(Activity activity, String address) {
        ((EditText) activity.findViewById(R.id.ping_input)).setText(address);
        // The press runs synchronously, so the next line already sees the screen's immediate
        // response (a toast or the "please wait" text) before any probe finishes.
        activity.findViewById(R.id.check).performClick();
    }

    /**
     * With an empty field the screen only toasts and leaves the result text empty, so no probe or
     * request is started.
     */
    private static void assertEmptyInputToasts(Activity activity) {
        check(activity, "");
        assertEquals("URL不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.ping_result));
    }

    @Test
    public void menuOpensEachScreen() {
        // setup() takes the menu through create, start and resume, so its click listeners are in
        // place.
        Activity menu = Robolectric.buildActivity(OwnerDetectionSettingActivity.class).setup().get();
        Object[][] rows = {
                {R.id.owner_detection_setting_net, OwnerDetectionNetActivity.class},
                {R.id.owner_detection_setting_ping, OwnerDetectionNetByPingActivity.class},
                {R.id.owner_detection_setting_telne, OwnerDetectionNetByTelnetActivity.class},
                {R.id.owner_detection_setting_traceroute, OwnerDetectionNetByTraceRouteActivity.class},
                {R.id.owner_detection_setting_net_accurate, OwnerDetectionNetAccurateActivity.class},
                {R.id.owner_detection_setting_webcheck, CommBrowserActivity.class},
        };
        // Declared outside the loop so that after the last row it still holds the web-check row's
        // intent for the url check below.
        Intent intent = null;
        for (Object[] row : rows) {
            menu.findViewById((Integer) row[0]).performClick();
            intent = started(menu);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
        }
        // Only the web-check entry passes a page, through the "url" extra that the browser
        // activity reads.
        assertEquals("http://webcheck.example/", intent.getStringExtra("url"));
        menu.findViewById(R.id.comment_back_TextView).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void netCheckShowsDeviceThenPingThenTrace() throws Exception {
        // Without a "url" extra the preset hosts are checked in their order.
        ActivityController<OwnerDetectionNetActivity> preset = Robolectric.buildActivity(OwnerDetectionNetActivity.class).setup();
        TextView presetContent = preset.get().findViewById(R.id.owner_detection_net_content);
        // Waiting for the last preset host's line means both hosts have been printed. The check
        // below then needs the first host to appear after position 0, because the device block
        // comes first, and before the second host.
        assertTrue(Idle.until(() -> presetContent.getText().toString().contains("ping ad.app.carportal.example\n")));
        String shown = presetContent.getText().toString();
        int first = shown.indexOf("ping app.api.carportal.example\n");
        assertTrue(shown, first > 0 && first < shown.indexOf("ping ad.app.carportal.example\n"));
        // The preset screen is taken through its whole lifecycle before the second screen is
        // built.
        preset.pause().stop().destroy();

        // A logged-in user makes the device block print 用户ID：42. The finally block clears the user
        // so later tests start logged out.
        UserHelper.setUser(new UserHelper.User(42, "t"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerDetectionNetActivity.class).putExtra("url", "127.0.0.1");
            Activity net = Robolectric.buildActivity(OwnerDetectionNetActivity.class, intent).setup().get();
            TextView content = net.findViewById(R.id.owner_detection_net_content);
            View progress = net.findViewById(R.id.owner_detection_net_progressbar);
            // Regex for the device block: fixed labels with the values read from this runtime.
            // [^\n]* stands for fields the test does not pin, and the time must look like
            // 2024-01-31 09:05. Model and release go through Pattern.quote so any dots or brackets
            // in them match literally.
            String head = "用户信息\n用户ID：42\n\n客户端\n客户端版本：[^\n]*\n硬件型号：" + Pattern.quote(Build.MODEL)
                    + "\n操作系统版本：" + Pattern.quote(Build.VERSION.RELEASE) + "\n运营商：[^\n]*\n网络类型："
                    + DeviceHelper.getNetWorkMode().toUpperCase() + "\n城市：[^\n]*\n设备平台：Android\n渠道号：[^\n]*\n串号："
                    + DeviceHelper.getIMEI() + "\n时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n\n";
            // One ping block: the echoed command, then the first line of the system ping output,
            // which must contain time=.
            String block = "ping 127\\.0\\.0\\.1\nPING 127\\.0\\.0\\.1 \\(127\\.0\\.0\\.1\\)[^\n]*time=[^\n]*\n\n";
            // Loopback answers at hop 1, so the trace has one numbered line. [0-9.E-]+ accepts a
            // time such as 0.05 or 5.0E-4 ms.
            String trace = "Trace （127\\.0\\.0\\.1）\n1、127\\.0\\.0\\.1  [0-9.E-]+ms\n\n";
            // The progress bar going GONE marks the end of a whole run (device block, ping and
            // trace).
            assertTrue(Idle.until(() -> progress.getVisibility() == View.GONE));
            String done = content.getText().toString();
            // matches() must cover the whole text, so this also proves the order and that nothing
            // extra was printed.
            assertTrue(done, done.matches(head + block + trace));

            // The right button runs the check again, adding below the first run.
            net.findViewById(R.id.navigation_right_TextView).performClick();
            // The bar becomes visible synchronously on the click, before the background run has
            // started.
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertTrue(Idle.until(() -> progress.getVisibility() == View.GONE));
            // The second run appends one more ping and trace but does not repeat the device block.
            assertTrue(content.getText().toString().matches(head + block + trace + block + trace));
        } finally {
            UserHelper.setUser(null);
        }
    }

    @Test
    public void accurateCheckOpensNetCheckForHost() {
        Activity accurate = Robolectric.buildActivity(OwnerDetectionNetAccurateActivity.class).setup().get();
        ListView list = accurate.findViewById(R.id.listView);
        // The adapter lists 33 hosts.
        assertEquals(33, list.getAdapter().getCount());
        // Position 1 is the second host; its name becomes the "url" extra of the net-check screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = started(accurate);
        assertEquals(OwnerDetectionNetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ad.app.carportal.example", intent.getStringExtra("url"));

        // The right button opens an input dialog. Pressing its positive button (button1) with
        // "localhost" opens a net check for it, and with an empty field starts nothing.
        for (String input : new String[]{"localhost", ""}) {
            accurate.findViewById(R.id.navigation_right_TextView).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dia_message)).setText(input);
            dialog.findViewById(android.R.id.button1).performClick();
            intent = started(accurate);
            if (input.isEmpty()) {
                assertNull(intent);
            } else {
                assertEquals(OwnerDetectionNetActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(input, intent.getStringExtra("url"));
            }
        }
    }

    @Test
    public void pingCheckShowsThreePingsAndUploadsReport() throws Exception {
        OwnerDetectionNetByPingActivity ping = Robolectric.buildActivity(OwnerDetectionNetByPingActivity.class).setup().get();
        ping.getAssets().open("webcheck.html").close(); // the page the screen loads is packaged
        // await(1) waits for the first request, which the screen sends as soon as it opens.
        assertEquals("/getIpAndIsp", server.await(1).uri);
        // The answer is parsed into webCheckHashMap asynchronously, so the test waits for the "ip"
        // key before using it.
        assertTrue(Idle.until(() -> ping.webCheckHashMap.containsKey("ip")));

        // What the page's script reports, called as the page would: on a thread of the web view's,
        // which leaves the report map to the main thread.
        OwnerDetectionNetByPingActivity.JSInteration js = ping.new JSInteration();
        Thread page = new Thread(() -> {
            js.getAHCheck("{\"speed\":1.5,\"size\":2048,\"time\":30}");
            js.getSOHUCheck("{\"speed\":0.5,\"size\":1024,\"time\":70}");
            js.getDNSCheckCallback("r42");
        });
        page.start();
        page.join();
        // The callbacks only post their work to the main looper, so just after the page thread has
        // joined, the map still has no speed entry.
        assertFalse(ping.webCheckHashMap.containsKey("autohomeSpeed"));
        // The DNS lookup is posted with a 2000 ms delay: at 1990 ms only the IP lookup has been
        // sent, and after 10 more ms the request goes out carrying the rand value r42 from
        // getDNSCheckCallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertEquals(1, server.requests.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("/getDnsAndIsp?rand=r42", server.await(2).uri);
        assertTrue(Idle.until(() -> ping.webCheckHashMap.containsKey("dns")));

        assertEmptyInputToasts(ping);
        // The empty-input check sent nothing, so the count is still the two lookups.
        assertEquals(2, server.requests.size());

        check(ping, "127.0.0.1");
        // The placeholder text is set synchronously before the probes run.
        assertEquals("请稍后...", text(ping, R.id.ping_result));
        // The report is the third request, after the IP and DNS lookups.
        assertTrue(Idle.until(() -> server.requests.size() == 3));
        LocalServer.Request post = server.requests.get(2);
        assertEquals("POST /postWebCheckResult", post.method + " " + post.uri);
        JSONObject report = new JSONObject(post.body);
        assertEquals("127.0.0.1", report.getString("domain"));
        assertEquals("127.0.0.1", report.getString("dIp"));
        assertEquals("127.0.0.1", report.getString("cdnIp"));
        assertEquals("127.0.0.1", report.getString("ip"));
        // The empty ipIsp from the server arrives here as 获取失败.
        assertEquals("获取失败", report.getString("ipIsp"));
        assertEquals("127.0.0.53", report.getString("dns"));
        assertEquals("lo", report.getString("dnsIsp"));
        // The speed and file size come from the first callback, and the response time comes from
        // the second callback's time of 70.
        assertEquals(1.5, report.getDouble("autohomeSpeed"), 0);
        assertEquals(2048, report.getDouble("autohomeFilesize"), 0);
        assertEquals(70, report.getDouble("sohuResponseTime"), 0);
        assertEquals("android", report.getString("os"));
        assertEquals(DeviceHelper.getIMEI(), report.getString("deviceId"));
        // uniqueId starts with the IMEI's first 10 characters followed by an underscore.
        assertTrue(report.getString("uniqueId").startsWith(DeviceHelper.getIMEI().substring(0, 10) + "_"));
        assertEquals(ping.webCheckHashMap.get("agent"), report.getString("agent"));
        assertTrue(report.has("browser") && report.has("softVersion") && report.has("checkTime"));

        TextView result = ping.findViewById(R.id.ping_result);
        // The screen pings three times, so the result text ends up with three ping blocks for the
        // address.
        assertTrue(Idle.until(() -> count(result.getText().toString(), "ping 127\\.0\\.0\\.1\nPING 127\\.0\\.0\\.1 [^\n]*time=") == 3));
    }

    @Test
    public void telnetCheckGivesOneLinePerPort() throws Exception {
        Activity telnet = Robolectric.buildActivity(OwnerDetectionNetByTelnetActivity.class).setup().get();
        assertEmptyInputToasts(telnet);
        // The ports are fixed (80, 443) and nothing listens on them here: the failure form.
        check(telnet, "127.0.0.1");
        assertEquals("请稍后...", text(telnet, R.id.ping_result));
        String expected = "127.0.0.1  port : 80  失败\n127.0.0.1  port : 443  失败\n";
        // Ports 80 and 443 are each tried and reported on their own line, in that order.
        assertTrue(Idle.until(() -> text(telnet, R.id.ping_result).equals(expected)));

        // Checking again before the last run's line is shown: only the new run's lines appear.
        Field first = OwnerDetectionNetByTelnetActivity.class.getDeclaredField("mTask1");
        first.setAccessible(true);
        check(telnet, "127.0.0.1");
        ((AsyncTask<?, ?, ?>) first.get(telnet)).get(10, TimeUnit.SECONDS);
        check(telnet, "localhost");
        String again = "localhost  port : 80  失败\nlocalhost  port : 443  失败\n";
        // The wait's result is not asserted; the assertEquals below reports the actual text if it
        // differs.
        Idle.until(() -> text(telnet, R.id.ping_result).equals(again));
        assertEquals(again, text(telnet, R.id.ping_result));
    }

    @Test
    public void tracerouteCheckShowsThreeTracesAndUploadsReport() throws Exception {
        OwnerDetectionNetByTraceRouteActivity trace = Robolectric.buildActivity(OwnerDetectionNetByTraceRouteActivity.class).setup().get();
        assertEquals("/getIpAndIsp", server.await(1).uri);
        // As on the ping screen, the IP lookup has to be parsed before a report can carry its
        // values.
        assertTrue(Idle.until(() -> trace.webCheckHashMap.containsKey("ip")));
        assertEmptyInputToasts(trace);

        check(trace, "localhost");
        assertEquals("请稍后...", text(trace, R.id.ping_result));
        // Here the report is the second request, because this screen makes no DNS lookup in the
        // test.
        assertTrue(Idle.until(() -> server.requests.size() == 2));
        LocalServer.Request post = server.requests.get(1);
        assertEquals("POST /postWebCheckResult", post.method + " " + post.uri);
        JSONObject report = new JSONObject(post.body);
        assertEquals("localhost", report.getString("domain"));
        assertTrue(report.getString("dIp"), report.getString("dIp").contains("127.0.0.1"));
        assertEquals("获取失败", report.getString("ipIsp"));

        String block = "Trace （localhost）\n1、127\\.0\\.0\\.1  [0-9.E-]+ms\n\n";
        // Three traces run, one after another, each printing a one-hop block for localhost.
        assertTrue(Idle.until(() -> text(trace, R.id.ping_result).matches(block + block + block)));
    }
}
