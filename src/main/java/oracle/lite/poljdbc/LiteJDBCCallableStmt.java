package oracle.lite.poljdbc;

import java.sql.SQLException;

/**
 * A callable statement with OUT parameters.
 */
interface LiteJDBCCallableStmt extends LiteJDBCPrepStmt
{
	void bindOutParam( int i, int type, int scale ) throws SQLException;
	Object getVal( int columnIndex, int javaSqlType ) throws SQLException;
}
