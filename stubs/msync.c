/*
 * Stand-in for the native sync engine (libmsync_java.so), serving the natives
 * of oracle.lite.mSync.SyncOption and oracle.lite.mSync.Sync.
 *
 * SyncOption: saveUserInfo keeps user, password, server URL and proxy, one a
 * line, in the file named by the environment variable MSYNC_CONF; the getters
 * read them back. The proxy port is not passed to saveUserInfo, so getProxyPort
 * gives the default 80 when a proxy is kept; getSecure gives 0. A failure
 * returns the code "1" and getErrorMessage tells why.
 *
 * Sync: msync sends one HTTP POST to the server URL (http://host[:port]/path),
 * through the proxy when one is set, carrying user, password, cookie, table
 * flags and the fields that Sync.doSync parsed, read from the Sync object. It
 * calls Sync.doProgress(stage, percent) as the exchange goes on and stops when
 * setCancel was called. It returns null on HTTP 200, else "<code>: <message>":
 * the HTTP status, -1 when the server can't be reached, -2 when cancelled.
 */
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>
#include "oracle_lite_mSync_Sync.h"
#include "oracle_lite_mSync_SyncOption.h"

static char lastError[512];
static volatile int cancelled;

/* A Java string as a malloc'd C string, ending at its first '\0' char. */
static char *cstr(JNIEnv *env, jstring s)
{
    if (!s) return strdup("");
    jsize n = (*env)->GetStringUTFLength(env, s);
    char *c = malloc(n + 1);
    (*env)->GetStringUTFRegion(env, s, 0, (*env)->GetStringLength(env, s), c);
    c[n] = 0;
    char *z = strstr(c, "\xC0\x80");
    if (z) *z = 0;
    return c;
}

static jstring fail(JNIEnv *env, const char *code, const char *msg)
{
    char buf[600];
    snprintf(lastError, sizeof lastError, "%s", msg);
    snprintf(buf, sizeof buf, "%s: %s", code, msg);
    return (*env)->NewStringUTF(env, buf);
}

/* ---- SyncOption ---- */

JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_SyncOption_saveUserInfo
  (JNIEnv *env, jobject self, jstring user, jstring password, jstring url, jstring proxy)
{
    const char *path = getenv("MSYNC_CONF");
    FILE *f = path ? fopen(path, "w") : NULL;
    if (!f) {
        snprintf(lastError, sizeof lastError, "cannot write the file named by MSYNC_CONF");
        return (*env)->NewStringUTF(env, "1");
    }
    jstring v[4] = { user, password, url, proxy };
    for (int i = 0; i < 4; i++) {
        char *c = cstr(env, v[i]);
        fprintf(f, "%s\n", c);
        free(c);
    }
    fclose(f);
    return NULL;
}

/* Line i of the kept settings, or "" */
static void readLine(int i, char *buf, size_t n)
{
    const char *path = getenv("MSYNC_CONF");
    FILE *f = path ? fopen(path, "r") : NULL;
    buf[0] = 0;
    if (!f) return;
    for (int k = 0; k <= i; k++)
        if (!fgets(buf, n, f)) { buf[0] = 0; break; }
    buf[strcspn(buf, "\n")] = 0;
    fclose(f);
}

static jstring line(JNIEnv *env, int i)
{
    char buf[1024];
    readLine(i, buf, sizeof buf);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_SyncOption_getUsr(JNIEnv *env, jclass c) { return line(env, 0); }
JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_SyncOption_getPasswd(JNIEnv *env, jclass c) { return line(env, 1); }
JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_SyncOption_getUrl(JNIEnv *env, jclass c) { return line(env, 2); }
JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_SyncOption_getProxy(JNIEnv *env, jclass c) { return line(env, 3); }

JNIEXPORT jshort JNICALL Java_oracle_lite_mSync_SyncOption_getUseProxy(JNIEnv *env, jclass c)
{
    char buf[1024];
    readLine(3, buf, sizeof buf);
    return buf[0] != 0;
}

JNIEXPORT jshort JNICALL Java_oracle_lite_mSync_SyncOption_getProxyPort(JNIEnv *env, jclass c)
{
    return Java_oracle_lite_mSync_SyncOption_getUseProxy(env, c) ? 80 : 0;
}

JNIEXPORT jshort JNICALL Java_oracle_lite_mSync_SyncOption_getSecure(JNIEnv *env, jclass c) { return 0; }

JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_SyncOption_getErrorMessage(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, lastError);
}

/* ---- Sync ---- */

JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_Sync_getErrorMessage(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, lastError);
}

JNIEXPORT void JNICALL Java_oracle_lite_mSync_Sync_setCancel(JNIEnv *env, jobject self)
{
    cancelled = 1;
}

/* Calls doProgress; true when the sync must stop (cancelled or a Java exception) */
static int progress(JNIEnv *env, jobject self, int stage, int percent)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "doProgress", "(II)V");
    (*env)->CallVoidMethod(env, self, m, stage, percent);
    return cancelled || (*env)->ExceptionCheck(env);
}

static void append(char **body, size_t *len, const char *key, const char *val)
{
    size_t n = *len + strlen(key) + 3 * strlen(val) + 3;
    *body = realloc(*body, n + 1);
    char *p = *body + *len;
    if (*len) *p++ = '&';
    p += sprintf(p, "%s=", key);
    for (const unsigned char *v = (const unsigned char *) val; *v; v++)
        p += (strchr("&=+%", *v) || *v <= ' ' || *v >= 127) ? sprintf(p, "%%%02X", *v) : sprintf(p, "%c", *v);
    *p = 0;
    *len = p - *body;
}

static const char *fields[] = { "resetSync", "secure", "pushOnly", "syncApps", "syncDirection",
    "syncNewPublication", "fullrefresh", "clientDBMode" };

JNIEXPORT jstring JNICALL Java_oracle_lite_mSync_Sync_msync
  (JNIEnv *env, jobject self, jstring juser, jstring jpassword, jstring jurl, jstring jproxy,
   jstring jcookie, jstring jflags)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    char *user = cstr(env, juser), *password = cstr(env, jpassword), *url = cstr(env, jurl);
    char *proxy = cstr(env, jproxy), *cookie = cstr(env, jcookie), *flags = cstr(env, jflags);
    char *body = NULL, host[256], num[16], req[1024], resp[1024];
    size_t len = 0;
    int port = 80, fd = -1, useProxy = (*env)->GetShortField(env, self, (*env)->GetFieldID(env, cls, "useProxy", "S"));
    jstring rc = NULL;
    cancelled = 0;

    append(&body, &len, "user", user);
    append(&body, &len, "password", password);
    append(&body, &len, "cookie", cookie);
    append(&body, &len, "tableFlag", flags);
    for (int i = 0; i < 8; i++) {
        sprintf(num, "%d", (*env)->GetShortField(env, self, (*env)->GetFieldID(env, cls, fields[i], "S")));
        append(&body, &len, fields[i], num);
    }

    const char *rest = strncmp(url, "http://", 7) ? url : url + 7;
    const char *path = strchr(rest, '/');
    snprintf(host, sizeof host, "%.*s", (int) (path ? path - rest : (long) strlen(rest)), rest);
    if (!path) path = "/";
    if (useProxy && proxy[0]) {
        snprintf(req, sizeof req, "POST http://%s%s HTTP/1.0\r\n", host, path);
        snprintf(host, sizeof host, "%s:%d", proxy, (unsigned short) (*env)->GetShortField(env, self, (*env)->GetFieldID(env, cls, "proxyPort", "S")));
    } else
        snprintf(req, sizeof req, "POST %s HTTP/1.0\r\n", path);
    char *colon = strrchr(host, ':');
    if (colon) { *colon = 0; port = atoi(colon + 1); }

    if (progress(env, self, 0, 0)) { rc = fail(env, "-2", "Sync cancelled"); goto done; }
    struct addrinfo hints = { .ai_socktype = SOCK_STREAM }, *ai;
    sprintf(num, "%d", port);
    if (getaddrinfo(host, num, &hints, &ai) == 0) {
        fd = socket(ai->ai_family, SOCK_STREAM, 0);
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) { close(fd); fd = -1; }
        freeaddrinfo(ai);
    }
    if (fd < 0) { rc = fail(env, "-1", "Cannot reach the sync server"); goto done; }
    if (progress(env, self, 1, 25)) { rc = fail(env, "-2", "Sync cancelled"); goto done; }

    snprintf(req + strlen(req), sizeof req - strlen(req),
             "Host: %s\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: %zu\r\n\r\n", host, len);
    if (write(fd, req, strlen(req)) < 0 || write(fd, body, len) < 0) { rc = fail(env, "-1", "Cannot send to the sync server"); goto done; }
    if (progress(env, self, 2, 50)) { rc = fail(env, "-2", "Sync cancelled"); goto done; }

    ssize_t n, got = 0;
    while (got < (ssize_t) sizeof resp - 1 && (n = read(fd, resp + got, sizeof resp - 1 - got)) > 0) got += n;
    resp[got] = 0;
    int status = 0;
    char reason[256] = "";
    if (sscanf(resp, "HTTP/%*s %d %255[^\r\n]", &status, reason) < 1) { rc = fail(env, "-1", "No answer from the sync server"); goto done; }
    if (status != 200) {
        sprintf(num, "%d", status);
        rc = fail(env, num, reason);
        goto done;
    }
    if (progress(env, self, 3, 100)) { rc = fail(env, "-2", "Sync cancelled"); goto done; }
    lastError[0] = 0;
done:
    if (fd >= 0) close(fd);
    free(user); free(password); free(url); free(proxy); free(cookie); free(flags); free(body);
    return rc;
}
