package oracle.lite.poljdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * One statement of a connection. Options: 0 query timeout, 1 max rows, 2 escape processing,
 * 3 max field size, 6 cursor type, 7 concurrency.
 */
interface LiteJDBCStmt
{
	void executeDirect( String sql ) throws SQLException;
	int rowCount() throws SQLException;
	boolean moreResults() throws SQLException;
	void cancel() throws SQLException;
	void freeStmt( short option ) throws SQLException;
	void setOption( short option, Object value ) throws SQLException;
	Object getOption( short option ) throws SQLException;
	void setCursorName( String name ) throws SQLException;
	String getCursorName() throws SQLException;
	SQLWarning getWarnings() throws SQLException;
	void appendWarning( SQLWarning warning ) throws SQLException;
	void clearWarnings() throws SQLException;
}
