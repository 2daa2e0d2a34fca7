/*
 * Stand-in for the app's native library "secret" (the product's own native code, which can't be had here).
 * Only the native that the app calls: SignatureVerifier.a(int, int), which schedules the signature check.
 * This stand-in schedules nothing; it makes no key, returns no certificate and decodes no string.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_app_fennozo_SignatureVerifier_a__II(JNIEnv *env, jclass clazz, jint delay, jint period) {
    (void) env; (void) clazz; (void) delay; (void) period;
}
