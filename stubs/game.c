/* Stand-in for the game's native library: remembers whether the player was rescued by an ad click. */
#include <jni.h>

static jboolean clicked;

JNIEXPORT jboolean JNICALL Java_czh_doodlemario_DoodleMarioActivity_hasInterstitialAdClick(JNIEnv *env, jobject self) {
	return clicked;
}

JNIEXPORT void JNICALL Java_czh_doodlemario_DoodleMarioActivity_rescueByInterstitialAdClick(JNIEnv *env, jobject self) {
	clicked = JNI_TRUE;
}
