/*
 * Reads rows and column values through a statement's native handle for the embedded driver. The
 * constructor copies the statement and connection handles from the statement; afterwards each
 * cursor or column method re-reads the connection handle, throws error code 17 when it is 0, and
 * passes the cached statement handle to native code. getVal turns a column into a Java object
 * chosen by a type code, getColAttribute wraps attribute reads as String, Integer or Boolean, and
 * close frees the statement itself. Warnings are held in a chain kept by this object alone.
 */
package oracle.lite.poljdbc;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;

class LiteEmbResultSet implements LiteJDBCResultSet
{
    private LiteEmbStatement stmt;
    private LiteEmbJDBCConnection conn;
    /**
     * Refreshed from conn on each call; only the constructor's first value comes from the
     * statement.
     */
    private int jhdbc;
    /**
     * Statement handle taken once at construction and never refreshed, unlike jhdbc.
     */
    private int jhstmt;
    /**
     * Head of the warning chain; null when empty, and changed only by appendWarning and
     * clearWarnings.
     */
    private SQLWarning warning;

    public int getConnectionHdl()
    {
	// Also updates the cached field, so later reads of jhdbc see this value.
	jhdbc = conn.getConnectionHdl();
	return jhdbc;
    }


    public int getStatementHdl()
    {
	return jhstmt;
    }


    private native boolean jniGetDataBool (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native byte jniGetDataByte (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native short jniGetDataShort (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native int jniGetDataInt (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native String jniGetDataLong (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native float jniGetDataFloat (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native double jniGetDataDouble (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native String jniGetDataNumeric (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native byte[] jniGetDataBinary (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native String jniGetDataString (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native Date jniGetDataDate (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native Time jniGetDataTime (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native Timestamp jniGetDataTimestamp (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native boolean jniFetch (int jhdbc, int jhstmt) throws SQLException;
    private native boolean jniExtendedFetch (int jhdbc, int jhstmt, int fetchOrientation, int fetchOffset) throws SQLException;
    private native int jniColAttributesInt (int jhdbc, int jhstmt, short descType, int colNo) throws SQLException;
    private native String jniColAttributesStr (int jhdbc, int jhstmt, short descType, int colNo) throws SQLException;
    private native int jniNumResultCols (int jhdbc, int jhstmt) throws SQLException;

    native int jniGetStreamLength (int jhdbc, int jhstmt, int paramNo, boolean isUnicode) throws SQLException;
    native String jniGetPartialUnicode (int jhdbc, int jhstmt, int colNo,  int size) throws SQLException;
    native byte[] jniGetPartialAscii (int jhdbc, int jhstmt, int colNo,  int size) throws SQLException;
    native byte[] jniGetPartialBinary (int jhdbc, int jhstmt, int colNo,  int size) throws SQLException;

    // LOB Interfaces
    private native int jniGetDataBlob (int jhdbc, int jhstmt, int colNo) throws SQLException;
    private native int jniGetDataClob (int jhdbc, int jhstmt, int colNo) throws SQLException;

    private native int jniGetStmtOptionInt (int jhdbc, int jhstmt, short descType) throws SQLException;

    /**
     * A zero connection handle throws error code 17 before the statement handle or connection are
     * read.
     */
    LiteEmbResultSet (LiteEmbStatement s) throws SQLException
    {
	stmt = s;
	jhdbc = s.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	jhstmt = s.getStatementHdl();
	conn = s.getConnection();
    }


    public boolean fetch() throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	return jniFetch(jhdbc, jhstmt);
    }


    // SCROLLABLE RESULTSETS
    public boolean extendedFetch (int fetchOrientation, int fetchOffset) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	return jniExtendedFetch(jhdbc, jhstmt, fetchOrientation, fetchOffset);
    }


    public int getColumnCount() throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	return jniNumResultCols(jhdbc, jhstmt);
    }


    public Object getVal (int colNo, int javaType) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// Each JDBC type shares a branch with the driver's own code for the same Java class:
	// Types.INTEGER and 36869 both return an Integer.
	switch (javaType)
	{
	case java.sql.Types.CLOB:
	case 36879:
	{
	    // CLOB and BLOB columns both come back as a LiteEmbLob around the column's locator; only
	    // the locator is read here.
	    int theLocator = jniGetDataClob(jhdbc, jhstmt, colNo);
	    return new LiteEmbLob(conn, theLocator);
	}

	case java.sql.Types.BLOB:
	case 36878:
	{
	    int theLocator = jniGetDataBlob(jhdbc, jhstmt, colNo);
	    return new LiteEmbLob(conn, theLocator);
	}

	case java.sql.Types.INTEGER:
	case 36869:
	    return new Integer(jniGetDataInt(jhdbc, jhstmt, colNo));

	case java.sql.Types.SMALLINT:
	case 36868:
	    return new Short(jniGetDataShort(jhdbc, jhstmt, colNo));

	case java.sql.Types.TINYINT:
	case 36867:
	    return new Byte(jniGetDataByte(jhdbc, jhstmt, colNo));

	case java.sql.Types.REAL:
	case 36871:
	    return new Float(jniGetDataFloat(jhdbc, jhstmt, colNo));

	case java.sql.Types.DOUBLE:
	// FLOAT is double precision, as DOUBLE.
	case java.sql.Types.FLOAT:
	case 36872:
	    return new Double(jniGetDataDouble(jhdbc, jhstmt, colNo));

	case java.sql.Types.CHAR:
	case java.sql.Types.LONGVARCHAR:
	case java.sql.Types.VARCHAR:
	case 36865:
	    return jniGetDataString(jhdbc, jhstmt, colNo);

	case java.sql.Types.BIGINT:
	case 36870:
	{
	    // BIGINT arrives as text and is parsed: "42" gives 42, while text that is not a whole
	    // number in long range raises error code 5 with the parse message.
	    String str = jniGetDataLong(jhdbc, jhstmt, colNo);
	    try
	    {
		return new Long(Long.parseLong(str));
	    }
	    catch(NumberFormatException nfe)
	    {
		POLJDBCErrMsg.throwSQLException(5, nfe.getMessage());
		return null; // unreachable
	    }
	}

	case java.sql.Types.DECIMAL:
	case java.sql.Types.NUMERIC:
	case 36873:
	{
	    String str = jniGetDataNumeric(jhdbc, jhstmt, colNo);	// this value could contain scientific notation
	    try
	    {
		// BigDecimal reads plain and exponent forms alike and keeps every digit: "1.5E3" gives
		// 1.5E+3.
		return new BigDecimal(str);
	    }
	    catch(NumberFormatException nfe)
	    {
		POLJDBCErrMsg.throwSQLException(5, nfe.getMessage());
		return null; // unreachable
	    }
	}

	case java.sql.Types.BINARY:
	case java.sql.Types.VARBINARY:
	case java.sql.Types.LONGVARBINARY:
	case 36874:
	    return jniGetDataBinary(jhdbc, jhstmt, colNo);

	case java.sql.Types.BIT:
	case 36866:
	    return new Boolean(jniGetDataBool(jhdbc, jhstmt, colNo));

	case java.sql.Types.DATE:
	case 36875:
	    return jniGetDataDate(jhdbc, jhstmt, colNo);

	case java.sql.Types.TIME:
	case 36876:
	    return jniGetDataTime(jhdbc, jhstmt, colNo);

	case java.sql.Types.TIMESTAMP:
	case 36877:
	    return jniGetDataTimestamp(jhdbc, jhstmt, colNo);

	// Codes not listed, such as Types.OTHER, raise error code 3.
	default:
	    POLJDBCErrMsg.throwSQLException(3);
	}
	return null; // Unreachable
    }

    // Convenience method to make calls easier.
    // Fetches the attributes through the jniColAttributesInt and Str as in ODBC,
    // turning integer flags into Boolean values where needed.
    public Object getColAttribute (short fieldId, int colNo) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	switch (fieldId)
	{
	    // String Values
	    case 1:
	    case 14:
	    case 15:
	    case 16:
	    case 17:
	    case 18:
		return jniColAttributesStr(jhdbc, jhstmt, fieldId, colNo);

	    // Integer Values
	    case 2:
	    case 4:
	    case 5:
	    case 6:
	    case 7:
	    case 13:
		return new Integer(jniColAttributesInt(jhdbc, jhstmt, fieldId, colNo));

	    // Boolean Values
	    case 8:
	    case 9:
	    case 10:
	    case 11:
	    case 12:
	    {
		// Only an exact 1 counts as true; 0, 2 or -1 all give FALSE.
		if (jniColAttributesInt(jhdbc, jhstmt, fieldId, colNo) == 1)
                    return Boolean.TRUE;
                else
                    return Boolean.FALSE;
	    }

	    default:
		POLJDBCErrMsg.throwSQLException(3);
	}
	return null; // Unreachable
    }


    // Release resources
    public void close() throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// close frees the whole statement, not just this result, and only when a statement handle
	// exists and the statement is still open; jhstmt is not cleared, and a zero connection handle
	// still throws first.
	if ((jhstmt != 0) && !stmt.isClosed())
	    stmt.freeStmt ((short) 0);
    }

    // Gets the first warning in the chain.
    public SQLWarning getWarnings() throws SQLException
    {
	return warning;
    }


    // Appends a warning to the chain of warnings.
    public void appendWarning(SQLWarning newWarning) throws SQLException
    {
	// On an empty chain newWarning becomes the head, so appending null leaves the chain empty.
	if (warning != null)
	{
	    // Step 1: get the warning chain to the end
	    SQLWarning tmpWarning = warning;
	    // Walks to the last link so newWarning goes at the end: a chain A then B, appended with C,
	    // becomes A, B, C.
	    while (tmpWarning.getNextWarning() != null)
		tmpWarning = tmpWarning.getNextWarning();

	    // Step 2: append newWarning
	    tmpWarning.setNextWarning(newWarning);
	}
	else
	    warning = newWarning;
    }


    // Clear all warnings in 1 fell swoop
    public void clearWarnings() throws SQLException
    {
	warning = null;
    }
}
