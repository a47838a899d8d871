/*
 * Drives the settings page (SettingActivity with its fragment) under Robolectric: each test seeds
 * stored preferences, the user and provider state, opens the page, taps rows and then checks what
 * was stored, posted, started or shown. Two small content providers answer the page's queries to
 * the host and record them in static fields, which setUp clears. LocalServer receives the page's
 * network requests. Some results come from a background thread named "BaseServant", so quiet()
 * must run before they are read. open() must run before the view helpers, because they all read
 * the activity field it sets.
 */
package com.calbedor.plugin.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calbedor.ahai.floatingball.WakeUpUtil;
import com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.SysUtil;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.LocalServer;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.OwnerConstant;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;
import com.calbedor.plugin.setting.util.GetFileSizeUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The settings page (SettingActivity holding OwnerSetUpFragment) as the host opens and taps it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Key for SdkUtil.setSdkABVersion: the wakeup test sets it to "B" and tearDown sets "A" again,
     * so the wakeup row's visibility does not carry into later tests.
     */
    private static final String WAKEUP_KEY = "carhelper_voicewakeup_switch_android";

    /** The host's private-letter state provider: getstate answers STATE, insert?status=n records n and stores it. */
    public static class PrivateLetterStateProvider extends ContentProvider {
        /**
         * Volatile so that a value set on the test thread is seen by whatever thread the page
         * queries the provider from.
         */
        static volatile int state;
        /**
         * Status values in the order they were inserted, so a test can check both what was
         * reported and the order.
         */
        static final List<String> INSERTS = new ArrayList<>();

        @Override
        public String getType(Uri uri) {
            // The URI path picks the reply: "/insert" records and stores the status, and any other
            // path reports the current state.
            if ("/insert".equals(uri.getPath())) {
                INSERTS.add(uri.getQueryParameter("status"));
                // parseInt throws if status is missing or not a number, after the raw value has
                // already been recorded.
                state = Integer.parseInt(uri.getQueryParameter("status"));
                return "{\"returncode\":\"0\"}";
            }
            // For example, state 3 answers {"result":{"state":"3"}}, with the number sent as a
            // string.
            return "{\"result\":{\"state\":\"" + state + "\"}}";
        }

        /**
         * The page talks to this provider only through getType, so the remaining operations just
         * return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The host's user provider: records the calls (userlogout). */
    public static class UserProvider extends ContentProvider {
        /**
         * Paths in call order; the logout test expects exactly ["/userlogout"] and only after the
         * dialog is confirmed.
         */
        static final List<String> CALLS = new ArrayList<>();

        @Override
        public String getType(Uri uri) {
            CALLS.add(uri.getPath());
            return "{\"returncode\":0}";
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private LocalServer server;
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives a single test, so the user, events and provider records are reset
        // before each one.
        UserHelper.setUser(null);
        UmsAnalytics.EVENTS.clear();
        PrivateLetterStateProvider.state = 0;
        PrivateLetterStateProvider.INSERTS.clear();
        UserProvider.CALLS.clear();
        // Registered under the authorities the page queries, so its content-URI calls reach these
        // classes.
        Robolectric.setupContentProvider(PrivateLetterStateProvider.class, "com.calbedor.main.me.data.privateletterstate");
        Robolectric.setupContentProvider(UserProvider.class, "com.calbedor.main.me.data.user");
        // A fresh server per test, which means the request counts seen by await and requests start
        // from zero.
        server = new LocalServer();
    }

    @After
    public void tearDown() throws Exception {
        // Lets any request still running on the worker thread finish before the server it talks to
        // is closed.
        quiet();
        server.close();
        UserHelper.setUser(null);
        SdkUtil.setSdkABVersion(WAKEUP_KEY, "A");
        WakeUpUtil.setSupported(false);
    }

    /** Opens the settings page and idles until the fragment's rows exist. */
    private void open() throws Exception {
        // setup() takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        // The fragment's rows appear after the activity is set up, so the share row is the marker
        // that the rows exist; until returning false fails the open.
        assertTrue(Idle.until(() -> activity.findViewById(R.id.owner_setup_share) != null));
    }

    /**
     * The generic return lets callers assign to any View type without a cast; a wrong type fails
     * at the assignment.
     */
    private <V extends View> V view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Relies on the switch being the row's first child.
     */
    private static CompoundButton button(SwitchItemView row) {
        return (CompoundButton) row.getChildAt(0);
    }

    private boolean checked(int id) {
        return ((SwitchItemView) view(id)).isChecked();
    }

    private void tap(int id) {
        // performClick returns false when no click listener is set, so the assertion also catches
        // rows that are not wired up; idling then runs the work the click posted.
        assertTrue(view(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Idles until no request started by the page is still running and nothing more is queued. */
    private static void quiet() throws Exception {
        // Up to 20 rounds: wait for the worker thread to end, then run queued main-thread work,
        // which may start another request. It returns once nothing is running after idling, and
        // after 20 rounds it returns without failing.
        for (int i = 0; i < 20; i++) {
            Idle.until(() -> !servantRunning());
            ShadowLooper.idleMainLooper();
            if (!servantRunning()) return;
        }
    }

    private static boolean servantRunning() {
        // Looks for the worker by its thread name among all live threads.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && "BaseServant".equals(t.getName())) return true;
        }
        return false;
    }

    /** typeid values of the owner_config_page events posted so far. */
    private static List<String> configTypeIds() {
        List<String> ids = new ArrayList<>();
        // Iterates while holding the list's lock, because events can be added from other threads
        // while the test reads them.
        synchronized (UmsAnalytics.EVENTS) {
            for (UmsAnalytics.Event e : UmsAnalytics.EVENTS) {
                if ("owner_config_page".equals(e.name)) ids.add(e.params.get("typeid"));
            }
        }
        return ids;
    }

    private static UmsAnalytics.Event lastEvent(String name) {
        UmsAnalytics.Event found = null;
        synchronized (UmsAnalytics.EVENTS) {
            // Keeps overwriting, so the latest matching event wins; the result is null when none
            // matched.
            for (UmsAnalytics.Event e : UmsAnalytics.EVENTS) if (name.equals(e.name)) found = e;
        }
        return found;
    }

    private int selectedFontChoice() {
        FontSizeItemView v = view(R.id.font_size_setting);
        int selected = -1;
        // Choices sit at children 1 to 3 and the result is 0-based, so a selected child 2 returns
        // 1. The result is -1 when none is selected, and the assertion fails if two are selected.
        for (int i = 0; i < 3; i++) {
            if (v.getChildAt(i + 1).isSelected()) {
                assertEquals("one choice selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /**
     * Writes the given number of zero bytes and creates missing parent directories, so a name such
     * as "http/b" makes a subdirectory.
     */
    private static File file(File dir, String name, int bytes) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Test
    public void openingShowsStoredSettingsAndLoginRows() throws Exception {
        // Sets every stored switch to 1 before opening, so each row must read its stored value.
        OwnerSpHelper.setSpMode(1);
        ResUtil.setNightMode(app, 1);
        SpHelper.setAutoSkinMode(1);
        OwnerSpHelper.setHighPic(1);
        OwnerSpHelper.setRecommend(1);
        OwnerSpHelper.setForumAbstractMode(1);
        OwnerSpHelper.setFontSize(1);
        // Stored play type 2 is the close choice (see the video screen test), so the video row
        // must show the close label.
        VideoDefinitionSPreferences.setVideoPlayType(app, 2);
        open();
        assertTrue(checked(R.id.owner_setup_picture_slipbtn));
        assertTrue(checked(R.id.owner_setup_skin_slipbtn));
        assertTrue(checked(R.id.owner_auto_setup_skin_slipbtn));
        assertTrue(checked(R.id.owner_setup_highpic_slipbtn));
        assertTrue(checked(R.id.owner_setup_recommend_slipbtn));
        assertTrue(checked(R.id.owner_setup_forumAbstractmode_slipbtn));
        // The stored font size 1 maps to choice index 2, following the table in
        // fontSizeMapsBothWays.
        assertEquals("stored 1 is large", 2, selectedFontChoice());
        assertEquals("关闭", ((TextView) view(R.id.owner_setup_video_info)).getText().toString());
        // With no user, the rows that need a login stay hidden, and so does the wakeup row under
        // the default AB version.
        for (int id : new int[] {R.id.owner_setup_bind_layout, R.id.owner_setup_blacklist_layout,
                R.id.owner_userinfo_logout_layout, R.id.owner_setup_strangerPrivateLetter, R.id.owner_baidu_wakeup_switch}) {
            assertFalse(activity.getResources().getResourceEntryName(id), shown(id));
        }
        // Putting stored values into the switches at open must not be counted as a change made by
        // the user.
        assertTrue(UmsAnalytics.EVENTS.toString(), configTypeIds().isEmpty());

        // A logged-in user and stored state 3 should show the login rows and a checked
        // stranger-letter switch, since 3 is the value sent when that switch is turned on.
        UserHelper.setUser(new UserHelper.User(7, "tok"));
        PrivateLetterStateProvider.state = 3;
        // Opens a second page; the activity field now points at the new one.
        open();
        for (int id : new int[] {R.id.owner_setup_bind, R.id.owner_setup_blacklist_layout,
                R.id.owner_userinfo_logout_layout, R.id.owner_setup_strangerPrivateLetter}) {
            assertTrue(activity.getResources().getResourceEntryName(id), shown(id));
        }
        assertTrue(checked(R.id.owner_setup_strangerPrivateLetter_slipbtn));
    }

    @Test
    public void cacheSizeThenClearKeepsArRoot() throws Exception {
        // The three DiskUtil files total 1024 + 512 + 512 = 2048 bytes, which is the 2.00KB
        // expected below.
        File img = file(DiskUtil.SaveDir.getSDCARDVcloudImg(), "a.jpg", 1024);
        File cache = file(DiskUtil.SaveDir.getSDCARDVcloudCache(), "http/b", 512);
        File arRoot = DiskUtil.SaveDir.getSDCARD_AR();
        File ar = file(new File(arRoot, "model"), "c", 512);
        File video = file(new File(app.getCacheDir(), "video-cache"), "v", 10);

        // The size is counted on a worker thread that needs GetFileSizeUtil; holding its lock keeps
        // the label at the start state while the page opens.
        synchronized (GetFileSizeUtil.class) {
            open();
            assertEquals("正在计算", ((TextView) view(R.id.owner_setup_cache_info)).getText().toString());
        }
        TextView label = view(R.id.owner_setup_cache_info);
        // After the lock is released, the worker thread finishes counting and replaces the start
        // label.
        assertTrue(label.getText().toString(), Idle.until(() -> "2.00KB".equals(label.getText().toString())));

        tap(R.id.owner_setup_clearcache);
        // button2 is the dialog's negative button; cancelling must leave every file in place.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick());
        ShadowLooper.idleMainLooper();
        assertTrue(img.exists() && cache.exists() && ar.exists() && video.exists());

        // Watches the AR root's parent for deletions, which catches the AR folder being deleted
        // and created again, something isDirectory alone would miss.
        try (WatchService watch = arRoot.getParentFile().toPath().getFileSystem().newWatchService()) {
            arRoot.getParentFile().toPath().register(watch, StandardWatchEventKinds.ENTRY_DELETE);
            tap(R.id.owner_setup_clearcache);
            // button1 is the positive button, which confirms the clear.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick());
            assertTrue(Idle.until(() -> "缓存清空完毕".equals(ShadowToast.getTextOfLatestToast())));
            // Everything under the AR root is removed, including its model folder, while the root
            // itself stays (checked below).
            assertFalse(img.exists() || cache.exists() || ar.exists() || ar.getParentFile().exists() || video.exists());
            // After clearing, the label becomes empty instead of showing a zero size.
            assertEquals("", label.getText().toString());
            // Waits up to 500 ms; a null key means no deletion happened in the watched folder.
            WatchKey key = watch.poll(500, TimeUnit.MILLISECONDS);
            if (key != null) {
                // Each event's context is the entry name relative to the watched folder, so a
                // deleted AR root would show up as "AR".
                for (WatchEvent<?> e : key.pollEvents()) assertFalse("AR root deleted", "AR".equals(e.context().toString()));
            }
            assertTrue(arRoot.isDirectory());
        }

        // A fresh page counts the now-empty cache again and must also show an empty label.
        open();
        TextView emptyLabel = view(R.id.owner_setup_cache_info);
        assertTrue(emptyLabel.getText().toString(), Idle.until(() -> "".equals(emptyLabel.getText().toString())));
    }

    @Test
    public void switchesStoreAndPost() throws Exception {
        List<Uri> notified = new ArrayList<>();
        // Collects the URIs the page notifies, to check that a switch change is announced to
        // observers of the settings URI.
        app.getContentResolver().registerContentObserver(OwnerConstant.PROVIDER_SETTINGS, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                notified.add(uri);
            }
        });
        open();
        tap(R.id.owner_setup_picture_slipbtn);
        assertEquals(1, OwnerSpHelper.getSpMode());
        // The first picture toggle sends exactly one change notification.
        assertTrue(Idle.until(() -> notified.size() == 1));
        tap(R.id.owner_setup_picture_slipbtn);
        assertEquals(0, OwnerSpHelper.getSpMode());
        tap(R.id.owner_setup_skin_slipbtn);
        assertTrue(ResUtil.isNightMode());
        tap(R.id.owner_auto_setup_skin_slipbtn);
        assertTrue(ResUtil.isAutoNightMode());
        tap(R.id.owner_setup_highpic_slipbtn);
        assertTrue(OwnerSpHelper.isHighPicMode());
        tap(R.id.owner_setup_forumAbstractmode_slipbtn);
        assertEquals(1, OwnerSpHelper.getForumAbstractMode());
        // Each tap posts one owner_config_page event in tap order; turning the picture switch on
        // and then off gives "3" both times.
        assertEquals(java.util.Arrays.asList("3", "3", "17", "21", "11", "12"), configTypeIds());

        // The recommend switch also sends its state to the server, so each toggle produces one
        // request.
        tap(R.id.owner_setup_recommend_slipbtn);
        assertTrue(OwnerSpHelper.isRecommendMode());
        LocalServer.Request on = server.await(1);
        tap(R.id.owner_setup_recommend_slipbtn);
        assertFalse(OwnerSpHelper.isRecommendMode());
        LocalServer.Request off = server.await(2);
        assertEquals("POST", on.method);
        assertTrue(on.uri, on.uri.startsWith("/baseservice/user/switch"));
        // Both requests must carry the device id, plus the type and the new state, 1 for on and 0
        // for off.
        String device = "deviceid=" + DeviceHelper.getIMEI();
        assertTrue(on.body, on.body.contains("type=article_recommend") && on.body.contains("state=1") && on.body.contains(device));
        assertTrue(off.body, off.body.contains("state=0") && off.body.contains(device));
    }

    @Test
    public void fontSizePickIsAnsweredByProvider() throws Exception {
        open();
        // Child 1 is choice 0, which stores 2, so the plugin's own settings provider must then
        // report sizetype 2.
        assertTrue(((FontSizeItemView) view(R.id.font_size_setting)).getChildAt(1).performClick());
        // The plugin's provider also answers through getType with a JSON body.
        String reply = app.getContentResolver().getType(Uri.parse("content://com.calbedor.plugin.setting.data.settings/getfontsize"));
        assertEquals(2, new JSONObject(reply).getJSONObject("result").getInt("sizetype"));
    }

    @Test
    public void fontSizeMapsBothWays() throws Exception {
        // Pairs of {stored value, choice index}; for example, stored 2 selects choice 0 and
        // clicking choice 0 stores 2.
        int[][] storedToChoice = {{2, 0}, {0, 1}, {1, 2}};
        for (int[] pair : storedToChoice) {
            OwnerSpHelper.setFontSize(pair[0]);
            open();
            assertEquals("stored " + pair[0], pair[1], selectedFontChoice());
        }
        // Uses the font row of the last page opened.
        FontSizeItemView v = view(R.id.font_size_setting);
        for (int[] pair : storedToChoice) {
            // Resets the store to -1 before each click, so a value left over from an earlier step
            // cannot pass the check.
            OwnerSpHelper.setFontSize(-1);
            assertTrue(v.getChildAt(pair[1] + 1).performClick());
            assertEquals("choice " + pair[1], pair[0], OwnerSpHelper.getFontSize());
        }
    }

    // returncode 0, both directions
    @Test
    public void privateLetterSuccessKeepsStateAndTellsHost() throws Exception {
        UserHelper.setUser(new UserHelper.User(7, "tok"));
        // Stored state 2 means the switch opens unchecked.
        PrivateLetterStateProvider.state = 2;
        open();
        SwitchItemView row = view(R.id.owner_setup_strangerPrivateLetter_slipbtn);
        assertFalse(row.isChecked());
        // The click flips the switch at once and disables it until the server answers.
        assertTrue(row.performClick());
        assertFalse("disabled while the request runs", button(row).isEnabled());
        // Waits for the request and for the main-thread callback that handles its reply.
        quiet();
        LocalServer.Request on = server.await(1);
        assertEquals("POST", on.method);
        assertTrue(on.uri, on.uri.endsWith("/user/PrivateLetterAuthority"));
        // Turning the switch on sends type=3 together with the user's token.
        assertTrue(on.body, on.body.contains("authorization=tok") && on.body.contains("type=3"));
        assertTrue(row.isChecked() && button(row).isEnabled());
        // Only after a successful reply is the new status written to the host provider.
        assertEquals(java.util.Arrays.asList("3"), PrivateLetterStateProvider.INSERTS);

        tap(R.id.owner_setup_strangerPrivateLetter_slipbtn);
        quiet();
        assertTrue(server.await(2).body.contains("type=2"));
        assertFalse(row.isChecked());
        assertEquals(java.util.Arrays.asList("3", "2"), PrivateLetterStateProvider.INSERTS);
        // Exactly two requests: one per toggle, with no retry and no extra state read.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void privateLetterRefusalOrFailurePutsSwitchBack() throws Exception {
        UserHelper.setUser(new UserHelper.User(7, "tok"));
        PrivateLetterStateProvider.state = 2;
        open();
        SwitchItemView row = view(R.id.owner_setup_strangerPrivateLetter_slipbtn);

        // A reply with a nonzero returncode is a refusal; its message is shown as a toast and the
        // switch goes back.
        server.answer("{\"returncode\":1,\"message\":\"操作太频繁\"}");
        tap(R.id.owner_setup_strangerPrivateLetter_slipbtn);
        quiet();
        assertTrue(server.await(1).body.contains("type=3"));
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        assertFalse("put back", row.isChecked());
        assertTrue(button(row).isEnabled());

        // An HTTP error status is a failure; it shows a toast whose text is not checked here.
        server.status = 500;
        // Clears earlier toasts so the refusal message cannot satisfy the check below.
        ShadowToast.reset();
        tap(R.id.owner_setup_strangerPrivateLetter_slipbtn);
        quiet();
        assertNotNull("common tip", ShadowToast.getTextOfLatestToast());
        assertFalse("put back", row.isChecked());
        // Re-enabling may come after the failure is handled, so the test waits for it.
        assertTrue(Idle.until(() -> button(row).isEnabled()));
        // Neither the refusal nor the failure writes anything to the host provider.
        assertTrue(PrivateLetterStateProvider.INSERTS.isEmpty());
    }

    @Test
    public void shareDrawerSharesRewrittenUrlAndBackClosesIt() throws Exception {
        open();
        AHShareDrawer drawer = view(R.id.share_drawer);
        // Opening the drawer posts share_event.
        tap(R.id.owner_setup_share);
        assertTrue(drawer.isOpenDrawer());
        assertNotNull(lastEvent("share_event"));

        ViewGroup content = (ViewGroup) drawer.getContent();
        // Platform buttons are found by their SharePlatform tag.
        content.findViewWithTag(SharePlatform.Wechat).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String title = activity.getString(R.string.owner_setup_share_h5_title);
        assertEquals(title, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("国内最专业的汽车资讯平台，让你变成汽车专家。 https://share.example/"));
        // The first space separates the description from the URL, so everything after it is parsed
        // as the link.
        Uri url = Uri.parse(text.substring(text.indexOf(' ') + 1));
        // The go parameter carries the chosen platform's value.
        assertEquals(String.valueOf(SharePlatform.Wechat.value()), url.getQueryParameter("go"));
        assertEquals("45", url.getQueryParameter("cont"));
        // Wechat is reported as share type "2", both for the choice and for the return state, and
        // the drawer closes after sharing.
        assertEquals("2", lastEvent("share_type").params.get("sharetype"));
        assertEquals("2", lastEvent("share_return_state").params.get("share_type"));
        assertFalse(drawer.isOpenDrawer());
        assertNull("a share is no cancel", lastEvent("share_return_state_cancel"));

        // Pausing and resuming returns the page from the share. checkActivities(true) makes
        // startActivity throw when nothing handles the intent, so the QQ share fails and posts
        // share type "1".
        controller.pause().resume();
        shadowOf(app).checkActivities(true);
        tap(R.id.owner_setup_share);
        content.findViewWithTag(SharePlatform.QQ).performClick();
        assertEquals("1", lastEvent("share_return_state_failed").params.get("share_type"));

        // The first back press only closes the drawer; the second one finishes the page.
        activity.onBackPressed();
        assertFalse(drawer.isOpenDrawer());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherRowsOpenTheirPages() throws Exception {
        UserHelper.setUser(new UserHelper.User(7, "tok"));
        open();
        // Push and about both open OwnerSubDetailActivity and differ only by pageTo, 3 and 4.
        tap(R.id.owner_setup_push);
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(OwnerSubDetailActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(3, push.getIntExtra("pageTo", 0));
        tap(R.id.owner_setup_about);
        assertEquals(4, shadowOf(app).getNextStartedActivity().getIntExtra("pageTo", 0));
        tap(R.id.owner_setup_bind);
        assertEquals("autohomeinside://rninsidebrowser?url=rn://Club_User/accountsafe", shadowOf(app).getNextStartedActivity().getDataString());
        tap(R.id.owner_setup_blacklist);
        assertEquals("autohomeinside://ownercenter/set?target=2", shadowOf(app).getNextStartedActivity().getDataString());
        tap(R.id.owner_setup_help_feedback);
        Uri rn = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("autohome://rninsidebrowser", rn.getScheme() + "://" + rn.getHost());
        assertEquals("rn://SettingRN/index", rn.getQueryParameter("url"));
        // Checking for a version starts no activity; it is seen through SysUtil's call counter
        // going up by one.
        int checks = SysUtil.CHECK_VERSION_CALLS.get();
        tap(R.id.owner_setup_checkversion);
        assertEquals(checks + 1, SysUtil.CHECK_VERSION_CALLS.get());
        tap(R.id.owner_setup_grade);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.miravex.autohome", market.getDataString());
        // With activity checks on, no market app is found, so the second grade tap shows the
        // no-market toast.
        shadowOf(app).checkActivities(true);
        tap(R.id.owner_setup_grade);
        assertEquals("抱歉，您没有安装任何应用市场", ShadowToast.getTextOfLatestToast());

        // Logout first asks for confirmation and reaches the host provider only after button1 is
        // pressed; the logout event carries the user id "7".
        tap(R.id.owner_userinfo_logout);
        assertTrue(UserProvider.CALLS.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick());
        assertEquals(java.util.Arrays.asList("/userlogout"), UserProvider.CALLS);
        assertTrue(activity.isFinishing());
        assertEquals("7", lastEvent("special_event_logged_out").params.get("userid"));
    }

    @Test
    public void voiceWakeupRowStoresInvertedStateAndTogglesService() throws Exception {
        // The wakeup row appears only with AB version "B" on a device that supports wakeup.
        SdkUtil.setSdkABVersion(WAKEUP_KEY, "B");
        WakeUpUtil.setSupported(true);
        open();
        assertTrue(shown(R.id.owner_baidu_wakeup_switch));
        assertFalse(checked(R.id.owner_baidu_wakeup_slipbtn));
        tap(R.id.owner_baidu_wakeup_slipbtn);
        // The stored value is the inverse of the switch: on stores 0 and starts the voice service,
        // off stores 1 and stops it.
        assertEquals(0, OwnerSpHelper.getBaiduWakeupState());
        assertTrue(SdkUtil.isVoiceServiceOn());
        tap(R.id.owner_baidu_wakeup_slipbtn);
        assertEquals(1, OwnerSpHelper.getBaiduWakeupState());
        assertFalse(SdkUtil.isVoiceServiceOn());
    }
}
