/* Stand-in for the game's native library "game" (the Cocos2d-x engine and game code).
 * Each hand-off from Java only prints what the game receives, through System.out. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *what, jstring arg, const char *plain) {
    char line[1024];
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : plain;
    snprintf(line, sizeof line, "game received %s(%s)", what, text ? text : "null");
    if (arg) (*env)->ReleaseStringUTFChars(env, arg, text);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
            "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_InvokeHelper_DoInit(JNIEnv *env, jclass c) {
    say(env, "DoInit", NULL, "");
}

JNIEXPORT void JNICALL Java_com_InvokeHelper_GMailToken(JNIEnv *env, jclass c, jstring token) {
    say(env, "GMailToken", token, NULL);
}

JNIEXPORT void JNICALL Java_com_InvokeHelper_AccountOpError(JNIEnv *env, jclass c, jstring error) {
    say(env, "AccountOpError", error, NULL);
}

JNIEXPORT void JNICALL Java_com_InvokeHelper_GMailAccountName(JNIEnv *env, jclass c, jstring name) {
    say(env, "GMailAccountName", name, NULL);
}

JNIEXPORT void JNICALL Java_com_InvokeHelper_onInviteFriendCallBack(JNIEnv *env, jclass c, jboolean ok) {
    say(env, "onInviteFriendCallBack", NULL, ok ? "true" : "false");
}

JNIEXPORT jint JNICALL Java_com_InvokeHelper_AccountFuc(JNIEnv *env, jclass c, jstring so, jstring func, jint rand) {
    say(env, "AccountFuc", func, NULL);
    return 0;
}
