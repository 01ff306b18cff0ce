/*
 * Reads the OUT parameters of a callable statement through native calls. bindOutParam registers a
 * parameter against the statement's parameter buffer, and getVal later reads it back from that
 * same buffer, picking the native getter by JDBC type code. Both methods first reload the
 * connection handle and raise error 17 on a zero handle, so a closed connection is caught before
 * any native call.
 */
package oracle.lite.poljdbc;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

class LiteEmbCallableStmt extends LiteEmbPreparedStmt
		implements LiteJDBCCallableStmt
{

	// GetDataOP methods.

	private native String   jniGetStringOP( int p, int i ) throws SQLException;
	private native byte	 jniGetByteOP( int p, int i ) throws SQLException;
	private native short	jniGetShortOP( int p, int i ) throws SQLException;
	private native int	  jniGetIntOP( int p, int i ) throws SQLException;
	private native String   jniGetLongOP( int p, int i ) throws SQLException;
	private native boolean  jniGetBooleanOP( int p, int i ) throws SQLException;
	private native float	jniGetFloatOP( int p, int i ) throws SQLException;
	private native double   jniGetDoubleOP( int p, int i ) throws SQLException;
	private native String   jniGetBigDecimalOP( int p, int i, int s ) throws SQLException;
	private native byte	 []jniGetBytesOP( int p, int i ) throws SQLException;
	private native Date jniGetDateOP( int p, int i ) throws SQLException;
	private native Time jniGetTimeOP( int p, int i ) throws SQLException;
	private native Timestamp jniGetTimestampOP( int p, int i ) throws SQLException;

	// Bind OUT params.
	private native void jniBindOutParam( int jhdbc, int jhstmt, int jhparambuffer, int paramNo, int SQLType, int scale ) throws SQLException;

	//////// JDBC 2.0 extensions to ODBC
	private native Blob jniGetBlobOP( int p, int i ) throws SQLException;
	private native Clob jniGetClobOP( int p, int i ) throws SQLException;

	/**
	 * Passes the connection and SQL text straight to the prepared-statement superclass.
	 */
	LiteEmbCallableStmt( LiteEmbJDBCConnection c, String s ) throws SQLException
	{ super( c, s ); }


	public void bindOutParam( int i, int type, int scale ) throws SQLException
	{
		// Refresh and check the connection handle before binding.
		jhdbc = conn.getConnectionHdl();
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );
		// The java.sql.Types code is mapped to its ODBC SQL type before binding; the scale is
		// passed through unchanged.
		jniBindOutParam( jhdbc, jhstmt, paramBuffer, i, POLJDBCSqlmacros.jSQLType2ODBCSQLType( type ), scale );
	}

	/**
	 * Retreive a parameter which was registered as an OUT param
	 * in a stored procedure call (the column name here refers to the name
	 * of the param data buffer).
	 */
	public Object getVal( int columnIndex, int javaSqlType ) throws SQLException
	{
		jhdbc = conn.getConnectionHdl();
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );

		switch( javaSqlType )
		{
		  case Types.BIT:
			// Uses the shared Boolean constants instead of allocating a new object.
			return jniGetBooleanOP( paramBuffer, columnIndex ) ? Boolean.TRUE : Boolean.FALSE;
		  case Types.TINYINT:
			return new Byte( jniGetByteOP( paramBuffer, columnIndex ) );
		  case Types.SMALLINT:
			return new Short( jniGetShortOP( paramBuffer, columnIndex ) );
		  case Types.INTEGER:
			return new Integer( jniGetIntOP( paramBuffer, columnIndex ) );
		  case Types.BIGINT:
			// The native getter returns BIGINT as a String, which the Long constructor parses as a
			// decimal number.
			return new Long( jniGetLongOP( paramBuffer, columnIndex ) );
		  case Types.REAL:
			return new Float( jniGetFloatOP( paramBuffer, columnIndex ) );
		  // FLOAT and DOUBLE are both read as a Java double.
		  case Types.FLOAT:
		  case Types.DOUBLE:
			return new Double( jniGetDoubleOP( paramBuffer, columnIndex ) );
		  case Types.DATE:
			return jniGetDateOP( paramBuffer, columnIndex );
		  case Types.TIME:
			return jniGetTimeOP( paramBuffer, columnIndex );
		  case Types.TIMESTAMP:
			return jniGetTimestampOP( paramBuffer, columnIndex );
		  case Types.DECIMAL:
		  case Types.NUMERIC:
			// The value comes back as the native String with scale argument 0, not as a
			// BigDecimal.
			return jniGetBigDecimalOP( paramBuffer, columnIndex, 0 );
		  case Types.CHAR:
		  case Types.VARCHAR:
		  case Types.LONGVARCHAR:
			return jniGetStringOP( paramBuffer, columnIndex );
		  case Types.BINARY:
		  case Types.VARBINARY:
		  case Types.LONGVARBINARY:
			return jniGetBytesOP( paramBuffer, columnIndex );
		  case Types.BLOB:
			return jniGetBlobOP( paramBuffer, columnIndex );
		  case Types.CLOB:
			return jniGetClobOP( paramBuffer, columnIndex );
		  default:
			// Any type code without a case, such as Types.OTHER, raises error 3.
			POLJDBCErrMsg.throwSQLException( 3 );
		}
		// Reached only if the error call in the default case returns normally.
		return null;
	}
}
