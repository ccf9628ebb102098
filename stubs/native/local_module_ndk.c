/*
 * Stand-in for the native library local_module_ndk, whose values are not here. It holds none:
 * every key reads as "", so NatHelper's flags read false, its int getters throw, and the package
 * check refuses. When LOCAL_MODULE_NDK_LOG names a file, each key asked for is added to it, a line
 * each, so a run can read what was asked.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_selvevik_helperlib_NatHelper_getStringAdd(JNIEnv *env, jclass cls, jstring key) {
    const char *log = getenv("LOCAL_MODULE_NDK_LOG");
    FILE *file = log ? fopen(log, "a") : NULL;
    if (file) {
        const char *name = (*env)->GetStringUTFChars(env, key, NULL);
        fprintf(file, "%s\n", name);
        (*env)->ReleaseStringUTFChars(env, key, name);
        fclose(file);
    }
    return (*env)->NewStringUTF(env, "");
}
