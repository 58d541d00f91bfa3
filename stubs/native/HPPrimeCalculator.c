/*
 * Stand-in for libHPPrimeCalculator.so, the native calculator engine of the app, which can't be
 * had here and is not rebuilt. It has exactly the native methods that the Java code declares, each
 * doing something plain so that the Java side runs: an entry line that text is appended to, a
 * 320 x 240 RGB565 frame of one LCD colour in which an LCD touch marks the touched pixel, and the
 * arguments it was given. There is no calculator logic. Every call writes one line naming itself
 * and its arguments to stderr.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <string.h>

#define LCD_WIDTH 320
#define LCD_HEIGHT 240
#define LCD_COLOUR 0xC6D8  /* pale grey-green */
#define MARK_COLOUR 0x0000 /* black */
#define MARK_HALF_SIZE 2
#define ACTION_DOWN 0

static uint16_t frame[LCD_WIDTH * LCD_HEIGHT];
static int frameReady = 0;
static char entryLine[4096];
static char filesDir[1024];
static char osVersion[64];
static char buildDate[64];

/* Copies a Java string into buffer; a null string gives "(null)". */
static const char *copyString(JNIEnv *env, jstring text, char *buffer, size_t size)
{
	if (text == NULL) {
		snprintf(buffer, size, "(null)");
		return buffer;
	}
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	snprintf(buffer, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
	return buffer;
}

static void appendToEntryLine(JNIEnv *env, jstring text)
{
	char buffer[sizeof entryLine];
	copyString(env, text, buffer, sizeof buffer);
	strncat(entryLine, buffer, sizeof entryLine - strlen(entryLine) - 1);
}

static void fillFrame(void)
{
	for (int i = 0; i < LCD_WIDTH * LCD_HEIGHT; i++) {
		frame[i] = LCD_COLOUR;
	}
	frameReady = 1;
}

/* MainActivity */

JNIEXPORT void JNICALL Java_com_hp_primecalculator_activity_MainActivity_nativeInit(
		JNIEnv *env, jclass clazz, jstring dir, jstring version, jstring date)
{
	copyString(env, dir, filesDir, sizeof filesDir);
	copyString(env, version, osVersion, sizeof osVersion);
	copyString(env, date, buildDate, sizeof buildDate);
	fprintf(stderr, "engine stand-in: nativeInit(%s, %s, %s)\n", filesDir, osVersion, buildDate);
}

JNIEXPORT void JNICALL Java_com_hp_primecalculator_activity_MainActivity_postText(
		JNIEnv *env, jclass clazz, jstring text)
{
	appendToEntryLine(env, text);
	fprintf(stderr, "engine stand-in: postText -> entry line \"%s\"\n", entryLine);
}

/* NativeThreadHandler */

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_NativeThreadHandler_CalculationThread(
		JNIEnv *env, jclass clazz)
{
	fprintf(stderr, "engine stand-in: CalculationThread()\n");
}

JNIEXPORT jobject JNICALL Java_com_hp_primecalculator_manager_NativeThreadHandler_FrameBuffer(
		JNIEnv *env, jclass clazz)
{
	if (!frameReady) {
		fillFrame();
	}
	fprintf(stderr, "engine stand-in: FrameBuffer()\n");
	/* A new buffer object each call: copyPixelsFromBuffer advances the position of the one it reads. */
	return (*env)->NewDirectByteBuffer(env, frame, sizeof frame);
}

/* AndroidAbstractionLayer */

JNIEXPORT jstring JNICALL Java_com_hp_primecalculator_manager_AndroidAbstractionLayer_getbatteryPctValue(
		JNIEnv *env, jobject thiz)
{
	jclass layer = (*env)->GetObjectClass(env, thiz);
	jmethodID batteryPctValue = (*env)->GetStaticMethodID(env, layer, "batteryPctValue", "()I");
	jint level = (*env)->CallStaticIntMethod(env, layer, batteryPctValue);
	char text[16];
	snprintf(text, sizeof text, "%d", (int) level);
	fprintf(stderr, "engine stand-in: getbatteryPctValue() -> %s\n", text);
	return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_AndroidAbstractionLayer_serverConnectionSwitch(
		JNIEnv *env, jclass clazz, jboolean flag)
{
	fprintf(stderr, "engine stand-in: serverConnectionSwitch(%s)\n", flag ? "true" : "false");
}

/* SettingsItemClickListener */

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_setting_SettingsItemClickListener_OnLanguageChange(
		JNIEnv *env, jobject thiz, jint language)
{
	fprintf(stderr, "engine stand-in: OnLanguageChange(%d)\n", (int) language);
}

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_setting_SettingsItemClickListener_FactoryReset(
		JNIEnv *env, jobject thiz, jint language)
{
	entryLine[0] = '\0';
	fprintf(stderr, "engine stand-in: FactoryReset(%d)\n", (int) language);
}

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_setting_SettingsItemClickListener_SaveCalcData(
		JNIEnv *env, jclass clazz)
{
	fprintf(stderr, "engine stand-in: SaveCalcData()\n");
}

JNIEXPORT jstring JNICALL Java_com_hp_primecalculator_manager_setting_SettingsItemClickListener_OnEditCopyNumber(
		JNIEnv *env, jclass clazz)
{
	fprintf(stderr, "engine stand-in: OnEditCopyNumber() -> \"%s\"\n", entryLine);
	return (*env)->NewStringUTF(env, entryLine);
}

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_setting_SettingsItemClickListener_OnEditPasteNumber(
		JNIEnv *env, jclass clazz, jstring text)
{
	appendToEntryLine(env, text);
	fprintf(stderr, "engine stand-in: OnEditPasteNumber -> entry line \"%s\"\n", entryLine);
}

/* TouchHandler */

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_TouchHandler_OnKeyEvent(
		JNIEnv *env, jclass clazz, jint keyId, jboolean isPressed)
{
	fprintf(stderr, "engine stand-in: OnKeyEvent(%d, %s)\n", (int) keyId, isPressed ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_hp_primecalculator_manager_TouchHandler_OnLCDTouchEvent(
		JNIEnv *env, jclass clazz, jint action, jint x, jint y)
{
	fprintf(stderr, "engine stand-in: OnLCDTouchEvent(%d, %d, %d)\n", (int) action, (int) x, (int) y);
	if (action != ACTION_DOWN) {
		return;
	}
	if (!frameReady) {
		fillFrame();
	}
	/* A small dark square shows where the touch landed. */
	for (int row = y - MARK_HALF_SIZE; row <= y + MARK_HALF_SIZE; row++) {
		for (int column = x - MARK_HALF_SIZE; column <= x + MARK_HALF_SIZE; column++) {
			if (row >= 0 && row < LCD_HEIGHT && column >= 0 && column < LCD_WIDTH) {
				frame[row * LCD_WIDTH + column] = MARK_COLOUR;
			}
		}
	}
}
