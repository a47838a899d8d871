/*
 * Runs self-checks that report, as booleans, whether added, removed and changed pieces of the
 * setting module are visible to the running app: components, assets, classes, resources and native
 * calls. Each check probes one kind of change directly, using PluginsInfo lookups by component
 * name, asset file reads, Class.forName, getIdentifier with resource getters, or native calls.
 * Several checks delegate the comparison against expected values to PluginTestManager. The only
 * shared state is five launch flags held by the singleton. testLaunchComponent starts the added
 * components and sets the provider flag, and getLaunchComponentResult reports true only once all
 * five flags are set.
 */
package com.calbedor.plugin.setting.plugintest;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.plugintest.java.FixClassModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PluginCheckManager {
    /**
     * Reuses PluginTestManager's tag so log lines from both managers can be filtered together.
     */
    public final static String TAG = PluginTestManager.TAG;

    private PluginCheckManager(){
    }

    /**
     * Holder idiom: INSTANCE is created when get() first touches this class, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class PluginCheckHolder {
        private static PluginCheckManager INSTANCE = new PluginCheckManager();
    }

    public static PluginCheckManager get() {
        return PluginCheckHolder.INSTANCE;
    }


    /**
     * True only when PluginsInfo resolves all five added component names; a single null lookup
     * fails the whole check. The context is not read.
     */
    public boolean testAddComponent(Context content) {
        ApkEntity addActivity = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadAddTestActivity");
        ApkEntity addBroadcast = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadAddTestBroadcast");
        ApkEntity addService = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadAddTestService");
        ApkEntity addProvider = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadAddTestProvider");
        ApkEntity addFragment = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadAddTestFragment");
        if (addActivity != null
                && addBroadcast != null
                && addService != null
                && addProvider != null
                && addFragment != null) {
            return true;
        }
        return false;
    }

    // test launch result
    public boolean getLaunchComponentResult() {
        // Stops at the first unset flag, in the order activity, service, broadcast, provider,
        // fragment, so it returns true only after every setter has been called with true.
        if (isLaunchActivity()) {
            if (isLauchService()) {
                if (isLaunchBroadcast()) {
                    if (isLaunchProvider()) {
                        if (isLaunchFragment()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }



    /**
     * These flags start false and change only through the setters below, each of which also logs
     * the new value; they last for the life of the singleton.
     */
    private boolean isLaunchActivity;//启动标志
    private boolean isLaunchBroadcast;//启动标志
    private boolean isLauchService;//启动标志
    private boolean isLaunchProvider;//启动标志
    private boolean isLaunchFragment;//启动标志

    public boolean isLaunchFragment() {
        return isLaunchFragment;
    }

    public void setLaunchFragment(boolean launchFragment) {
        isLaunchFragment = launchFragment;
        LogUtil.d(TAG, "setLaunchFragment = " + launchFragment);
    }

    public boolean isLaunchProvider() {
        return isLaunchProvider;
    }

    public void setLaunchProvider(boolean launchProvider) {
        isLaunchProvider = launchProvider;
        LogUtil.d(TAG, "setLaunchProvider = " + launchProvider);
    }

    public boolean isLauchService() {
        return isLauchService;
    }

    public void setLauchService(boolean lauchService) {
        isLauchService = lauchService;
        LogUtil.d(TAG, "setLauchService = " + lauchService);
    }

    public boolean isLaunchBroadcast() {
        return isLaunchBroadcast;
    }

    public void setLaunchBroadcast(boolean launchBroadcast) {
        isLaunchBroadcast = launchBroadcast;
        LogUtil.d(TAG, "setLaunchBroadcast = " + launchBroadcast);
    }


    public boolean isLaunchActivity() {
        return isLaunchActivity;
    }

    public void setLaunchActivity(boolean launchActivity) {
        isLaunchActivity = launchActivity;
        LogUtil.d(TAG, "setLaunchActivity = " + launchActivity);
    }

    /**
     * Starts the activity, sends the broadcast, starts the service and then queries the provider,
     * but only if testAddComponent finds all five components registered; otherwise it does
     * nothing.
     */
    public boolean testLaunchComponent(Context context) {
        if (testAddComponent(context)) {
            // The activity is started through a URI-based view intent rather than an explicit
            // class, so it is resolved by intent filter.
            Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://setting/pluginload_addtest"));
            IntentHelper.startActivity(context, activityIntent);
            String pkName = context.getPackageName();
            Intent intentBC = new Intent();
            intentBC.setAction("com.calbedor.plugin.setting.addtest.broadcast");
            // Restricting the broadcast and service intents to this app's own package keeps them
            // from resolving to components in other apps.
            intentBC.setPackage(pkName);
            context.sendBroadcast(intentBC);
    
            Intent intentService = new Intent();
            intentService.setAction("com.calbedor.plugin.setting.addtest.service");
            intentService.setPackage(context.getPackageName());
            context.startService(intentService);
    
            String contentProviderUri = "content://com.calbedor.plugin.setting.addtest.provider/getvalue";
            // The provider query returns its reply directly, so the provider flag can be set here,
            // unlike the other four flags.
            String provider = PluginDataHelper.getData(Uri.parse(contentProviderUri).buildUpon().build());
            LogUtil.d(TAG, "testLaunchComponent provider = " + provider);
            // Only an exact "SUCCESS" reply sets the provider flag; null, empty or any other text
            // leaves it unchanged, including a previous true.
            if (!TextUtils.isEmpty(provider) && provider.equals("SUCCESS")) {
                setLaunchProvider(true);
            }
        }
        // Returns false on every path; outcomes are read through the launch flags and
        // getLaunchComponentResult.
        return false;
    }

    /**
     * Inverse of testAddComponent: passes only when none of the four removed component names
     * resolves; one still-registered component fails it.
     */
    public boolean testDelComponent(Context context) {
        ApkEntity delActivity = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadDelTestActivity");
        ApkEntity delBroadcast = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadDelTestBroadcast");
        ApkEntity delService = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadDelTestService");
        ApkEntity delFragment = PluginsInfo.getInstance().getPluginInfoByCompentName("com.calbedor.plugin.setting.plugintest.component.PluginLoadDelTestFragment");
        if (delActivity == null
                && delBroadcast == null
                && delService == null
                && delFragment == null) {
            return true;
        }
        return false;
    }

    /**
     * Passes when the asset cannot be opened or reads as empty: the caught IOException leaves the
     * buffer empty, so a missing file yields true.
     */
    public boolean testDelAssets(Context context) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("del_plugin_test.txt")))) {
            String readLine = null;

            // readLine strips line terminators, so a multi-line file is compared as its lines
            // joined with nothing between them.
            while ((readLine = br.readLine()) != null) {
                sb.append(readLine);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "testAddAssets");
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            return false;
        }
        return true;
    }

    public boolean testAddAssets(Context context) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("add_plugin_test.txt")))) {
            String readLine = null;

            while ((readLine = br.readLine()) != null) {
                sb.append(readLine);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "testAddAssets");
        }
        // Requires the joined asset text to equal the expected literal exactly; a missing file
        // leaves the buffer empty and returns false.
        if ("autohome0813".equals(sb.toString())) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Same read-and-compare as testAddAssets, but on the fixed asset file, so it passes only when
     * the updated content is present.
     */
    public boolean testFixAssets(Context context) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("fix_plugin_test.txt")))) {
            String readLine = null;

            while ((readLine = br.readLine()) != null) {
                sb.append(readLine);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "testFixAssets");
        }
        if ("autohome0813".equals(sb.toString())) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Starts at true and flips to false only if the removed class still loads;
     * ClassNotFoundException is logged and leaves true.
     */
    public boolean testDelClass() {
        boolean result = true;
        try {
            Class<?> delClz = Class.forName("com.calbedor.plugin.setting.plugintest.java.DelClassModule");
            // Class.forName either returns a class or throws, so reaching this test means the
            // class was found.
            if (delClz != null) {
                result = false;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "testDelClass");
        }
        return result;
    }

    /**
     * Builds the module through PluginTestManager and passes only when all five values match their
     * expected numbers and strings; getItem() must be non-null or the comparison throws.
     */
    public boolean testFixClass() {
        FixClassModule fixClass = PluginTestManager.get().getTestFixClass();
        if ("autohome".equals(fixClass.getName())
                && 999000 == fixClass.getIndex()
                && "autohomelib".equals(fixClass.getItem().content)
                && 666000 == fixClass.getItem().index
                && fixClass.getAge() == 100001 ) {
                 return true;
        }else {
            return false;
        }
    }

    /**
     * Mirror of testDelClass: false unless the added class can be loaded by name.
     */
    public boolean testAddClass() {
        boolean result = false;
        try {
            Class<?> addClz = Class.forName("com.calbedor.plugin.setting.plugintest.java.AddClassModule");
            if (addClz != null) {
               result = true;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "testAddClass");
        }
        return result;
    }

    /**
     * Runs the layout, image and string checks in that order and stops at the first failure.
     */
    public boolean testFixResource(Context context) {
        return PluginTestManager.get().testFixLayout(context)
                && PluginTestManager.get().testFixImage(context)
                && PluginTestManager.get().testFixStr(context);
    }

    // so test
    // del so test
    public boolean getDelJniResult(){
        // Defaults to 0 so that a missing library or method, caught as Throwable, counts as a
        // pass; only an actual return of -2 fails the check.
        int result = 0;
        try {
            result = DelJni.del(10);
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "getDelJniResult");
        }
        return -2 != result;
    }

    // add so test
    public boolean getAddJniResult(){
        // Here the default 0 counts as failure: a thrown error or any return other than 10 from
        // merge(2) fails.
        int result = 0;
        try {
            result = AddJni.merge(2);
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "getAddJniResult");
        }
        return 10 == result;
    }
    // fix so test
    public boolean getJniResult(){
        // Expects exactly two entries, "18" then "2"; with inputs 10 and 8, the first is the
        // native sum 10 + 8 = 18.
        ArrayList<String> list = PluginTestManager.get().getJniResult(10,8);
        if (2 == list.size()
                && "18".equals(list.get(0))
                && "2".equals(list.get(1))) {
            return true;
        }
        return false;
    }

    /*** 删除资源 ***/
    public boolean testDelResource(Context context) {
        int plugin_load_del_test_icon_0731 = 0;
        int plugin_load_del_test_color_0731 = 0;
        int plugin_load_del_test_font_0731 = 0;
        int plugin_load_del_test_str_0731 = 0;
        int plugin_load_del_test_0731 = 0;
        // getIdentifier looks each name up at runtime and returns 0 when no resource of that name
        // and type exists in the package.
        plugin_load_del_test_icon_0731 = context.getResources().getIdentifier("plugin_load_del_test_icon_0731","drawable","com.calbedor.plugin.setting");
        plugin_load_del_test_color_0731 = context.getResources().getIdentifier("plugin_load_del_test_color_0731","color","com.calbedor.plugin.setting");
        plugin_load_del_test_font_0731 = context.getResources().getIdentifier("plugin_load_del_test_font_0731","dimen","com.calbedor.plugin.setting");
        plugin_load_del_test_str_0731 = context.getResources().getIdentifier("plugin_load_del_test_str_0731","string","com.calbedor.plugin.setting");
        plugin_load_del_test_0731 = context.getResources().getIdentifier("plugin_load_del_test_0731","layout","com.calbedor.plugin.setting");

        Drawable plugin_load_del_test_icon = null;
        int plugin_load_del_test_color = 0;
        float plugin_load_del_test_font = 0;
        String plugin_load_del_test_str = null;
        XmlResourceParser plugin_load_del_test = null;
        // With an id of 0 the getters throw Resources.NotFoundException; each call is caught
        // separately so one missing resource does not skip the others, and its default value
        // stays.
        try {
            plugin_load_del_test_icon = context.getResources().getDrawable(plugin_load_del_test_icon_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_del_test_icon_0731");
        }

        try {
            plugin_load_del_test_color = context.getResources().getColor(plugin_load_del_test_color_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_del_test_color_0731");
        }

        try {
            plugin_load_del_test_font = context.getResources().getDimension(plugin_load_del_test_font_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_del_test_font_0731");
        }

        try {
            plugin_load_del_test_str = context.getResources().getString(plugin_load_del_test_str_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_del_test_str_0731");
        }

        try {
            // The parser is closed at once, but the local still holds the reference, so a non-null
            // value afterwards means the layout was found.
            plugin_load_del_test = context.getResources().getLayout(plugin_load_del_test_0731);
            plugin_load_del_test.close();
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_del_test_0731");
        }
        // Passes only when all five lookups kept their defaults, meaning every resource is gone; a
        // real color of 0 or a dimension of 0 would also read as absent.
        if (plugin_load_del_test_icon == null
                && plugin_load_del_test_color == 0
                && plugin_load_del_test_font == 0
                && TextUtils.isEmpty(plugin_load_del_test_str)
                && plugin_load_del_test == null) {
            return true;
        }else {
            return false;
        }
    }

    /*** 添加资源 ***/
    public boolean testAddResource(Context context) {
        int plugin_load_add_test_icon_0731 = 0;
        int plugin_load_add_test_color_0731 = 0;
        int plugin_load_add_test_font_0731 = 0;
        int plugin_load_add_test_str_0731 = 0;
        int plugin_load_add_test_0731 = 0;
        // Same runtime lookup by name as in testDelResource, for the added resource names.
        plugin_load_add_test_icon_0731 = context.getResources().getIdentifier("plugin_load_add_test_icon_0731","drawable","com.calbedor.plugin.setting");
        plugin_load_add_test_color_0731 = context.getResources().getIdentifier("plugin_load_add_test_color_0731","color","com.calbedor.plugin.setting");
        plugin_load_add_test_font_0731 = context.getResources().getIdentifier("plugin_load_add_test_font_0731","dimen","com.calbedor.plugin.setting");
        plugin_load_add_test_str_0731 = context.getResources().getIdentifier("plugin_load_add_test_str_0731","string","com.calbedor.plugin.setting");
        plugin_load_add_test_0731 = context.getResources().getIdentifier("plugin_load_add_test_0731","layout","com.calbedor.plugin.setting");

        Drawable plugin_load_add_test_icon = null;
        int plugin_load_add_test_color = 0;
        float plugin_load_add_test_font = 0;
        String plugin_load_add_test_str = null;
        XmlResourceParser plugin_load_add_test = null;
        try {
            plugin_load_add_test_icon = context.getResources().getDrawable(plugin_load_add_test_icon_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_add_test_icon_0731");
        }

        try {
            plugin_load_add_test_color = context.getResources().getColor(plugin_load_add_test_color_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_add_test_color_0731");
        }

        try {
            plugin_load_add_test_font = context.getResources().getDimension(plugin_load_add_test_font_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_add_test_font_0731");
        }

        try {
            plugin_load_add_test_str = context.getResources().getString(plugin_load_add_test_str_0731);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_add_test_str_0731");
        }

        try {
            plugin_load_add_test = context.getResources().getLayout(plugin_load_add_test_0731);
            plugin_load_add_test.close();
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "testAddResource plugin_load_add_test_0731");
        }

        // Inverse of testDelResource: each of the five values must differ from its default, so one
        // missing resource fails the check.
        if (plugin_load_add_test_icon != null
                && plugin_load_add_test_color != 0
                && plugin_load_add_test_font != 0
                && !TextUtils.isEmpty(plugin_load_add_test_str)
                && plugin_load_add_test != null) {
            return true;
        } else {
            return false;
        }
    }
}
