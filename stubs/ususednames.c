/* Stand-in for the native library ususednames, which holds the payload keys (not to be had here):
 * it answers two 16-character stand-in values, not the real keys. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_netease_ntunisdk_UsKk_getPLIV(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "standin-iv-16chr");
}

JNIEXPORT jstring JNICALL Java_com_netease_ntunisdk_UsKk_getPLSK(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "standin-sk-16chr");
}
