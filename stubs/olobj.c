/*
 * Stand-in for the engine's class repository (libolobj40.so), serving
 * POLClassLoader.loadBlob. The repository is the folder named by the
 * environment variable POL_REPOSITORY; sess and db are not used.
 * loadBlob(sess, db, name) returns the bytes of the file <name> there, else of
 * <name> with '.' as '/' plus ".class", else null.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "oracle_lite_jsp_POLClassLoader.h"

static jbyteArray readFile(JNIEnv *env, const char *path)
{
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *buf = malloc(n > 0 ? n : 1);
    jbyteArray a = NULL;
    if (fread(buf, 1, n, f) == (size_t) n) {
        a = (*env)->NewByteArray(env, n);
        (*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *) buf);
    }
    free(buf);
    fclose(f);
    return a;
}

JNIEXPORT jbyteArray JNICALL Java_oracle_lite_jsp_POLClassLoader_loadBlob
  (JNIEnv *env, jclass cls, jint sess, jint db, jstring name)
{
    const char *dir = getenv("POL_REPOSITORY");
    if (!dir || !name) return NULL;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    size_t len = strlen(dir) + strlen(n) + 16;
    char *path = malloc(len);
    snprintf(path, len, "%s/%s", dir, n);
    jbyteArray a = readFile(env, path);
    if (!a) {
        char *p = path + strlen(dir) + 1;
        for (; *p; p++) if (*p == '.') *p = '/';
        strcat(path, ".class");
        a = readFile(env, path);
    }
    free(path);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return a;
}
