/*
 * Single source of the implementation objects: a connection from a URL, statements of three kinds
 * and LOBs from a connection, a result set from a statement, and a partial input stream over one
 * column of a result set.
 */
package oracle.lite.poljdbc;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * Creates the implementation objects that the JDBC classes forward to.
 */
interface LiteJDBCFactory
{
	void init() throws SQLException;
	LiteJDBCConnection createConnection( String url ) throws SQLException;
	LiteJDBCStmt createStatement( LiteJDBCConnection conn ) throws SQLException;
	LiteJDBCPrepStmt createPreparedStatement( LiteJDBCConnection conn, String sql ) throws SQLException;
	LiteJDBCCallableStmt createCallableStatement( LiteJDBCConnection conn, String sql ) throws SQLException;
	LiteJDBCResultSet createResultSet( LiteJDBCStmt stmt ) throws SQLException;
	LiteJDBCLob createClob( LiteJDBCConnection conn ) throws SQLException;
	LiteJDBCLob createBlob( LiteJDBCConnection conn ) throws SQLException;
	InputStream createPartialInputStream( LiteJDBCResultSet rs, int col, short type ) throws SQLException;
	void cleanup() throws SQLException;
}
