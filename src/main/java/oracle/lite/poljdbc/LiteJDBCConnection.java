/*
 * Contract of a connection implementation, created by LiteJDBCFactory.createConnection from a URL
 * and handed back to the factory when statements and LOBs are made; it covers connecting, options,
 * data-source information, ending transactions and a warning chain.
 */
package oracle.lite.poljdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * One connection to a data source.
 */
interface LiteJDBCConnection
{
	String getURL() throws SQLException;
	void connect( String connectStr ) throws SQLException;
	void setOption( short Option, Object Value ) throws SQLException;
	Object getOption( short Option ) throws SQLException;
	Object getDBInfo( short InfoType ) throws SQLException;
	void endTxn( short completionType ) throws SQLException;
	String nativeSql( String sql ) throws SQLException;
	void close() throws SQLException;
	void free() throws SQLException;
	SQLWarning getWarnings() throws SQLException;
	void appendWarning( SQLWarning sqlwarning ) throws SQLException;
	void clearWarnings() throws SQLException;
}
