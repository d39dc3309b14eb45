/*
 * Stand-in for the game's native engine libmain_soft.so: a plain stand-in, not the engine. It keeps
 * what Java hands it, prints one line per call ("engine: NAME ARG"), counts frames, drains touches
 * through Main.getTouched(), and runs each command "roo NAME [ARGS]" given to Sys01.execute as a
 * call of Roo.shared().NAME at a later step() (one a frame, in order), the way the engine calls
 * back into Java.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

static int width, height, devw, devh, banner, frames, touches;
static const char *state = "none";
static char *files, *apk, *friends, *me, *events;
static int failed_logins, saves, request_dialogs;
/* "roo ..." commands waiting for step(), oldest first */
static struct cmd { struct cmd *next; char text[]; } *head, *tail;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static const char *str(const char *s)
{
	return s ? s : "";
}

static void say(const char *fmt, ...)
{
	va_list a;
	va_start(a, fmt);
	printf("engine: ");
	vprintf(fmt, a);
	printf("\n");
	fflush(stdout);
	va_end(a);
}

static void keep(JNIEnv *env, char **slot, jstring s, const char *name)
{
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	free(*slot);
	*slot = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	say("%s %s", name, *slot);
}

static void lifecycle(const char *name, const char *s)
{
	state = s;
	say("%s", name);
}

/* Calls Roo.shared().NAME: no args ()V, one string, a string and a number, or two numbers. */
static void roo(JNIEnv *env, const char *cmd)
{
	static const char *sigs[] = { "()V", "(Ljava/lang/String;)V", "(II)V",
		"(Ljava/lang/String;I)V", "([III)V" };
	char name[128] = "", s[256];
	int off = 0, end = 0, a, b, k = 1, i;
	const char *args;

	sscanf(cmd, "roo %127s %n", name, &off);
	args = cmd + off;
	if (!*args)
		k = 0;
	else if (sscanf(args, "%d %d %n", &a, &b, &end) == 2 && !args[end])
		k = 2;
	else if (sscanf(args, "%255s %d %n", s, &a, &end) == 2 && !args[end])
		k = 3;

	jclass c = (*env)->FindClass(env, "com/syladex/system/Roo");
	jobject r = (*env)->CallStaticObjectMethod(env, c,
		(*env)->GetStaticMethodID(env, c, "shared", "()Lcom/syladex/system/Roo;"));
	jmethodID m = (*env)->GetMethodID(env, c, name, sigs[k]);
	if (!m && k == 2) {
		(*env)->ExceptionClear(env);
		m = (*env)->GetMethodID(env, c, name, sigs[k = 4]);
	}
	say("call %s", name);
	if (!m) {
		(*env)->ExceptionClear(env);
		say("no method %s%s", name, sigs[k]);
		return;
	}
	if (k == 0) {
		(*env)->CallVoidMethod(env, r, m);
	} else if (k == 1) {
		(*env)->CallVoidMethod(env, r, m, (*env)->NewStringUTF(env, args));
	} else if (k == 2) {
		(*env)->CallVoidMethod(env, r, m, a, b);
	} else if (k == 3) {
		(*env)->CallVoidMethod(env, r, m, (*env)->NewStringUTF(env, s), a);
	} else {
		jintArray px = (*env)->NewIntArray(env, a * b);
		jint *p = (*env)->GetIntArrayElements(env, px, NULL);
		for (i = 0; i < a * b; i++)
			p[i] = 0xff808080;
		(*env)->ReleaseIntArrayElements(env, px, p, 0);
		(*env)->CallVoidMethod(env, r, m, px, a, b);
	}
}

/* GL2JNILib */

JNIEXPORT void JNICALL Java_com_syladex_tinshot_GL2JNILib_init(JNIEnv *env, jclass c, jint w, jint h)
{
	width = w;
	height = h;
	say("init %dx%d", w, h);
}

JNIEXPORT void JNICALL Java_com_syladex_tinshot_GL2JNILib_step(JNIEnv *env, jclass c)
{
	jobject list = NULL;
	struct cmd *cmd;

	frames++;
	jclass m = (*env)->FindClass(env, "com/syladex/tinshot/Main");
	if (m)
		list = (*env)->CallStaticObjectMethod(env, m,
			(*env)->GetStaticMethodID(env, m, "getTouched", "()Ljava/util/ArrayList;"));
	else
		(*env)->ExceptionClear(env);
	if (list) {
		int n = (*env)->CallIntMethod(env, list,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "size", "()I"));
		touches += n;
		say("step %d touches %d", frames, n);
	}
	pthread_mutex_lock(&lock);
	cmd = head;
	if (cmd && !(head = cmd->next))
		tail = NULL;
	pthread_mutex_unlock(&lock);
	if (cmd) {
		roo(env, cmd->text);
		free(cmd);
	}
}

JNIEXPORT jstring JNICALL Java_com_syladex_tinshot_GL2JNILib_status(JNIEnv *env, jclass c)
{
	char *s;
	size_t n;
	FILE *f = open_memstream(&s, &n);
	fprintf(f, "size %dx%d device %dx%d files %s apk %s state %s frames %d touches %d banner %d"
		" failedLogins %d saves %d requestDialogs %d friends %s me %s events %s", width, height,
		devw, devh, str(files), str(apk), state, frames, touches, banner, failed_logins, saves,
		request_dialogs, str(friends), str(me), str(events));
	fclose(f);
	jstring r = (*env)->NewStringUTF(env, s);
	free(s);
	say("status");
	return r;
}

/* pi by the Leibniz series in floats, smallest terms first */
JNIEXPORT jfloat JNICALL Java_com_syladex_tinshot_GL2JNILib_benchFloat(JNIEnv *env, jclass c)
{
	float pi = 0;
	int k;
	for (k = 1000000; k >= 0; k--)
		pi += (k & 1 ? -4.0f : 4.0f) / (2 * k + 1);
	say("benchFloat %f", pi);
	return pi;
}

/* Sys01 */

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_onCreate(JNIEnv *env, jclass c)
{
	lifecycle("onCreate", "created");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_onStart(JNIEnv *env, jclass c)
{
	lifecycle("onStart", "started");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_onStop(JNIEnv *env, jclass c)
{
	lifecycle("onStop", "stopped");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_onPause(JNIEnv *env, jclass c)
{
	lifecycle("onPause", "paused");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_onResume(JNIEnv *env, jclass c)
{
	lifecycle("onResume", "resumed");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_initFileDir(JNIEnv *env, jclass c, jstring s)
{
	keep(env, &files, s, "initFileDir");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_initFile(JNIEnv *env, jclass c, jstring s)
{
	keep(env, &apk, s, "initFile");
}

/* asks SysBack01 for the display size, as the engine does */
JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_initDevice(JNIEnv *env, jclass c)
{
	jclass b = (*env)->FindClass(env, "com/syladex/system/SysBack01");
	devw = (*env)->CallStaticIntMethod(env, b, (*env)->GetStaticMethodID(env, b, "getScreenWidth", "()I"));
	devh = (*env)->CallStaticIntMethod(env, b, (*env)->GetStaticMethodID(env, b, "getScreenHeight", "()I"));
	say("initDevice %dx%d", devw, devh);
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_execute(JNIEnv *env, jclass c, jbyteArray b)
{
	jsize n = (*env)->GetArrayLength(env, b);
	struct cmd *t = calloc(1, sizeof *t + n + 1);
	(*env)->GetByteArrayRegion(env, b, 0, n, (jbyte *)t->text);
	say("execute %s", t->text);
	if (strncmp(t->text, "roo ", 4)) {
		free(t);
		return;
	}
	pthread_mutex_lock(&lock);
	*(tail ? &tail->next : &head) = t;
	tail = t;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_syladex_system_Sys01_MyAdsSetBannerHeight1(JNIEnv *env, jclass c, jint h)
{
	banner = h;
	say("MyAdsSetBannerHeight1 %d", h);
}

/* Roo */

JNIEXPORT void JNICALL Java_com_syladex_system_Roo_rooShowDialogRequests1(JNIEnv *env, jclass c)
{
	request_dialogs++;
	say("rooShowDialogRequests1");
}

JNIEXPORT jstring JNICALL Java_com_syladex_system_Roo_getSessionId(JNIEnv *env, jclass c)
{
	static char id[32];
	if (!id[0])
		snprintf(id, sizeof id, "%lx-%x", (long)time(NULL), (unsigned)getpid());
	say("getSessionId %s", id);
	return (*env)->NewStringUTF(env, id);
}

JNIEXPORT void JNICALL Java_com_syladex_system_Roo_friendsNewAppFriends(JNIEnv *env, jclass c, jstring s)
{
	keep(env, &friends, s, "friendsNewAppFriends");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Roo_friendsGotMyInfo(JNIEnv *env, jclass c, jstring s)
{
	keep(env, &me, s, "friendsGotMyInfo");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Roo_friendsAddEvents(JNIEnv *env, jclass c, jstring s)
{
	keep(env, &events, s, "friendsAddEvents");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Roo_rooFBEventFailedLogin(JNIEnv *env, jclass c)
{
	failed_logins++;
	say("rooFBEventFailedLogin");
}

JNIEXPORT void JNICALL Java_com_syladex_system_Roo_friendsSave(JNIEnv *env, jclass c)
{
	saves++;
	say("friendsSave");
}
