/*
 * Builds the embedded-driver object for each JDBC layer. init loads the native library these
 * native methods rely on. Connections are created and connected in one step. Every other create
 * method wraps the embedded class of the object passed in, so it casts that argument and fails on
 * an object from another factory.
 */
package oracle.lite.poljdbc;

import java.io.InputStream;
import java.sql.SQLException;

class LiteEmbJDBCFactory implements LiteJDBCFactory
{
	public void init() throws SQLException
	{
		// The library name is "oljdbc" followed by the driver version, and System.loadLibrary maps
		// it to the platform file name.
		System.loadLibrary( "oljdbc" + POLJDBCDriver.version );
	}

	public LiteJDBCConnection createConnection( String url )
		throws SQLException
	{
		LiteJDBCConnection conn = new LiteEmbJDBCConnection();
		// If connecting fails, the connection frees its handle and rethrows, so no connection is
		// returned.
		conn.connect( url );
		return conn;
	}

	public LiteJDBCStmt createStatement( LiteJDBCConnection conn )
		throws SQLException
	{ return new LiteEmbStatement( (LiteEmbJDBCConnection) conn ); }

	public LiteJDBCPrepStmt createPreparedStatement(LiteJDBCConnection conn, String sql)
		throws SQLException
	{ return new LiteEmbPreparedStmt( (LiteEmbJDBCConnection) conn, sql ); }

	public LiteJDBCCallableStmt createCallableStatement(LiteJDBCConnection conn, String sql)
		throws SQLException
	{ return new LiteEmbCallableStmt( (LiteEmbJDBCConnection) conn, sql ); }

	public LiteJDBCResultSet createResultSet( LiteJDBCStmt stmt )
		throws SQLException
	{ return new LiteEmbResultSet( (LiteEmbStatement) stmt); }

	public LiteJDBCLob createClob(LiteJDBCConnection conn)
		throws SQLException
	{ return new LiteEmbLob( (LiteEmbJDBCConnection) conn ); }

	/**
	 * BLOBs and CLOBs share the same LiteEmbLob class.
	 */
	public LiteJDBCLob createBlob(LiteJDBCConnection conn)
		throws SQLException
	{ return new LiteEmbLob( (LiteEmbJDBCConnection) conn ); }

	public InputStream createPartialInputStream( LiteJDBCResultSet rs, int col, short type )
		throws SQLException
	{ return new LiteEmbPartialInputStream( (LiteEmbResultSet) rs, col, type ); }

	public void cleanup() throws SQLException
	{
	// Nothing to do.
	}
}
