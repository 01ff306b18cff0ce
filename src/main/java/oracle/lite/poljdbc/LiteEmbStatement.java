/*
 * Wraps one native statement handle that is allocated from the connection's native handle. Every
 * operation first goes through hdbc(), which re-reads the connection handle and throws error 17
 * when it is 0. The operation then passes both handles to its native method. Warnings are chained
 * on the Java side only, and closed turns true only when freeStmt drops the statement.
 */
package oracle.lite.poljdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Statement over a native statement handle (jhstmt) of a connection. Options are the ODBC
 * statement options: 0 query timeout, 1 max rows, 2 escape processing (no-scan off), 3 max field
 * size, 6 cursor type, 7 concurrency.
 */
class LiteEmbStatement implements LiteJDBCStmt
{
    protected LiteEmbJDBCConnection conn;
    protected int jhdbc;
    protected int jhstmt;
    private boolean closed = false;
    private SQLWarning warning;

    private native int jniAllocStmt (int jhdbc) throws SQLException;
    private native void jniFreeStmt (int jhdbc, int jhstmt, short option) throws SQLException;
    private native void jniExecDirect (int jhdbc, int jhstmt, String sql) throws SQLException;
    private native int jniRowCount (int jhdbc, int jhstmt) throws SQLException;
    private native boolean jniMoreResults (int jhdbc, int jhstmt) throws SQLException;
    private native void jniCancel (int jhdbc, int jhstmt) throws SQLException;
    private native void jniSetStmtOption (int jhdbc, int jhstmt, short option, int val) throws SQLException;
    private native int jniGetStmtOption (int jhdbc, int jhstmt, short option) throws SQLException;
    private native void jniSetCursorName (int jhdbc, int jhstmt, String name) throws SQLException;
    private native String jniGetCursorName (int jhdbc, int jhstmt) throws SQLException;

    LiteEmbStatement (LiteEmbJDBCConnection c) throws SQLException
    {
	conn = c;
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// The statement handle is allocated once here and never replaced afterwards.
	jhstmt = jniAllocStmt(jhdbc);
    }

    public int getConnectionHdl()
    {
	// Refreshes the cached handle, so every later call sees the connection's current handle rather
	// than the one read at construction.
	jhdbc = conn.getConnectionHdl();
	return jhdbc;
    }

    public int getStatementHdl()
    {
	return jhstmt;
    }

    public LiteEmbJDBCConnection getConnection()
    {
	return conn;
    }

    public boolean isClosed()
    {
	return closed;
    }

    // Checks the connection handle and returns it.
    private int hdbc() throws SQLException
    {
	if (getConnectionHdl() == 0)
	    POLJDBCErrMsg.throwSQLException(17);
	// jhdbc was just refreshed by getConnectionHdl in the check above.
	return jhdbc;
    }

    /**
     * Option 0 closes the cursor and keeps the statement; option 1 drops the statement.
     */
    public void freeStmt (short option) throws SQLException
    {
	jniFreeStmt(hdbc(), jhstmt, option);
	// Option 0 leaves the statement usable, so closed stays false.
	if (option == 1)
	    closed = true;
    }

    public void executeDirect (String sql) throws SQLException
    {
	jniExecDirect(hdbc(), jhstmt, sql);
    }

    public int rowCount() throws SQLException
    {
	return jniRowCount(hdbc(), jhstmt);
    }

    public boolean moreResults() throws SQLException
    {
	return jniMoreResults(hdbc(), jhstmt);
    }

    public void cancel() throws SQLException
    {
	jniCancel(hdbc(), jhstmt);
    }

    public void setOption (short option, Object value) throws SQLException
    {
	// Option 2 is sent inverted as no-scan: true sends 0 and false sends 1, and getOption maps 0
	// back to true. Every other option needs an Integer, or the cast throws ClassCastException.
	if (option == 2)
	    jniSetStmtOption(hdbc(), jhstmt, option, ((Boolean) value).booleanValue() ? 0 : 1);
	else
	    jniSetStmtOption(hdbc(), jhstmt, option, ((Integer) value).intValue());
    }

    public Object getOption (short option) throws SQLException
    {
	int val = jniGetStmtOption(hdbc(), jhstmt, option);
	if (option == 2)
	    return new Boolean(val == 0);
	return new Integer(val);
    }

    public void setCursorName (String name) throws SQLException
    {
	jniSetCursorName(hdbc(), jhstmt, name);
    }

    public String getCursorName() throws SQLException
    {
	return jniGetCursorName(hdbc(), jhstmt);
    }

    public SQLWarning getWarnings() throws SQLException
    {
	// Only warnings added through appendWarning appear here; none are read from the native handle.
	return warning;
    }

    public void appendWarning (SQLWarning newWarning) throws SQLException
    {
	// setNextWarning appends at the end of the chain, so warnings keep their arrival order.
	if (warning == null)
	    warning = newWarning;
	else
	    warning.setNextWarning(newWarning);
    }

    public void clearWarnings() throws SQLException
    {
	warning = null;
    }
}
