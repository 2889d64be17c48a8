/*
 * Stand-in for the report SDK's native library libReportEncrypt (com.report.sls.AesUtils).
 * encrypt: bytes XOR a repeating key, as lowercase hex; decrypt reverses it. The stand-in
 * server (standin/ReportRoutes.java) applies the same cipher. signature: 32 hex digits, two
 * 64-bit FNV-1a hashes of the inputs joined with '&'.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char KEY[] = "ReportEncrypt";

static unsigned char xor_at(size_t i) { return (unsigned char) KEY[i % (sizeof(KEY) - 1)]; }

JNIEXPORT jstring JNICALL Java_com_report_sls_AesUtils_jniencrypt(JNIEnv *env, jclass cls, jbyteArray text) {
    jsize n = (*env)->GetArrayLength(env, text);
    jbyte *in = (*env)->GetByteArrayElements(env, text, NULL);
    char *out = malloc(2 * (size_t) n + 1);
    for (jsize i = 0; i < n; i++) sprintf(out + 2 * i, "%02x", (unsigned char) in[i] ^ xor_at(i));
    out[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, text, in, JNI_ABORT);
    jstring s = (*env)->NewStringUTF(env, out);
    free(out);
    return s;
}

JNIEXPORT jbyteArray JNICALL Java_com_report_sls_AesUtils_jnidecrypt(JNIEnv *env, jclass cls, jstring text) {
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    size_t n = strlen(in) / 2;
    jbyte *out = malloc(n + 1);
    for (size_t i = 0; i < n; i++) {
        unsigned int b = 0;
        sscanf(in + 2 * i, "%2x", &b);
        out[i] = (jbyte) (b ^ xor_at(i));
    }
    (*env)->ReleaseStringUTFChars(env, text, in);
    jbyteArray arr = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize) n, out);
    free(out);
    return arr;
}

static uint64_t fnv(uint64_t h, const char *s) {
    for (; *s; s++) h = (h ^ (unsigned char) *s) * 0x100000001b3ULL;
    return h;
}

JNIEXPORT jstring JNICALL Java_com_report_sls_AesUtils_stringFromJNI(JNIEnv *env, jclass cls, jobject ctx,
        jstring p1, jstring p2, jstring p3, jstring p4, jstring p5, jstring p6, jstring p7, jstring p8, jstring nonce) {
    jstring params[] = {p1, p2, p3, p4, p5, p6, p7, p8, nonce};
    uint64_t a = 0xcbf29ce484222325ULL, b = 0x84222325cbf29ce4ULL;
    for (int i = 0; i < 9; i++) {
        const char *s = params[i] ? (*env)->GetStringUTFChars(env, params[i], NULL) : "null";
        if (i > 0) { a = fnv(a, "&"); b = fnv(b, "&"); }
        a = fnv(a, s);
        b = fnv(b, s);
        if (params[i]) (*env)->ReleaseStringUTFChars(env, params[i], s);
    }
    char out[33];
    snprintf(out, sizeof(out), "%016llx%016llx", (unsigned long long) a, (unsigned long long) b);
    return (*env)->NewStringUTF(env, out);
}
