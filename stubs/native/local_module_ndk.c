/*
 * Stand-in for the native library local_module_ndk, whose values are not here. It holds none:
 * every key reads as "", so NatHelper's flags read false, its int getters throw, and the package
 * check refuses.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_selvevik_helperlib_NatHelper_getStringAdd(JNIEnv *env, jclass cls, jstring key) {
    return (*env)->NewStringUTF(env, "");
}
