#include <jni.h>

/* TestJni.add: the native library that the plug-in self-check calls. */
JNIEXPORT jint JNICALL Java_com_calbedor_plugin_setting_plugintest_TestJni_add(JNIEnv *env, jclass cls, jint x, jint y) {
    return x + y;
}
