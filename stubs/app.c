/* Stand-in for the game's native library libapp: it prints each native call it gets, with its
 * arguments, through Java's System.out. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_net_valdalia_app_ValdaLiaApp_nativeUpdateError(JNIEnv *env, jclass cls)
{
	say(env, "nativeUpdateError()");
}

JNIEXPORT void JNICALL Java_net_valdalia_app_ValdaLiaApp_nativeSetScreenSize(JNIEnv *env, jclass cls, jint x, jint y)
{
	char text[64];
	snprintf(text, sizeof text, "nativeSetScreenSize(%d, %d)", (int) x, (int) y);
	say(env, text);
}
