/*
 * Stand-in for the engine's native JDBC layer (liboljdbc40.so): the natives of
 * the LiteEmb* classes of oracle.lite.poljdbc, each handing on to the ODBC call
 * of its name through unixODBC (here to PostgreSQL through its ODBC driver).
 *
 * Handles: connections, statements, parameter buffers and LOB locators are
 * kept in one table, guarded by one mutex; the Java side holds their index (0
 * is no handle). A statement's parameter buffers are freed when it is dropped,
 * a connection's statements and LOBs when it is disconnected.
 * Text goes to and from the data source as standard UTF-8.
 * Errors: an ODBC error becomes a java.sql.SQLException with the driver's
 * message, SQLSTATE and native code; SQL NULL in a getter becomes a
 * POLJDBCNullException.
 * Codes: option and info numbers are ODBC's. The SQLType of jniBindNull,
 * jniBindp and jniBindOutParam is an ODBC SQL type; that of jniBindData* is a
 * java.sql.Types code (the same numbers, but BLOB and CLOB). Values are bound
 * as text (binary data as bytes), so that an IN OUT parameter shares one
 * buffer; OUT values are read back from that text.
 * jniParamData returns the number of the parameter whose data is needed, or 0.
 * A LOB locator is a handle to bytes held here: created empty, filled from a
 * column, bound as bytes (BLOB) or text (CLOB); a read past the end gives -1.
 */
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sql.h>
#include <sqlext.h>
#include "oracle_lite_poljdbc_LiteEmbJDBCConnection.h"
#include "oracle_lite_poljdbc_LiteEmbStatement.h"
#include "oracle_lite_poljdbc_LiteEmbResultSet.h"
#include "oracle_lite_poljdbc_LiteEmbPreparedStmt.h"
#include "oracle_lite_poljdbc_LiteEmbCallableStmt.h"
#include "oracle_lite_poljdbc_LiteEmbLob.h"

#define J(cls, name) JNICALL Java_oracle_lite_poljdbc_##cls##_##name
#define OUTSIZE 8192

enum { H_DBC = 1, H_STMT, H_PARAMS, H_LOB };
typedef struct { int type, parent; void *p; } Handle;
typedef struct { char *buf; SQLLEN cap, ind; int in, out, type, scale; } Param;
typedef struct { int n; Param p[]; } Params;
typedef struct { char *data; size_t len; } Lob;

static SQLHENV henv;
static Handle *tab;
static int tabLen;
static pthread_mutex_t tabLock = PTHREAD_MUTEX_INITIALIZER;
/* The Java side allocates a statement's parameter buffer right after preparing it, on the same thread. */
static __thread int prepared;

static jbyteArray bytes(JNIEnv *env, const char *data, size_t len)
{
    jbyteArray a = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) data);
    return a;
}

/* A Java string of standard UTF-8 text */
static jstring jstr(JNIEnv *env, const char *s)
{
    jclass c = (*env)->FindClass(env, "java/lang/String");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V"),
                             bytes(env, s, strlen(s)), (*env)->NewStringUTF(env, "UTF-8"));
}

static void throwNew(JNIEnv *env, const char *cls, const char *msg)
{
    (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

static void throwSql(JNIEnv *env, const char *msg, const char *state, int code)
{
    jclass c = (*env)->FindClass(env, "java/sql/SQLException");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;I)V");
    jobject e = (*env)->NewObject(env, c, m, jstr(env, msg), (*env)->NewStringUTF(env, state), code);
    (*env)->Throw(env, e);
}

/* True when rc is no error; else throws the handle's diagnostic. */
static int ok(JNIEnv *env, SQLRETURN rc, SQLSMALLINT htype, SQLHANDLE h)
{
    if (SQL_SUCCEEDED(rc) || rc == SQL_NO_DATA || rc == SQL_NEED_DATA) return 1;
    SQLCHAR state[6] = "HY000", msg[1024] = "ODBC error";
    SQLINTEGER native = 0;
    SQLSMALLINT n;
    SQLGetDiagRec(htype, h, 1, state, &native, msg, sizeof msg, &n);
    throwSql(env, (char *) msg, (char *) state, native);
    return 0;
}

static int newHandle(int type, int parent, void *p)
{
    int i = 1;
    pthread_mutex_lock(&tabLock);
    while (i < tabLen && tab[i].type) i++;
    if (i >= tabLen) {
        tabLen = tabLen ? 2 * tabLen : 64;
        tab = realloc(tab, tabLen * sizeof *tab);
        memset(tab + i, 0, (tabLen - i) * sizeof *tab);
    }
    tab[i] = (Handle) { type, parent, p };
    pthread_mutex_unlock(&tabLock);
    return i;
}

static void *get(JNIEnv *env, int h, int type)
{
    pthread_mutex_lock(&tabLock);
    void *p = h > 0 && h < tabLen && tab[h].type == type ? tab[h].p : NULL;
    pthread_mutex_unlock(&tabLock);
    if (!p) throwSql(env, "Invalid handle", "HY000", 0);
    return p;
}

/* Frees what hangs on handle h, and h itself when self is set; the table is locked. */
static void release(int h, int self)
{
    for (int i = 1; i < tabLen; i++)
        if (tab[i].type && tab[i].parent == h) release(i, 1);
    if (!self) return;
    void *p = tab[h].p;
    if (tab[h].type == H_DBC) SQLFreeHandle(SQL_HANDLE_DBC, p);
    else if (tab[h].type == H_STMT) SQLFreeHandle(SQL_HANDLE_STMT, p);
    else {
        if (tab[h].type == H_PARAMS)
            for (int i = 0; i < ((Params *) p)->n; i++) free(((Params *) p)->p[i].buf);
        else
            free(((Lob *) p)->data);
        free(p);
    }
    tab[h].type = 0;
}

static void freeHandle(int h, int self)
{
    pthread_mutex_lock(&tabLock);
    release(h, self);
    pthread_mutex_unlock(&tabLock);
}

#define STMT(h) SQLHSTMT st = get(env, h, H_STMT); if (!st) return
#define DBC(h) SQLHDBC dbc = get(env, h, H_DBC); if (!dbc) return
#define OKS(call) ok(env, call, SQL_HANDLE_STMT, st)

/* s as standard UTF-8; NULL (with an exception) for null */
static char *cstr(JNIEnv *env, jstring s)
{
    if (!s) {
        throwSql(env, "Invalid use of null pointer", "HY009", 0);
        return NULL;
    }
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jbyteArray a = (*env)->CallObjectMethod(env, s, (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B"),
                                            (*env)->NewStringUTF(env, "UTF-8"));
    jsize n = (*env)->GetArrayLength(env, a);
    char *u = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) u);
    u[n] = 0;
    return u;
}

static jobject valueOf(JNIEnv *env, const char *cls, const char *text)
{
    char sig[80];
    jclass c = (*env)->FindClass(env, cls);
    snprintf(sig, sizeof sig, "(Ljava/lang/String;)L%s;", cls);
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", sig),
                                          (*env)->NewStringUTF(env, text));
}

static int isBinary(int sqlType)
{
    return sqlType == SQL_BINARY || sqlType == SQL_VARBINARY || sqlType == SQL_LONGVARBINARY || sqlType == 2004;
}

static int odbcType(int javaType)
{
    return javaType == 2004 ? SQL_LONGVARBINARY : javaType == 2005 ? SQL_LONGVARCHAR : javaType;
}

/* ---------------- LiteEmbJDBCConnection ---------------- */

JNIEXPORT void J(LiteEmbJDBCConnection, jniInitOdbcDriver)(JNIEnv *env, jobject o, jshort drvType)
{
    pthread_mutex_lock(&tabLock);
    if (!henv) {
        SQLAllocHandle(SQL_HANDLE_ENV, SQL_NULL_HANDLE, &henv);
        SQLSetEnvAttr(henv, SQL_ATTR_ODBC_VERSION, (SQLPOINTER) SQL_OV_ODBC3, 0);
    }
    pthread_mutex_unlock(&tabLock);
}

JNIEXPORT jint J(LiteEmbJDBCConnection, jniAllocConnect)(JNIEnv *env, jobject o, jshort drvType)
{
    SQLHDBC dbc;
    if (!ok(env, SQLAllocHandle(SQL_HANDLE_DBC, henv, &dbc), SQL_HANDLE_ENV, henv)) return 0;
    return newHandle(H_DBC, 0, dbc);
}

JNIEXPORT void J(LiteEmbJDBCConnection, jniDriverConnect)(JNIEnv *env, jobject o, jint h, jstring connectStr)
{
    DBC(h);
    char *s = cstr(env, connectStr);
    if (s) ok(env, SQLDriverConnect(dbc, NULL, (SQLCHAR *) s, SQL_NTS, NULL, 0, NULL, SQL_DRIVER_NOPROMPT), SQL_HANDLE_DBC, dbc);
    free(s);
}

JNIEXPORT void J(LiteEmbJDBCConnection, jniFreeConnect)(JNIEnv *env, jobject o, jint h)
{
    DBC(h);
    freeHandle(h, 1);
}

/* Disconnecting frees the connection's statements and LOBs too. */
JNIEXPORT void J(LiteEmbJDBCConnection, jniDisconnect)(JNIEnv *env, jobject o, jint h)
{
    DBC(h);
    freeHandle(h, 0);
    ok(env, SQLDisconnect(dbc), SQL_HANDLE_DBC, dbc);
}

static void setConnectAttr(JNIEnv *env, jint h, jshort opt, SQLPOINTER val, SQLINTEGER len)
{
    DBC(h);
    ok(env, SQLSetConnectAttr(dbc, opt, val, len), SQL_HANDLE_DBC, dbc);
}

/* Runs sql on its own statement; the first column of the first row goes to out. */
static void run(JNIEnv *env, SQLHDBC dbc, const char *sql, char *out, SQLLEN size)
{
    SQLHSTMT st;
    if (!ok(env, SQLAllocHandle(SQL_HANDLE_STMT, dbc, &st), SQL_HANDLE_DBC, dbc)) return;
    if (OKS(SQLExecDirect(st, (SQLCHAR *) sql, SQL_NTS)) && out && OKS(SQLFetch(st)))
        OKS(SQLGetData(st, 1, SQL_C_CHAR, out, size, NULL));
    SQLFreeHandle(SQL_HANDLE_STMT, st);
}

/* The data source keeps no access mode (101): it is the session's default with SQL. */
JNIEXPORT void J(LiteEmbJDBCConnection, jniSetConnectOptionBool)(JNIEnv *env, jobject o, jint h, jshort opt, jboolean val)
{
    DBC(h);
    if (opt == SQL_ACCESS_MODE)
        run(env, dbc, val ? "set session characteristics as transaction read only"
                          : "set session characteristics as transaction read write", NULL, 0);
    else
        setConnectAttr(env, h, opt, (SQLPOINTER) (intptr_t) (val ? 1 : 0), 0);
}

JNIEXPORT void J(LiteEmbJDBCConnection, jniSetConnectOptionInt)(JNIEnv *env, jobject o, jint h, jshort opt, jint val)
{
    setConnectAttr(env, h, opt, (SQLPOINTER) (intptr_t) val, 0);
}

JNIEXPORT void J(LiteEmbJDBCConnection, jniSetConnectOptionStr)(JNIEnv *env, jobject o, jint h, jshort opt, jstring val)
{
    char *s = cstr(env, val);
    if (s) setConnectAttr(env, h, opt, s, SQL_NTS);
    free(s);
}

static SQLUINTEGER connectAttr(JNIEnv *env, jint h, jshort opt)
{
    SQLUINTEGER v = 0;
    SQLHDBC dbc = get(env, h, H_DBC);
    if (dbc) ok(env, SQLGetConnectAttr(dbc, opt, &v, sizeof v, NULL), SQL_HANDLE_DBC, dbc);
    return v;
}

JNIEXPORT jboolean J(LiteEmbJDBCConnection, jniGetConnectOptionBool)(JNIEnv *env, jobject o, jint h, jshort opt)
{
    char buf[8] = "";
    DBC(h) 0;
    if (opt != SQL_ACCESS_MODE) return connectAttr(env, h, opt) != 0;
    run(env, dbc, "show default_transaction_read_only", buf, sizeof buf);
    return strcmp(buf, "on") == 0;
}

JNIEXPORT jint J(LiteEmbJDBCConnection, jniGetConnectOptionInt)(JNIEnv *env, jobject o, jint h, jshort opt)
{
    return connectAttr(env, h, opt);
}

JNIEXPORT jstring J(LiteEmbJDBCConnection, jniGetConnectOptionStr)(JNIEnv *env, jobject o, jint h, jshort opt)
{
    char buf[1024] = "";
    DBC(h) NULL;
    if (!ok(env, SQLGetConnectAttr(dbc, opt, buf, sizeof buf, NULL), SQL_HANDLE_DBC, dbc)) return NULL;
    return jstr(env, buf);
}

JNIEXPORT jstring J(LiteEmbJDBCConnection, jniGetInfoStr)(JNIEnv *env, jobject o, jint h, jshort type)
{
    char buf[4096] = "";
    DBC(h) NULL;
    if (!ok(env, SQLGetInfo(dbc, type, buf, sizeof buf, NULL), SQL_HANDLE_DBC, dbc)) return NULL;
    return jstr(env, buf);
}

JNIEXPORT jboolean J(LiteEmbJDBCConnection, jniGetInfoBool)(JNIEnv *env, jobject o, jint h, jshort type)
{
    char buf[8] = "";
    DBC(h) 0;
    ok(env, SQLGetInfo(dbc, type, buf, sizeof buf, NULL), SQL_HANDLE_DBC, dbc);
    return buf[0] == 'Y';
}

JNIEXPORT jshort J(LiteEmbJDBCConnection, jniGetInfoShort)(JNIEnv *env, jobject o, jint h, jshort type)
{
    SQLUSMALLINT v = 0;
    DBC(h) 0;
    ok(env, SQLGetInfo(dbc, type, &v, sizeof v, NULL), SQL_HANDLE_DBC, dbc);
    return v;
}

/* Some of these answers are SQLUSMALLINT: the zeroed upper bytes keep them whole. */
JNIEXPORT jint J(LiteEmbJDBCConnection, jniGetInfoInt)(JNIEnv *env, jobject o, jint h, jshort type)
{
    SQLUINTEGER v = 0;
    DBC(h) 0;
    ok(env, SQLGetInfo(dbc, type, &v, sizeof v, NULL), SQL_HANDLE_DBC, dbc);
    return v;
}

JNIEXPORT void J(LiteEmbJDBCConnection, jniTransact)(JNIEnv *env, jobject o, jint h, jshort action)
{
    DBC(h);
    ok(env, SQLEndTran(SQL_HANDLE_DBC, dbc, action), SQL_HANDLE_DBC, dbc);
}

JNIEXPORT jstring J(LiteEmbJDBCConnection, jniNativeSql)(JNIEnv *env, jobject o, jint h, jstring sql)
{
    DBC(h) NULL;
    char *s = cstr(env, sql);
    if (!s) return NULL;
    SQLINTEGER len = 0, cap = strlen(s) * 2 + 256;
    char *out = calloc(cap, 1);
    jstring r = NULL;
    if (ok(env, SQLNativeSql(dbc, (SQLCHAR *) s, SQL_NTS, (SQLCHAR *) out, cap, &len), SQL_HANDLE_DBC, dbc))
        r = jstr(env, out);
    free(s);
    free(out);
    return r;
}

/* ---------------- LiteEmbStatement ---------------- */

JNIEXPORT jint J(LiteEmbStatement, jniAllocStmt)(JNIEnv *env, jobject o, jint h)
{
    SQLHSTMT st;
    DBC(h) 0;
    if (!ok(env, SQLAllocHandle(SQL_HANDLE_STMT, dbc, &st), SQL_HANDLE_DBC, dbc)) return 0;
    return newHandle(H_STMT, h, st);
}

/* option: 0 close the cursor, 1 drop the statement */
JNIEXPORT void J(LiteEmbStatement, jniFreeStmt)(JNIEnv *env, jobject o, jint hdbc, jint h, jshort option)
{
    STMT(h);
    if (option == SQL_DROP)
        freeHandle(h, 1);
    else
        OKS(SQLFreeStmt(st, option));
}

JNIEXPORT void J(LiteEmbStatement, jniExecDirect)(JNIEnv *env, jobject o, jint hdbc, jint h, jstring sql)
{
    STMT(h);
    char *s = cstr(env, sql);
    if (s) OKS(SQLExecDirect(st, (SQLCHAR *) s, SQL_NTS));
    free(s);
}

JNIEXPORT jint J(LiteEmbStatement, jniRowCount)(JNIEnv *env, jobject o, jint hdbc, jint h)
{
    SQLLEN n = -1;
    STMT(h) 0;
    OKS(SQLRowCount(st, &n));
    return n;
}

JNIEXPORT jboolean J(LiteEmbStatement, jniMoreResults)(JNIEnv *env, jobject o, jint hdbc, jint h)
{
    STMT(h) 0;
    SQLRETURN rc = SQLMoreResults(st);
    return OKS(rc) && rc != SQL_NO_DATA;
}

JNIEXPORT void J(LiteEmbStatement, jniCancel)(JNIEnv *env, jobject o, jint hdbc, jint h)
{
    STMT(h);
    OKS(SQLCancel(st));
}

JNIEXPORT void J(LiteEmbStatement, jniSetStmtOption)(JNIEnv *env, jobject o, jint hdbc, jint h, jshort opt, jint val)
{
    STMT(h);
    OKS(SQLSetStmtAttr(st, opt, (SQLPOINTER) (intptr_t) val, 0));
}

JNIEXPORT jint J(LiteEmbStatement, jniGetStmtOption)(JNIEnv *env, jobject o, jint hdbc, jint h, jshort opt)
{
    SQLULEN v = 0;
    STMT(h) 0;
    OKS(SQLGetStmtAttr(st, opt, &v, sizeof v, NULL));
    return v;
}

JNIEXPORT void J(LiteEmbStatement, jniSetCursorName)(JNIEnv *env, jobject o, jint hdbc, jint h, jstring name)
{
    STMT(h);
    char *s = cstr(env, name);
    if (s) OKS(SQLSetCursorName(st, (SQLCHAR *) s, SQL_NTS));
    free(s);
}

JNIEXPORT jstring J(LiteEmbStatement, jniGetCursorName)(JNIEnv *env, jobject o, jint hdbc, jint h)
{
    char buf[256] = "";
    SQLSMALLINT n;
    STMT(h) NULL;
    if (!OKS(SQLGetCursorName(st, (SQLCHAR *) buf, sizeof buf, &n))) return NULL;
    return jstr(env, buf);
}

/* ---------------- LiteEmbResultSet ---------------- */

/* SQLGetData; a column that the driver has given out already (SQL_NO_DATA) is read again from the row. */
static SQLRETURN getAgain(SQLHSTMT st, jint col, SQLSMALLINT ctype, void *buf, SQLLEN size, SQLLEN *ind)
{
    SQLRETURN rc = SQLGetData(st, col, ctype, buf, size, ind);
    if (rc == SQL_NO_DATA && SQL_SUCCEEDED(SQLSetPos(st, 1, SQL_POSITION, SQL_LOCK_NO_CHANGE)))
        rc = SQLGetData(st, col, ctype, buf, size, ind);
    return rc;
}

/* One fixed-size value of a column; false (with an exception) on error or NULL. */
static int getData(JNIEnv *env, jint h, jint col, SQLSMALLINT ctype, void *buf, SQLLEN size)
{
    SQLLEN ind = 0;
    SQLHSTMT st = get(env, h, H_STMT);
    if (!st || !OKS(getAgain(st, col, ctype, buf, size, &ind))) return 0;
    if (ind == SQL_NULL_DATA) {
        throwNew(env, "oracle/lite/poljdbc/POLJDBCNullException", "NULL");
        return 0;
    }
    return 1;
}

/* The whole value of a column, read in pieces, and a 0 after it (binary data leaves a byte
   free for it, text writes it); NULL (with an exception) on error or NULL. */
static char *getAll(JNIEnv *env, jint h, jint col, SQLSMALLINT ctype, size_t *outLen)
{
    SQLHSTMT st = get(env, h, H_STMT);
    size_t cap = 1024, len = 0, bin = ctype != SQL_C_CHAR;
    char *buf = malloc(cap);
    SQLLEN ind;
    while (st) {
        SQLRETURN rc = getAgain(st, col, ctype, buf + len, cap - len - bin, &ind);
        if (!OKS(rc)) break;
        if (rc == SQL_NO_DATA) {
            throwSql(env, "No data", "02000", 0);
            break;
        }
        if (ind == SQL_NULL_DATA) {
            throwNew(env, "oracle/lite/poljdbc/POLJDBCNullException", "NULL");
            break;
        }
        if (ind == SQL_NO_TOTAL || ind > (SQLLEN) (cap - len - 1)) {
            len = cap - 1;
            buf = realloc(buf, cap *= 2);
            continue;
        }
        *outLen = len + ind;
        buf[len + ind] = 0;
        return buf;
    }
    free(buf);
    return NULL;
}

static jstring getString(JNIEnv *env, jint h, jint col)
{
    size_t n;
    char *s = getAll(env, h, col, SQL_C_CHAR, &n);
    jstring r = s ? jstr(env, s) : NULL;
    free(s);
    return r;
}

#define GET_DATA(Name, jtype, ctype, var) \
JNIEXPORT jtype J(LiteEmbResultSet, jniGetData##Name)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col) \
{ \
    var = 0; \
    getData(env, h, col, ctype, &v, sizeof v); \
    return v; \
}
GET_DATA(Bool, jboolean, SQL_C_BIT, unsigned char v)
GET_DATA(Byte, jbyte, SQL_C_STINYINT, signed char v)
GET_DATA(Short, jshort, SQL_C_SSHORT, short v)
GET_DATA(Int, jint, SQL_C_SLONG, SQLINTEGER v)
GET_DATA(Float, jfloat, SQL_C_FLOAT, float v)
GET_DATA(Double, jdouble, SQL_C_DOUBLE, double v)

#define GET_TEXT(Name) \
JNIEXPORT jstring J(LiteEmbResultSet, jniGetData##Name)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col) \
{ \
    return getString(env, h, col); \
}
GET_TEXT(Long)
GET_TEXT(Numeric)
GET_TEXT(String)

JNIEXPORT jbyteArray J(LiteEmbResultSet, jniGetDataBinary)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col)
{
    size_t n;
    char *s = getAll(env, h, col, SQL_C_BINARY, &n);
    jbyteArray r = s ? bytes(env, s, n) : NULL;
    free(s);
    return r;
}

JNIEXPORT jobject J(LiteEmbResultSet, jniGetDataDate)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col)
{
    SQL_DATE_STRUCT d;
    char buf[64];
    if (!getData(env, h, col, SQL_C_TYPE_DATE, &d, sizeof d)) return NULL;
    snprintf(buf, sizeof buf, "%04d-%02d-%02d", d.year, d.month, d.day);
    return valueOf(env, "java/sql/Date", buf);
}

JNIEXPORT jobject J(LiteEmbResultSet, jniGetDataTime)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col)
{
    SQL_TIME_STRUCT t;
    char buf[64];
    if (!getData(env, h, col, SQL_C_TYPE_TIME, &t, sizeof t)) return NULL;
    snprintf(buf, sizeof buf, "%02d:%02d:%02d", t.hour, t.minute, t.second);
    return valueOf(env, "java/sql/Time", buf);
}

JNIEXPORT jobject J(LiteEmbResultSet, jniGetDataTimestamp)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col)
{
    SQL_TIMESTAMP_STRUCT t;
    char buf[64];
    if (!getData(env, h, col, SQL_C_TYPE_TIMESTAMP, &t, sizeof t)) return NULL;
    snprintf(buf, sizeof buf, "%04d-%02d-%02d %02d:%02d:%02d.%09u", t.year, t.month, t.day,
             t.hour, t.minute, t.second, (unsigned) t.fraction);
    return valueOf(env, "java/sql/Timestamp", buf);
}

JNIEXPORT jboolean J(LiteEmbResultSet, jniFetch)(JNIEnv *env, jobject o, jint hdbc, jint h)
{
    STMT(h) 0;
    SQLRETURN rc = SQLFetch(st);
    return OKS(rc) && rc != SQL_NO_DATA;
}

JNIEXPORT jboolean J(LiteEmbResultSet, jniExtendedFetch)(JNIEnv *env, jobject o, jint hdbc, jint h, jint orientation, jint offset)
{
    SQLULEN rows;
    SQLUSMALLINT status[1];
    STMT(h) 0;
    SQLRETURN rc = SQLExtendedFetch(st, orientation, offset, &rows, status);
    return OKS(rc) && rc != SQL_NO_DATA;
}

JNIEXPORT jint J(LiteEmbResultSet, jniColAttributesInt)(JNIEnv *env, jobject o, jint hdbc, jint h, jshort field, jint col)
{
    SQLLEN v = 0;
    STMT(h) 0;
    OKS(SQLColAttributes(st, col, field, NULL, 0, NULL, &v));
    return v;
}

JNIEXPORT jstring J(LiteEmbResultSet, jniColAttributesStr)(JNIEnv *env, jobject o, jint hdbc, jint h, jshort field, jint col)
{
    char buf[1024] = "";
    SQLSMALLINT n;
    STMT(h) NULL;
    if (!OKS(SQLColAttributes(st, col, field, buf, sizeof buf, &n, NULL))) return NULL;
    return jstr(env, buf);
}

JNIEXPORT jint J(LiteEmbResultSet, jniNumResultCols)(JNIEnv *env, jobject o, jint hdbc, jint h)
{
    SQLSMALLINT n = 0;
    STMT(h) 0;
    OKS(SQLNumResultCols(st, &n));
    return n;
}

/* The next piece of at most size bytes of a column (with room for 4 more), or null at its
   end; SQL NULL throws a POLJDBCNullException. */
static char *getPiece(JNIEnv *env, jint h, jint col, SQLSMALLINT ctype, jint size, SQLLEN *n)
{
    STMT(h) NULL;
    char *buf = malloc(size + 4);
    SQLLEN ind;
    SQLRETURN rc = SQLGetData(st, col, ctype, buf, size + (ctype == SQL_C_CHAR), &ind);
    if (rc != SQL_NO_DATA && OKS(rc) && ind == SQL_NULL_DATA)
        throwNew(env, "oracle/lite/poljdbc/POLJDBCNullException", "NULL");
    if (rc == SQL_NO_DATA || (*env)->ExceptionCheck(env)) {
        free(buf);
        return NULL;
    }
    *n = (ind == SQL_NO_TOTAL || ind > size) ? size : ind;
    return buf;
}

static jbyteArray getPieceBytes(JNIEnv *env, jint h, jint col, SQLSMALLINT ctype, jint size)
{
    SQLLEN n;
    char *buf = getPiece(env, h, col, ctype, size, &n);
    jbyteArray r = buf ? bytes(env, buf, n) : NULL;
    free(buf);
    return r;
}

JNIEXPORT jbyteArray J(LiteEmbResultSet, jniGetPartialAscii)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col, jint size)
{
    return getPieceBytes(env, h, col, SQL_C_CHAR, size);
}

JNIEXPORT jbyteArray J(LiteEmbResultSet, jniGetPartialBinary)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col, jint size)
{
    return getPieceBytes(env, h, col, SQL_C_BINARY, size);
}

/* A piece cut inside a UTF-8 character gets the rest of that character. */
JNIEXPORT jstring J(LiteEmbResultSet, jniGetPartialUnicode)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col, jint size)
{
    SQLLEN n, ind;
    char *buf = getPiece(env, h, col, SQL_C_CHAR, size, &n);
    if (!buf) return NULL;
    for (int i = 1; i <= 3 && i <= n; i++) {
        unsigned char c = buf[n - i];
        if ((c & 0xC0) == 0x80) continue;
        int len = c >= 0xF0 ? 4 : c >= 0xE0 ? 3 : c >= 0xC0 ? 2 : 1;
        if (len > i && SQL_SUCCEEDED(SQLGetData(get(env, h, H_STMT), col, SQL_C_CHAR, buf + n, len - i + 1, &ind)))
            n += len - i;
        break;
    }
    buf[n] = 0;
    jstring r = jstr(env, buf);
    free(buf);
    return r;
}

static jint newLob(JNIEnv *env, jint hdbc, jint h, jint col, SQLSMALLINT ctype)
{
    Lob *lob = calloc(1, sizeof *lob);
    lob->data = getAll(env, h, col, ctype, &lob->len);
    if (!lob->data) {
        free(lob);
        return 0;
    }
    return newHandle(H_LOB, hdbc, lob);
}

JNIEXPORT jint J(LiteEmbResultSet, jniGetDataBlob)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col)
{
    return newLob(env, hdbc, h, col, SQL_C_BINARY);
}

JNIEXPORT jint J(LiteEmbResultSet, jniGetDataClob)(JNIEnv *env, jobject o, jint hdbc, jint h, jint col)
{
    return newLob(env, hdbc, h, col, SQL_C_CHAR);
}

/* ---------------- LiteEmbPreparedStmt ---------------- */

JNIEXPORT jint J(LiteEmbPreparedStmt, jniAllocParamBuffer)(JNIEnv *env, jclass c, jint count)
{
    Params *ps = calloc(1, sizeof *ps + count * sizeof(Param));
    ps->n = count;
    return newHandle(H_PARAMS, prepared, ps);
}

/* The statement of parameter buffer pb, with its parameters unbound; NULL (with an exception) if none */
static SQLHSTMT unbind(JNIEnv *env, jint pb)
{
    pthread_mutex_lock(&tabLock);
    int h = pb > 0 && pb < tabLen ? tab[pb].parent : 0;
    pthread_mutex_unlock(&tabLock);
    STMT(h) NULL;
    SQLFreeStmt(st, SQL_RESET_PARAMS);
    return st;
}

static void bindOut(JNIEnv *env, SQLHSTMT st, jint no, Param *p)
{
    OKS(SQLBindParameter(st, no, p->in ? SQL_PARAM_INPUT_OUTPUT : SQL_PARAM_OUTPUT,
                         isBinary(p->type) ? SQL_C_BINARY : SQL_C_CHAR, p->type, OUTSIZE - 1, p->scale, p->buf, p->cap, &p->ind));
}

/* Input values go; OUT parameters stay bound. */
JNIEXPORT void J(LiteEmbPreparedStmt, jniResetParamBuffer)(JNIEnv *env, jclass c, jint pb)
{
    Params *ps = get(env, pb, H_PARAMS);
    SQLHSTMT st = ps ? unbind(env, pb) : NULL;
    if (!st) return;
    for (int i = 0; i < ps->n; i++) {
        Param *p = &ps->p[i];
        if (p->out) {
            p->in = 0;
            p->ind = 0;
            bindOut(env, st, i + 1, p);
        } else {
            free(p->buf);
            memset(p, 0, sizeof(Param));
        }
    }
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniFreeParamBuffer)(JNIEnv *env, jclass c, jint pb)
{
    if (get(env, pb, H_PARAMS) && unbind(env, pb)) freeHandle(pb, 1);
}

JNIEXPORT jint J(LiteEmbPreparedStmt, jniPrepare)(JNIEnv *env, jobject o, jint hdbc, jint h, jstring sql)
{
    SQLSMALLINT n = 0;
    STMT(h) 0;
    char *s = cstr(env, sql);
    if (s && OKS(SQLPrepare(st, (SQLCHAR *) s, SQL_NTS))) OKS(SQLNumParams(st, &n));
    free(s);
    prepared = h;
    return n;
}

/* mode is not used: the ODBC SQL type of the parameter, VARCHAR when the driver can't tell */
JNIEXPORT jint J(LiteEmbPreparedStmt, jniDescribeParam)(JNIEnv *env, jobject o, jint hdbc, jint h, jint no, jint mode)
{
    SQLSMALLINT type = SQL_VARCHAR, digits, nullable;
    SQLULEN size;
    STMT(h) 0;
    SQLDescribeParam(st, no, &type, &size, &digits, &nullable);
    return type;
}

static Param *param(JNIEnv *env, jint h, jint pb, jint no)
{
    Params *ps = get(env, pb, H_PARAMS);
    if (!ps) return NULL;
    if (no < 1 || no > ps->n) {
        throwSql(env, "Invalid parameter index", "07009", 0);
        return NULL;
    }
    return &ps->p[no - 1];
}

static void ensure(Param *p, SQLLEN need)
{
    if (p->out && need < OUTSIZE) need = OUTSIZE;
    if (p->cap < need) {
        p->buf = realloc(p->buf, need);
        p->cap = need;
    }
}

/* Binds len bytes of data (NULL for SQL NULL) as input, text unless the type is binary. */
static void bindIn(JNIEnv *env, jint h, jint pb, jint no, int sqlType, const char *data, SQLLEN len, SQLSMALLINT digits)
{
    STMT(h);
    Param *p = param(env, h, pb, no);
    if (!p) return;
    ensure(p, len + 1);
    if (data) memcpy(p->buf, data, len);
    p->buf[data ? len : 0] = 0;
    p->ind = data ? len : SQL_NULL_DATA;
    p->in = 1;
    OKS(SQLBindParameter(st, no, p->out ? SQL_PARAM_INPUT_OUTPUT : SQL_PARAM_INPUT,
                         isBinary(sqlType) ? SQL_C_BINARY : SQL_C_CHAR, sqlType,
                         len > 0 ? len : 1, digits, p->buf, p->cap, &p->ind));
}

static void bindText(JNIEnv *env, jint h, jint pb, jint no, jint javaType, const char *text)
{
    const char *dot = strchr(text, '.');
    bindIn(env, h, pb, no, odbcType(javaType), text, strlen(text), dot ? strlen(dot + 1) : 0);
}

static void bindJString(JNIEnv *env, jint h, jint pb, jint no, jint javaType, jstring val)
{
    char *s = cstr(env, val);
    if (s) bindText(env, h, pb, no, javaType, s);
    free(s);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniBindNull)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jshort type)
{
    bindIn(env, h, pb, no, type, NULL, 0, 0);
}

#define BIND_NUM(Name, jtype, fmt, expr) \
JNIEXPORT void J(LiteEmbPreparedStmt, jniBindData##Name)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jtype val, jint type, jint pos) \
{ \
    char buf[64]; \
    snprintf(buf, sizeof buf, fmt, expr); \
    bindText(env, h, pb, no, type, buf); \
}
BIND_NUM(Bool, jboolean, "%d", val ? 1 : 0)
BIND_NUM(Byte, jbyte, "%d", val)
BIND_NUM(Short, jshort, "%d", val)
BIND_NUM(Int, jint, "%d", val)
BIND_NUM(Float, jfloat, "%.9g", val)
BIND_NUM(Double, jdouble, "%.17g", val)

JNIEXPORT void J(LiteEmbPreparedStmt, jniBindDataLong)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jstring val, jint type, jint pos)
{
    bindJString(env, h, pb, no, type, val);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniBindDataNumeric)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jstring val, jint type, jint pos)
{
    bindJString(env, h, pb, no, type, val);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniBindDataStr)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jstring val, jint type, jint pos)
{
    bindJString(env, h, pb, no, type, val);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniBindDataBinary)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jbyteArray val, jint type, jint pos)
{
    jsize n = (*env)->GetArrayLength(env, val);
    jbyte *b = (*env)->GetByteArrayElements(env, val, NULL);
    bindIn(env, h, pb, no, odbcType(type), (char *) b, n, 0);
    (*env)->ReleaseByteArrayElements(env, val, b, JNI_ABORT);
}

/* seg: 0 date, 1 time, 2 timestamp */
JNIEXPORT void J(LiteEmbPreparedStmt, jniBindDataTimestamp)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no,
    jint seg, jint nanos, jint sec, jint min, jint hrs, jint dat, jint month, jint year, jint type)
{
    char buf[64];
    if (seg == 0) snprintf(buf, sizeof buf, "%04d-%02d-%02d", year, month, dat);
    else if (seg == 1) snprintf(buf, sizeof buf, "%02d:%02d:%02d", hrs, min, sec);
    else snprintf(buf, sizeof buf, "%04d-%02d-%02d %02d:%02d:%02d.%09d", year, month, dat, hrs, min, sec, nanos);
    bindText(env, h, pb, no, type, buf);
}

static void bindLob(JNIEnv *env, jint h, jint pb, jint no, jint lob, int sqlType)
{
    Lob *l = get(env, lob, H_LOB);
    if (l) bindIn(env, h, pb, no, sqlType, l->data ? l->data : "", l->len, 0);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniBindDataBlob)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jint lob, jshort type)
{
    bindLob(env, h, pb, no, lob, SQL_LONGVARBINARY);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniBindDataClob)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jint lob, jshort type)
{
    bindLob(env, h, pb, no, lob, SQL_LONGVARCHAR);
}

/* A parameter whose data is sent at execution; its token is localId + 1. */
JNIEXPORT void J(LiteEmbPreparedStmt, jniBindp)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jshort io,
    jshort type, jint colDef, jint digits, jint localId, jint bufSize, jlong grossSize)
{
    STMT(h);
    Param *p = param(env, h, pb, no);
    if (!p) return;
    p->ind = SQL_LEN_DATA_AT_EXEC(colDef);
    OKS(SQLBindParameter(st, no, io, isBinary(type) ? SQL_C_BINARY : SQL_C_CHAR, type, colDef, digits,
                         (SQLPOINTER) (intptr_t) (localId + 1), 0, &p->ind));
}

JNIEXPORT jboolean J(LiteEmbPreparedStmt, jniExecute)(JNIEnv *env, jobject o, jint hdbc, jint h)
{
    STMT(h) 0;
    SQLRETURN rc = SQLExecute(st);
    return OKS(rc) && rc == SQL_NEED_DATA;
}

JNIEXPORT jshort J(LiteEmbPreparedStmt, jniParamData)(JNIEnv *env, jobject o, jint hdbc, jint h, jbooleanArray isNull)
{
    SQLPOINTER token = NULL;
    STMT(h) 0;
    SQLRETURN rc = SQLParamData(st, &token);
    return (OKS(rc) && rc == SQL_NEED_DATA) ? (jshort) (intptr_t) token : 0;
}

static void putData(JNIEnv *env, jint h, jbyteArray data, jint len)
{
    STMT(h);
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    OKS(SQLPutData(st, b, len));
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniPutPartialBinary)(JNIEnv *env, jobject o, jint hdbc, jint h, jbyteArray data, jint len)
{
    putData(env, h, data, len);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniPutPartialAscii)(JNIEnv *env, jobject o, jint hdbc, jint h, jbyteArray data, jint len)
{
    putData(env, h, data, len);
}

JNIEXPORT void J(LiteEmbPreparedStmt, jniPutPartialUnicode)(JNIEnv *env, jobject o, jint hdbc, jint h, jstring data)
{
    STMT(h);
    char *s = cstr(env, data);
    if (s) OKS(SQLPutData(st, s, strlen(s)));
    free(s);
}

/* ---------------- LiteEmbCallableStmt ---------------- */

/* pb, no, the ODBC SQL type and the scale of an OUT (or IN OUT, once set) parameter */
JNIEXPORT void J(LiteEmbCallableStmt, jniBindOutParam)(JNIEnv *env, jobject o, jint hdbc, jint h, jint pb, jint no, jint type, jint scale)
{
    STMT(h);
    Param *p = param(env, h, pb, no);
    if (!p) return;
    p->out = 1;
    p->type = type;
    p->scale = scale;
    ensure(p, OUTSIZE);
    if (!p->in) p->ind = 0;
    bindOut(env, st, no, p);
}

/* An OUT parameter, its value as text or bytes in buf; NULL (with an exception) for SQL NULL
   or a value longer than the buffer */
static Param *out(JNIEnv *env, jint pb, jint no)
{
    Params *ps = get(env, pb, H_PARAMS);
    if (!ps) return NULL;
    if (no < 1 || no > ps->n || !ps->p[no - 1].out) {
        throwSql(env, "Not an output parameter", "07009", 0);
        return NULL;
    }
    Param *p = &ps->p[no - 1];
    if (p->ind == SQL_NULL_DATA) {
        throwNew(env, "oracle/lite/poljdbc/POLJDBCNullException", "NULL");
        return NULL;
    }
    if (p->ind > p->cap - !isBinary(p->type)) {
        throwSql(env, "Output value longer than its buffer", "22001", 0);
        return NULL;
    }
    return p;
}

/* java.sql.Time of "hh:mm:ss" with or without a fraction, which Time does not keep */
static jobject timeOf(JNIEnv *env, const char *s)
{
    char buf[9];
    snprintf(buf, sizeof buf, "%.8s", s);
    return valueOf(env, "java/sql/Time", buf);
}

#define GET_OP(Name, jtype, expr) \
JNIEXPORT jtype J(LiteEmbCallableStmt, jniGet##Name##OP)(JNIEnv *env, jobject o, jint pb, jint no) \
{ \
    Param *p = out(env, pb, no); \
    if (!p) return 0; \
    const char *s = p->buf; \
    return expr; \
}
GET_OP(String, jstring, jstr(env, s))
GET_OP(Long, jstring, jstr(env, s))
GET_OP(Byte, jbyte, atoi(s))
GET_OP(Short, jshort, atoi(s))
GET_OP(Int, jint, atoi(s))
GET_OP(Boolean, jboolean, s[0] == '1' || s[0] == 't' || s[0] == 'T')
GET_OP(Float, jfloat, strtof(s, NULL))
GET_OP(Double, jdouble, strtod(s, NULL))
GET_OP(Date, jobject, valueOf(env, "java/sql/Date", s))
GET_OP(Time, jobject, timeOf(env, s))
GET_OP(Timestamp, jobject, valueOf(env, "java/sql/Timestamp", s))

JNIEXPORT jstring J(LiteEmbCallableStmt, jniGetBigDecimalOP)(JNIEnv *env, jobject o, jint pb, jint no, jint scale)
{
    Param *p = out(env, pb, no);
    return p ? jstr(env, p->buf) : NULL;
}

JNIEXPORT jbyteArray J(LiteEmbCallableStmt, jniGetBytesOP)(JNIEnv *env, jobject o, jint pb, jint no)
{
    Param *p = out(env, pb, no);
    return p ? bytes(env, p->buf, p->ind) : NULL;
}

/* LOB OUT values come as the JDK's serial LOBs, which hold their bytes or characters. */
JNIEXPORT jobject J(LiteEmbCallableStmt, jniGetBlobOP)(JNIEnv *env, jobject o, jint pb, jint no)
{
    Param *p = out(env, pb, no);
    if (!p) return NULL;
    jclass c = (*env)->FindClass(env, "javax/sql/rowset/serial/SerialBlob");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "([B)V"), bytes(env, p->buf, p->ind));
}

JNIEXPORT jobject J(LiteEmbCallableStmt, jniGetClobOP)(JNIEnv *env, jobject o, jint pb, jint no)
{
    Param *p = out(env, pb, no);
    if (!p) return NULL;
    jstring s = jstr(env, p->buf);
    jclass c = (*env)->FindClass(env, "javax/sql/rowset/serial/SerialClob");
    jobject chars = (*env)->CallObjectMethod(env, s, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s), "toCharArray", "()[C"));
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "([C)V"), chars);
}

/* ---------------- LiteEmbLob ---------------- */

JNIEXPORT jint J(LiteEmbLob, jniCreateBlob)(JNIEnv *env, jclass c, jint hdbc)
{
    return newHandle(H_LOB, hdbc, calloc(1, sizeof(Lob)));
}

JNIEXPORT jint J(LiteEmbLob, jniGetBlobVal)(JNIEnv *env, jclass c, jint hdbc, jint h, jlong offset, jint size, jbyteArray val)
{
    Lob *l = get(env, h, H_LOB);
    if (!l) return 0;
    if (offset < 0 || (size_t) offset >= l->len) return -1;
    jint n = l->len - offset < (size_t) size ? (jint) (l->len - offset) : size;
    (*env)->SetByteArrayRegion(env, val, 0, n, (jbyte *) l->data + offset);
    return n;
}

/* Grows or cuts the LOB to size bytes; new bytes are 0. False (with an exception) for a size
   below 0 or past memory. */
static int resize(JNIEnv *env, Lob *l, jlong size)
{
    char *data = size < 0 ? NULL : realloc(l->data, size ? size : 1);
    if (!data) {
        throwSql(env, "Invalid LOB size", "HY090", 0);
        return 0;
    }
    l->data = data;
    if ((size_t) size > l->len) memset(l->data + l->len, 0, size - l->len);
    l->len = size;
    return 1;
}

JNIEXPORT jint J(LiteEmbLob, jniSetBlobVal)(JNIEnv *env, jclass c, jint hdbc, jint h, jlong offset, jint size, jbyteArray val)
{
    Lob *l = get(env, h, H_LOB);
    if (!l) return 0;
    if ((size_t) (offset + size) > l->len && !resize(env, l, offset + size)) return 0;
    (*env)->GetByteArrayRegion(env, val, 0, size, (jbyte *) l->data + offset);
    return size;
}

JNIEXPORT jlong J(LiteEmbLob, jniGetBlobSize)(JNIEnv *env, jclass c, jint hdbc, jint h)
{
    Lob *l = get(env, h, H_LOB);
    return l ? (jlong) l->len : 0;
}

JNIEXPORT void J(LiteEmbLob, jniSetBlobSize)(JNIEnv *env, jclass c, jint hdbc, jint h, jlong size)
{
    Lob *l = get(env, h, H_LOB);
    if (l) resize(env, l, size);
}
