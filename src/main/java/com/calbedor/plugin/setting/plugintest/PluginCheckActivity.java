/*
 * Runs a set of plugin-loading checks through PluginCheckManager and PluginLoadTestUtil, shows
 * each result as "true" or "false", and reports the results. onCreate reads the launch URI, clears
 * the component launch states and starts the launch test. onResume runs the remaining checks on
 * the main thread, then after 2000 ms reads the launch result and calls uploadResult once.
 * uploadResult turns the flag fields into JSON. It logs and posts them on a pool thread only when
 * a process id is present and flag_new_plugin_load_success is true, and otherwise closes the
 * screen at once.
 */
package com.calbedor.plugin.setting.plugintest;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.calbedor.commontools.android.HttpManager;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.java.ThreadPool;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.mainlib.utils.AHLogSystemUtil;
import com.calbedor.mainlib.utils.PluginLoadTestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginCheckActivity extends BaseActivity {
    TextView tv_add_class_result;
    TextView tv_fix_class_result;
    TextView tv_del_class_result;
    TextView tv_add_resource_result;
    TextView tv_fix_resource_result;
    TextView tv_del_resource_result;
    TextView tv_add_so_result;
    TextView tv_fix_so_result;
    TextView tv_del_so_result;
    TextView tv_add_assets_result;
    TextView tv_fix_assets_result;
    TextView tv_del_assets_result;
    TextView tv_add_component_result;
    TextView tv_launch_component_result;
    TextView tv_del_component_result;
    TextView tv_patch_result;

    /**
     * Latest check results, written by onResume and the delayed runnable and read by uploadResult,
     * so the upload carries whatever the most recent resume produced.
     */
    boolean flag_add_class_result;
    boolean flag_fix_class_result;
    boolean flag_del_class_result;
    boolean flag_add_resource_result;
    boolean flag_fix_resource_result;
    boolean flag_del_resource_result;
    boolean flag_add_so_result;
    boolean flag_fix_so_result;
    boolean flag_del_so_result;
    boolean flag_add_assets_result;
    boolean flag_fix_assets_result;
    boolean flag_del_assets_result;
    boolean flag_add_component_result;
    boolean flag_launch_component_result;
    boolean flag_del_component_result;
    boolean flag_patch_result;

    /**
     * Value of the "processid" query parameter. It stays null when the intent has no data URI,
     * which sends uploadResult straight to finish().
     */
    String processId;

    /**
     * True only when the no_auto_close query parameter is exactly "1"; it keeps the screen open
     * after a successful upload.
     */
    boolean flag_no_auto_close=false;
    boolean flag_new_plugin_load_success=false;
    /**
     * Lets the delayed upload run at most once per activity instance, although onResume and its
     * delayed post can run many times.
     */
    boolean flag_upload_end=false;

    /**
     * Created during construction on the main thread, so every runnable posted through it runs on
     * the main thread, including the finish scheduled from the pool thread.
     */
    Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_check_activity);

        tv_add_component_result=findViewById(R.id.tv_add_component_result);
        tv_launch_component_result=findViewById(R.id.tv_launch_component_result);
        tv_del_component_result=findViewById(R.id.tv_del_component_result);
        tv_add_class_result=findViewById(R.id.tv_add_class_result);
        tv_fix_class_result=findViewById(R.id.tv_fix_class_result);
        tv_del_class_result=findViewById(R.id.tv_del_class_result);
        tv_add_resource_result=findViewById(R.id.tv_add_resource_result);
        tv_fix_resource_result=findViewById(R.id.tv_fix_resource_result);
        tv_del_resource_result=findViewById(R.id.tv_del_resource_result);
        tv_add_so_result=findViewById(R.id.tv_add_so_result);
        tv_fix_so_result=findViewById(R.id.tv_fix_so_result);
        tv_del_so_result=findViewById(R.id.tv_del_so_result);
        tv_add_assets_result=findViewById(R.id.tv_add_assets_result);
        tv_fix_assets_result=findViewById(R.id.tv_fix_assets_result);
        tv_del_assets_result=findViewById(R.id.tv_del_assets_result);

        tv_patch_result=findViewById(R.id.tv_patch_result);

        // Without a data URI both launch parameters keep their defaults: processId stays null and
        // auto-close stays on.
        if (getIntent() != null && getIntent().getData() != null) {
            processId = getIntent().getData().getQueryParameter("processid");
            String no_auto_close = getIntent().getData().getQueryParameter("no_auto_close");
            if (!TextUtils.isEmpty(no_auto_close)) {
                // Any other non-empty value, such as "0" or "true", sets the flag to false.
                this.flag_no_auto_close = "1".equals(no_auto_close);
            }
        }

        LogUtils.i(PluginCheckManager.TAG,"PluginCheckActivity 100 processid = "+processId+" flag_no_auto_close = "+flag_no_auto_close);

        // Clears the service, activity, broadcast and provider launch states in PluginCheckManager
        // before testLaunchComponent is called.
        clear();

        PluginCheckManager.get().testLaunchComponent(this);

    }

    private void clear(){
        PluginCheckManager.get().setLauchService(false);
        PluginCheckManager.get().setLaunchActivity(false);
        PluginCheckManager.get().setLaunchBroadcast(false);
        PluginCheckManager.get().setLaunchProvider(false);
    }

    public void onSkinChangedActivity() {

    }


    @Override
    public void onResume(){
        super.onResume();
        // Each assignment inside setText both stores the flag for uploadResult and displays it.
        // All of these checks run again on every resume.
        tv_add_class_result.setText(String.valueOf(flag_add_class_result=PluginCheckManager.get().testAddClass()));
        tv_fix_class_result.setText(String.valueOf(flag_fix_class_result=PluginCheckManager.get().testFixClass()));
        tv_del_class_result.setText(String.valueOf(flag_del_class_result=PluginCheckManager.get().testDelClass()));

        tv_add_resource_result.setText(String.valueOf(flag_add_resource_result=PluginCheckManager.get().testAddResource(this)));
        tv_fix_resource_result.setText(String.valueOf(flag_fix_resource_result=PluginCheckManager.get().testFixResource(this)));
        tv_del_resource_result.setText(String.valueOf(flag_del_resource_result=PluginCheckManager.get().testDelResource(this)));

        // The three native-library results come from stored getters rather than from a test run
        // here.
        tv_add_so_result.setText(String.valueOf(flag_add_so_result=PluginCheckManager.get().getAddJniResult()));
        tv_fix_so_result.setText(String.valueOf(flag_fix_so_result=PluginCheckManager.get().getJniResult()));
        tv_del_so_result.setText(String.valueOf(flag_del_so_result=PluginCheckManager.get().getDelJniResult()));

        tv_add_assets_result.setText(String.valueOf(flag_add_assets_result=PluginCheckManager.get().testAddAssets(this)));
        tv_fix_assets_result.setText(String.valueOf(flag_fix_assets_result=PluginCheckManager.get().testFixAssets(this)));
        tv_del_assets_result.setText(String.valueOf(flag_del_assets_result=PluginCheckManager.get().testDelAssets(this)));

        tv_add_component_result.setText(String.valueOf(flag_add_component_result=PluginCheckManager.get().testAddComponent(this)));
        tv_del_component_result.setText(String.valueOf(flag_del_component_result=PluginCheckManager.get().testDelComponent(this)));

        tv_patch_result.setText(String.valueOf(flag_patch_result= PluginLoadTestUtil.isPatch()));

        //读取组件启动结果后只上传一次
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after each resume. It refreshes the launch text every time, but
                // only the first run uploads.
                tv_launch_component_result.setText(String.valueOf(flag_launch_component_result=PluginCheckManager.get().getLaunchComponentResult()));

                if(!flag_upload_end){
                    flag_upload_end=true;
                    try {
                        uploadResult();
                    } catch (JSONException e) {
                        // Rethrown unchecked because Runnable.run cannot declare a checked
                        // exception.
                        throw new RuntimeException(e);
                    }
                }

            }
        },2000);


    }


    /**
     * Builds one JSON object holding all sixteen flags. If processId is non-empty and
     * flag_new_plugin_load_success is true, it reports the data and uploads it asynchronously.
     * Otherwise it finishes the activity immediately, whatever flag_no_auto_close says.
     */
    public void uploadResult() throws JSONException {
        JSONObject obj=new JSONObject();

        obj.put("FLAG_ADD_CLASS_RESULT",flag_add_class_result);
        obj.put("FLAG_FIX_CLASS_RESULT",flag_fix_class_result);
        obj.put("FLAG_DEL_CLASS_RESULT",flag_del_class_result);

        obj.put("FLAG_ADD_RESOURCE_RESULT",flag_add_resource_result);
        obj.put("FLAG_FIX_RESOURCE_RESULT",flag_fix_resource_result);
        obj.put("FLAG_DEL_RESOURCE_RESULT",flag_del_resource_result);

        obj.put("FLAG_ADD_SO_RESULT", flag_add_so_result);
        obj.put("FLAG_FIX_SO_RESULT", flag_fix_so_result);
        obj.put("FLAG_DEL_SO_RESULT", flag_del_so_result);

        obj.put("FLAG_ADD_ASSETS_RESULT",flag_add_assets_result);
        obj.put("FLAG_FIX_ASSETS_RESULT",flag_fix_assets_result);
        obj.put("FLAG_DEL_ASSETS_RESULT",flag_del_assets_result);

        obj.put("FLAG_ADD_COMPONENT_RESULT",flag_add_component_result);
        obj.put("FLAG_LAUNCH_COMPONENT_RESULT",flag_launch_component_result);
        obj.put("FLAG_DEL_COMPONENT_RESULT",flag_del_component_result);

        obj.put("FLAG_PATCH_RESULT",flag_patch_result);

        final String result=obj.toString();

        LogUtils.i(PluginCheckManager.TAG,"uploadResult data  processId = "+processId+" isStart "+PluginLoadTestUtil.isStart()
                +" flag_new_plugin_load_success "+flag_new_plugin_load_success +" result "+result);

        // All three conditions must hold for any reporting. For example, a launch with
        // processid=42 still finishes at once while flag_new_plugin_load_success is false.
        if(!TextUtils.isEmpty(processId)&&!TextUtils.isEmpty(result)&&flag_new_plugin_load_success){
            //发送调试过程日志
            try{
                // Both log calls share one catch for any Throwable, so a logging failure only
                // prints a stack trace and the HTTP upload below is still scheduled.
                AHLogSystemUtil.reportAHSystemLog(138500,138621, result);
                AHLogSystemUtil.reportAHSystemLog(138500,138620, processId);
            }catch (Throwable e){
                e.printStackTrace();
            }

            // The network request runs on a pool thread, off the main thread.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A processId of "-1", or PluginLoadTestUtil.isStart() returning false, skips
                    // both the upload and the delayed finish, so the activity stays open.
                    if(!TextUtils.isEmpty(processId) && !"-1".equals(processId) && PluginLoadTestUtil.isStart()){
                        LogUtils.i(PluginCheckManager.TAG,"uploadResult execute "+processId);
                        // Form fields: processid, a fixed platform "android", type "1", and the
                        // JSON string as result.
                        Map<String,String> parasMap=new HashMap<>();
                        parasMap.put("processid",processId);
                        parasMap.put("platform","android");
                        parasMap.put("type","1");
                        parasMap.put("result",result);
                        // This local result holds the server response and shadows the JSON string,
                        // which was already put into the map.
                        String result=HttpManager.httpPostString("http://203.0.113.143:8080/PluginCheckProject/Plugin/setPluginResult",parasMap);
                        LogUtils.i(PluginCheckManager.TAG,"pluginloadtest upload result  = "+result);

                        // Goes back through the main-thread handler so finish() runs on the UI
                        // thread, 2000 ms after the response is logged.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!flag_no_auto_close){
                                    finish();
                                }
                                LogUtils.i(PluginCheckManager.TAG,"uploadResult finish");
                            }
                        },2000);

                    }
                }
            });


        }else{
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so neither the delayed read-and-upload nor
        // the delayed finish runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }


}
