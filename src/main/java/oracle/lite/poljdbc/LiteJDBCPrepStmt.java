/*
 * OraclePreparedStatement takes the length of prepare()'s array as the parameter count, with null
 * meaning none. When execute() returns true, paramData yields the next 1-based parameter wanting
 * stream data, and setRTStreamVal sends that data in chunks.
 */
package oracle.lite.poljdbc;

import java.sql.SQLException;

/**
 * A prepared statement; parameters are numbered from 1.
 */
interface LiteJDBCPrepStmt extends LiteJDBCStmt
{
	int[] prepare() throws SQLException;
	void reset( boolean freePrepQuery ) throws SQLException;
	void setNull( int paramNo, short SQLType ) throws SQLException;
	void setVal( int paramNo, int objType, int SQLType, int objLength, Object val ) throws SQLException;
	boolean execute() throws SQLException;
	int paramData( boolean[] isNull ) throws SQLException;
	void bindStreamParam( int paramNo, short ioType, short argType, int inputCharCount ) throws SQLException;
	void setRTStreamVal( short type, byte[] val, int size ) throws SQLException;
	void setRTStreamVal( String val ) throws SQLException;
}
