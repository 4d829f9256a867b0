/*
 * Stand-in for the app's libnative-lib (its native code is not part of this source).
 * Each native method answers the Java system property "native.<method name>", or "" when it is
 * unset, so a run points the app at the servers of this machine.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_com_fast_vpn_SplashActivity_domain1(JNIEnv *env, jobject self) {
    return property(env, "native.domain1");
}

JNIEXPORT jstring JNICALL Java_com_fast_vpn_SplashActivity_domain2(JNIEnv *env, jobject self) {
    return property(env, "native.domain2");
}

JNIEXPORT jstring JNICALL Java_com_fast_vpn_SplashActivity_proxy2(JNIEnv *env, jobject self) {
    return property(env, "native.proxy2");
}

JNIEXPORT jstring JNICALL Java_com_fast_vpn_data_BaseService_Ignoringaction(JNIEnv *env, jobject self) {
    return property(env, "native.Ignoringaction");
}

JNIEXPORT jstring JNICALL Java_com_fast_vpn_data_BaseService_service(JNIEnv *env, jobject self) {
    return property(env, "native.service");
}

JNIEXPORT jstring JNICALL Java_com_fast_vpn_model_FirebaseRemoteConfigUtils_getDefaultConfig(JNIEnv *env, jobject self) {
    return property(env, "native.getDefaultConfig");
}
