/*
 * Supplies the values and views that PluginCheckManager compares: a list holding a native sum, a
 * FixClassModule filled with fixed values, and checks on a string resource, an image's decoded
 * size and an inflated layout. It is a lazily created singleton that holds no mutable state.
 */
package com.calbedor.plugin.setting.plugintest;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.setting.plugintest.java.FixClassModule;

import java.util.ArrayList;

public class PluginTestManager {
    public final static String TAG = PluginTestManager.class.getSimpleName();

     private PluginTestManager(){
     }

    private static class PluginTestHolder {
        private static PluginTestManager INSTANCE = new PluginTestManager();
    }

    public static PluginTestManager get() {
        return PluginTestHolder.INSTANCE;
    }

    /**
     * The first entry is the native sum of x and y as text; the second is always "0".
     */
    public ArrayList<String> getJniResult(int x, int y) {
        ArrayList<String> results = new ArrayList<>();
        int addResult = TestJni.add(x, y);
        results.add(String.valueOf(addResult));
        results.add("0");
        return results;
    }

    /**
     * Only the index, name and item are set; age keeps whatever value the class gives it.
     */
    public FixClassModule getTestFixClass() {
        FixClassModule module = new FixClassModule();
        module.setIndex(999);
        module.setName("autohome_base");

        FixClassModule.Item item = new FixClassModule.Item();
        item.content = "autohomelib_base";
        item.index = 666;
        module.setItem(item);
        return module;
    }

    /*** 测试修复字符串 ***/
    public boolean testFixStr(Context pluginContext) { // plugin_load_add_test_str
        // Passes only on an exact match with the expected literal; getString throws if the id is
        // missing.
        String plugin_add_test = pluginContext.getResources().getString(R.string.plugin_load_add_test_str);
        Log.i(TAG, "testFixStr " + plugin_add_test);
        if ("AutohomeLib0801".equals(plugin_add_test)) {
            return true;
        }
        return false;
    }

    /*** 测试修复图片 ***/
    public boolean testFixImage(Context pluginContext) { // ahlib_plugin_load_test_2
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(pluginContext.getResources(),R.drawable.ahlib_plugin_load_test_2,options);
        Log.i(TAG, "testFixImage "+ options.outHeight+" "+options.outWidth);
        // Compares area, not each side: 66x66 gives 4356 and passes, and so would 33x132.
        if (66 * 66 == options.outHeight * options.outWidth) {
            return true;
        }
        return false;
    }

    /*** 测试修复标签 ***/
    public boolean testFixLayout(Context pluginContext) {
        LayoutInflater inflater = LayoutInflater.from(pluginContext);
        View contentView = inflater.inflate(R.layout.plugin_load_fix_layout_test_0731, null);
        // id -> tv_1
        TextView tv_1 = contentView.findViewById(R.id.tv_1);
        // id -> tv_2
        TextView tv_2 = contentView.findViewById(R.id.tv_2);
        // id -> tv_3
        TextView tv_3 = contentView.findViewById(R.id.tv_3);
        // id -> iv_1
        ImageView iv_1 = contentView.findViewById(R.id.iv_1);
        if ("test_tv_1".equals(tv_1.getText().toString())//text
                && 40 == tv_2.getTextSize()//size
                && iv_1.getBackground() == null) { // del -> background
            // The background is set only after the null-background check has passed, so it does
            // not affect the result.
            iv_1.setBackgroundResource(R.drawable.ahlib_plugin_load_test_3);
            if ("test_tv_666".equals(tv_3.getText().toString())) {
                // The id is resolved by name at runtime because this module's R has no constant
                // for it; true requires the inflated layout to contain a view with that id.
                int id_ = pluginContext.getResources().getIdentifier("iv_plugin_test_0730", "id", "com.calbedor.plugin.setting");
                View v = contentView.findViewById(id_);
                if (v != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
