/*
 * Stand-in for the lp_solve JNI glue library "lpsolve55j" (liblpsolve55j.so) that the Java
 * wrapper lpsolve.LpSolve (Maven com.datumbox:lpsolve:5.5.2.0) loads in its static initializer.
 * Neither the wrapper jar nor Debian ships it, so this file provides it, with only the native
 * methods the project calls. Each one hands the call to lp_solve's C API (lp_lib.h, Debian
 * package liblpsolve55-dev). The wrapper keeps the lprec pointer in its field "long lp".
 * The stubs build compiles it to stubs/target/native/liblpsolve55j.so.
 */
#include <stdint.h>
#include <jni.h>
#include <lp_lib.h>

static jfieldID lpField;
static jmethodID ctor;
static jclass exceptionClass;

static lprec *getLp(JNIEnv *env, jobject self)
{
	return (lprec *) (intptr_t) (*env)->GetLongField(env, self, lpField);
}

static void throwLpSolve(JNIEnv *env, const char *message)
{
	(*env)->ThrowNew(env, exceptionClass, message);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_init(JNIEnv *env, jclass cls)
{
	lpField = (*env)->GetFieldID(env, cls, "lp", "J");
	ctor = (*env)->GetMethodID(env, cls, "<init>", "(J)V");
	exceptionClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "lpsolve/LpSolveException"));
}

JNIEXPORT jobject JNICALL Java_lpsolve_LpSolve_makeLp(JNIEnv *env, jclass cls, jint rows, jint columns)
{
	lprec *lp = make_lp(rows, columns);
	if (lp == NULL) {
		throwLpSolve(env, "make_lp failed");
		return NULL;
	}
	return (*env)->NewObject(env, cls, ctor, (jlong) (intptr_t) lp);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_deleteLp(JNIEnv *env, jobject self)
{
	lprec *lp = getLp(env, self);
	if (lp != NULL) {
		delete_lp(lp);
		(*env)->SetLongField(env, self, lpField, 0);
	}
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_addConstraint(JNIEnv *env, jobject self, jdoubleArray row, jint constrType, jdouble rh)
{
	jdouble *values = (*env)->GetDoubleArrayElements(env, row, NULL);
	MYBOOL ok = add_constraint(getLp(env, self), values, constrType, rh);
	(*env)->ReleaseDoubleArrayElements(env, row, values, JNI_ABORT);
	if (!ok)
		throwLpSolve(env, "add_constraint failed");
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setObjFn(JNIEnv *env, jobject self, jdoubleArray row)
{
	jdouble *values = (*env)->GetDoubleArrayElements(env, row, NULL);
	MYBOOL ok = set_obj_fn(getLp(env, self), values);
	(*env)->ReleaseDoubleArrayElements(env, row, values, JNI_ABORT);
	if (!ok)
		throwLpSolve(env, "set_obj_fn failed");
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setMinim(JNIEnv *env, jobject self)
{
	set_minim(getLp(env, self));
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setMaxim(JNIEnv *env, jobject self)
{
	set_maxim(getLp(env, self));
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setLowbo(JNIEnv *env, jobject self, jint column, jdouble value)
{
	if (!set_lowbo(getLp(env, self), column, value))
		throwLpSolve(env, "set_lowbo failed");
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setUpbo(JNIEnv *env, jobject self, jint column, jdouble value)
{
	if (!set_upbo(getLp(env, self), column, value))
		throwLpSolve(env, "set_upbo failed");
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setInt(JNIEnv *env, jobject self, jint column, jboolean mustBeInt)
{
	if (!set_int(getLp(env, self), column, mustBeInt ? TRUE : FALSE))
		throwLpSolve(env, "set_int failed");
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setVerbose(JNIEnv *env, jobject self, jint verbose)
{
	set_verbose(getLp(env, self), verbose);
}

JNIEXPORT jint JNICALL Java_lpsolve_LpSolve_solve(JNIEnv *env, jobject self)
{
	return solve(getLp(env, self));
}

/* Returns a new Java array with one value per column, column 1 at index 0. */
JNIEXPORT jdoubleArray JNICALL Java_lpsolve_LpSolve_getPtrVariables(JNIEnv *env, jobject self)
{
	lprec *lp = getLp(env, self);
	REAL *values;
	if (!get_ptr_variables(lp, &values)) {
		throwLpSolve(env, "get_ptr_variables failed");
		return NULL;
	}
	jsize n = get_Ncolumns(lp);
	jdoubleArray result = (*env)->NewDoubleArray(env, n);
	if (result != NULL)
		(*env)->SetDoubleArrayRegion(env, result, 0, n, values);
	return result;
}
