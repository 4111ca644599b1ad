/* Stand-in for the game's native-lib (built with Unity): MainActivity loads it and calls nativeApi, which does nothing here. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_evvario_main_MainActivity_nativeApi(JNIEnv *env, jclass cls, jobject app) {
}
