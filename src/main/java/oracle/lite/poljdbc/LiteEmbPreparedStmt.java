/*
 * Runs one SQL string as a prepared statement on the embedded connection: prepare compiles it
 * natively, allocates a native parameter buffer sized to its parameter count and reports each
 * parameter's type, then the setters bind values into that buffer before execute runs it. Values
 * arrive as an object type code plus a Java object; setVal casts the object to the matching class
 * and calls the native binder for it, splitting dates and times into fields and passing LOBs by
 * locator. Streamed parameters are declared with bindStreamParam, and their data goes through
 * paramData and the setRTStreamVal overloads, which use the statement handle but not the buffer.
 * reset either clears the buffer for reuse or frees it.
 */
package oracle.lite.poljdbc;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

class LiteEmbPreparedStmt extends LiteEmbStatement implements LiteJDBCPrepStmt
{
    /**
     * SQL text kept from the constructor; prepare passes it to jniPrepare.
     */
    String sql;
    /**
     * Native parameter buffer handle; 0 until prepare finds at least one parameter, and 0 again
     * after reset(true).
     */
    protected int paramBuffer;
    
    private native static int jniAllocParamBuffer (int paramCount) throws SQLException;
    private native static void jniFreeParamBuffer (int jhparambuffer) throws SQLException;
    private native static void jniResetParamBuffer (int jhparambuffer) throws SQLException;
    private native int jniPrepare (int jhdbc, int jhstmt, String s) throws SQLException;

    private native void jniBindNull (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, short SQLType) throws SQLException;
    private native void jniBindDataBool (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, boolean val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataByte (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, byte val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataShort (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, short val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataInt (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, int val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataLong (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, String val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataFloat (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, float val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataDouble (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, double val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataNumeric (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, String val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataStr (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, String val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataBinary (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, byte[] val, int SQLType, int pos) throws SQLException;
    private native void jniBindDataTimestamp (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, int seg, int nanos, int sec, int min, int hrs, int dat, int month, int year, int SQLType) throws SQLException;
    private native void jniPutPartialBinary (int jhdbc, int jhstmt, byte[] data, int length) throws SQLException;
    private native void jniPutPartialUnicode (int jhdbc, int jhstmt, String data) throws SQLException;
    private native void jniPutPartialAscii (int jhdbc, int jhstmt, byte[] data, int length) throws SQLException;

    private native short jniParamData (int jhdbc, int jhstmt, boolean[] isNull) throws SQLException;
    private native int jniDescribeParam (int jhdbc, int jhstmt, int paramNo, int mode) throws SQLException;
    private native void jniBindp (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, short iotype, short SQLType, int colDef, int decimalDigits, int localId, int bufSize, long grossSize ) throws SQLException;
    private native boolean jniExecute (int jhdbc, int jhstmt) throws SQLException;

    private native void jniBindDataBlob (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, int lobval, short SQLType) throws SQLException;
    private native void jniBindDataClob (int jhdbc, int jhstmt, int jhparambuffer, int paramNo, int lobval, short SQLType) throws SQLException;

    /**
     * The SQL is only stored here; prepare is what hands it to native code.
     */
    LiteEmbPreparedStmt (LiteEmbJDBCConnection c, String s) throws SQLException
    {
	super(c);
	sql = s;
    }


    public int[] prepare() throws SQLException
    {
	if (conn.getConnectionHdl() == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// The returned count sizes both the native buffer and the type array; parameters are numbered
	// from 1 natively, so index i describes parameter i + 1.
	int paramCount = jniPrepare(conn.getConnectionHdl(), getStatementHdl(), sql);
	int[] paramDataTypes;

	if (paramCount > 0)
	{
	    paramBuffer = jniAllocParamBuffer(paramCount);

	    paramDataTypes = new int[paramCount];
	    for (int i = 0; i < paramCount; i++)
		paramDataTypes[i] = jniDescribeParam(conn.getConnectionHdl(),
							getStatementHdl(),
							i +1,
							1);

	    return paramDataTypes;
	}
	else
	{
	    // With no parameters no buffer is allocated and null, not an empty array, is returned.
	    return null;
	}
    }


    public void reset(boolean freePrepQuery) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();
	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// The zero check keeps a statement without parameters, or one already freed, from passing 0 to
	// the native buffer calls.
	if (paramBuffer != 0)
	{
	    // true frees the buffer and zeroes the field so a later reset skips it; false keeps the
	    // buffer and only resets its contents.
	    if (freePrepQuery)
	    {
		jniFreeParamBuffer(paramBuffer);
		paramBuffer = 0;
	    }
	    else
		jniResetParamBuffer(paramBuffer);
	}
    }


    public void setNull (int paramNo, short SQLType) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// The JDBC type code is converted by POLJDBCSqlmacros.jSQLType2ODBCSQLType and narrowed to
	// short before binding.
	jniBindNull(jhdbc, jhstmt, paramBuffer, paramNo,
				(short) POLJDBCSqlmacros.jSQLType2ODBCSQLType(SQLType));
    }


    public void setVal (int paramNo, int objType, int SQLType, int objLength, Object val) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();
	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// A null value is bound as SQL NULL of the given type whatever objType says, with SQLType
	// narrowed to short.
	if (val == null)
	{
	    setNull (paramNo, (short) SQLType);
	    return;
	}

	// objType selects the cast; an object of the wrong class throws ClassCastException while the
	// arguments are built, before any native call.
	switch (objType)
	{
	case 36865:
	    jniBindDataStr(jhdbc, jhstmt, paramBuffer, paramNo, (String) val, SQLType, 0);
	    break;
	case 36866:
	    jniBindDataBool(jhdbc, jhstmt, paramBuffer, paramNo, ((Boolean) val).booleanValue(), SQLType, 0);
	    break;
	case 36867:
	    jniBindDataByte(jhdbc, jhstmt, paramBuffer, paramNo, ((Byte) val).byteValue(), SQLType, 0);
	    break;
	case 36868:
	    jniBindDataShort(jhdbc, jhstmt, paramBuffer, paramNo, ((Short) val).shortValue(), SQLType, 0);
	    break;
	case 36869:
	    jniBindDataInt(jhdbc, jhstmt, paramBuffer, paramNo, ((Integer) val).intValue(), SQLType, 0);
	    break;
	case 36870:
	    // long values cross to native code as decimal text: 9000000000L becomes "9000000000".
	    jniBindDataLong(jhdbc, jhstmt, paramBuffer, paramNo, Long.toString(((Long) val).longValue()), SQLType, 0);
	    break;
	case 36871:
	    jniBindDataFloat(jhdbc, jhstmt, paramBuffer, paramNo, ((Float) val).floatValue(), SQLType, 0);
	    break;
	case 36872:
	    jniBindDataDouble(jhdbc, jhstmt, paramBuffer, paramNo, ((Double) val).doubleValue(), SQLType, 0);
	    break;
	case 36873:
	    // BigDecimal values are passed to native code in their string form
	    jniBindDataNumeric(jhdbc, jhstmt, paramBuffer, paramNo, ((BigDecimal) val).toString(), SQLType, 0);
	    break;
	case 36874:
	    jniBindDataBinary(jhdbc, jhstmt, paramBuffer, paramNo, (byte[]) val, SQLType, 0);
	    break;
	// Date Type
	case 36875:
	{
	    // getMonth counts from 0 and getYear from 1900, so 0 becomes month 1 and 100 becomes year
	    // 2000; time fields are zero and the selector is 0.
	    int dat = ((Date) val).getDate();
	    int month = ((Date) val).getMonth() + 1;
	    int year = ((Date) val).getYear() + 1900;
	    int nanos = 0, sec = 0, min = 0, hrs = 0;
	    jniBindDataTimestamp(jhdbc, jhstmt, paramBuffer, paramNo, 0, nanos, sec, min, hrs, dat, month, year, SQLType);
	    break;
	}
	// Time Type
	case 36876:
 	{
	    // Only hours, minutes and seconds are sent, with selector 1; nanos and all date fields are
	    // zero.
	    int sec = ((Time) val).getSeconds();
	    int min = ((Time) val).getMinutes();
	    int hrs = ((Time) val).getHours();
	    int nanos = 0, dat = 0, month = 0, year = 0;
	    jniBindDataTimestamp(jhdbc, jhstmt, paramBuffer, paramNo, 1, nanos, sec, min, hrs, dat, month, year, SQLType);
	    break;
	}
	// Timestamp Type
 	case 36877:
	{
	    // Every field, nanos included, is sent with selector 2, using the same month and year
	    // adjustments as the Date case.
	    int nanos = ((Timestamp) val).getNanos();
	    int sec = ((Timestamp) val).getSeconds();
	    int min = ((Timestamp) val).getMinutes();
	    int hrs = ((Timestamp) val).getHours();
	    int dat = ((Timestamp) val).getDate();
	    int month = ((Timestamp) val).getMonth() + 1;
	    int year = ((Timestamp) val).getYear() + 1900;
	    jniBindDataTimestamp(jhdbc, jhstmt, paramBuffer, paramNo, 2, nanos, sec, min, hrs, dat, month, year, SQLType);
	    break;
	}
        // LOB Type
	case 36878:
	{
	    // LOB objects are bound by their integer locator, not their content; 36878 expects a BLOB
	    // and 36879 a CLOB.
	    int lobLocator = ((BLOB) val).getLocator();
	    jniBindDataBlob(jhdbc, jhstmt, paramBuffer, paramNo, lobLocator, (short) SQLType);
	    break;
	}

	case 36879:
	{
	    int lobLocator = ((CLOB) val).getLocator();
	    jniBindDataClob(jhdbc, jhstmt, paramBuffer, paramNo, lobLocator, (short) SQLType);
	    break;
	}

	default:
	    // Any object type code not listed raises error code 3.
	    POLJDBCErrMsg.throwSQLException(3);
	}

    }


    public boolean execute() throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// Values must already be bound into paramBuffer, which prepare allocated; the result is
	// whatever jniExecute reports.
	return jniExecute(jhdbc, jhstmt);
    }


    /**
     * The isNull array goes to native code with the statement handle only; the short it returns is
     * widened to int.
     */
    public int paramData (boolean[] isNull) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	return jniParamData(jhdbc, jhstmt, isNull);
    }


    public void bindStreamParam (int paramNo, short ioType, short argType, int inputCharCount) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// inputCharCount fills the column-definition slot and the local id is the zero-based index, so
	// parameter 3 gets 2; decimal digits, buffer size and gross size are all 0.
	jniBindp(jhdbc, jhstmt, paramBuffer, paramNo, ioType, argType, inputCharCount, 0, paramNo - 1, 0, 0L);
    }


    public void setRTStreamVal (short type, byte[] val, int size) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// Type 0 sends the bytes as ASCII and 2 as binary; any other value, 1 included, raises error
	// code 3, and String data goes through the overload below.
	switch (type)
	{
	case 0:
	    jniPutPartialAscii(jhdbc, jhstmt, val, size);
	    break;
	case 2:
	    jniPutPartialBinary(jhdbc, jhstmt, val, size);
	    break;
	default:
	    POLJDBCErrMsg.throwSQLException(3);
	}
    }


    public void setRTStreamVal (String val) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// The whole String goes in one native call; no length is passed, unlike the byte-array form.
	jniPutPartialUnicode(jhdbc, jhstmt, val);
    }
}
