/*
 * Stand-in for the native library libency.so that com.lannevel.union.sdk.hz.Ak loads.
 * Not the original library: h/g/b match a package name against the comma-separated bp
 * list; f (the Intent check) intercepts nothing and answers false.
 */
#include <jni.h>
#include <string.h>

static jboolean listed(JNIEnv *env, jstring list, jstring pkg) {
    if (list == NULL || pkg == NULL) {
        return JNI_FALSE;
    }
    const char *l = (*env)->GetStringUTFChars(env, list, NULL);
    const char *p = (*env)->GetStringUTFChars(env, pkg, NULL);
    size_t n = strlen(p);
    jboolean found = JNI_FALSE;
    const char *s = l;
    while (n > 0 && *s) {
        const char *e = strchr(s, ',');
        size_t len = e ? (size_t) (e - s) : strlen(s);
        while (len > 0 && *s == ' ') { s++; len--; }
        while (len > 0 && s[len - 1] == ' ') { len--; }
        if (len == n && strncmp(s, p, n) == 0) {
            found = JNI_TRUE;
            break;
        }
        if (!e) {
            break;
        }
        s = e + 1;
    }
    (*env)->ReleaseStringUTFChars(env, list, l);
    (*env)->ReleaseStringUTFChars(env, pkg, p);
    return found;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_h(JNIEnv *env, jclass cls, jstring list, jstring pkg) {
    return listed(env, list, pkg);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_g(JNIEnv *env, jclass cls, jstring list, jstring pkg) {
    return listed(env, list, pkg);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_b(JNIEnv *env, jclass cls, jobject activity,
                                                              jstring list, jstring pkg) {
    return listed(env, list, pkg);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_f(JNIEnv *env, jclass cls, jobject intent,
                                                              jstring one, jstring two) {
    return JNI_FALSE;
}
