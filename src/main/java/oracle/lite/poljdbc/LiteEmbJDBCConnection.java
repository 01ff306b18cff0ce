package oracle.lite.poljdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Wraps one ODBC connection handle in jhdbc. A value of 0 means no usable connection. Every method
 * except the warning methods rejects that state with error 17.
 */
class LiteEmbJDBCConnection implements LiteJDBCConnection
{
	// Handle to associated connection to database.
	protected int jhdbc;
	/**
	 * Head of a chained list of warnings. It is not tied to the handle, so it survives close().
	 */
	private SQLWarning warning;

	// ODBC driver types.
	protected static final short DRV_TYPE_NATIVE    = 0;
	/**
	 * Only DRV_TYPE_NATIVE is passed by the constructors here.
	 */
	protected static final short DRV_TYPE_TYPE2     = 1;

	// ---------------------------------------------------------
    // Implementation methods
    // ---------------------------------------------------------

	protected native void jniInitOdbcDriver ( short drvType )
		throws SQLException;

	protected native int jniAllocConnect ( short drvType )
		throws SQLException;

	protected native void jniDriverConnect ( int hdbc, String connectStr )
		throws SQLException;

	private native void jniFreeConnect ( int hdbc )
		throws SQLException;

	private native void jniDisconnect ( int hdbc )
		throws SQLException;

	private native int jniMakeConnectHdl ( int connHandle, short drvType );

	private native void jniDeleteConnectHdl ( int connHandle );

	private native void jniSetConnectOptionBool ( int hdbc, short optParam, boolean val )
		throws SQLException;

	private native void jniSetConnectOptionInt ( int hdbc, short optParam, int val )
		throws SQLException;

	private native void jniSetConnectOptionStr ( int hdbc, short optParam, String val )
		throws SQLException;

	private native boolean jniGetConnectOptionBool ( int hdbc, short optParam )
		throws SQLException;

	private native int jniGetConnectOptionInt ( int hdbc, short optParam )
		throws SQLException;

	private native String jniGetConnectOptionStr ( int hdbc, short optParam )
		throws SQLException;

	private native String jniGetInfoStr ( int hdbc, short infoType )
		throws SQLException;

	private native boolean jniGetInfoBool ( int hdbc, short infoType )
		throws SQLException;

	private native short jniGetInfoShort ( int hdbc, short infoType )
		throws SQLException;

	private native int jniGetInfoInt ( int hdbc, short infoType )
		throws SQLException;

	private native void jniTransact ( int hdbc, short action )
		throws SQLException;

	private native String jniNativeSql ( int hdbc, String sql )
		throws SQLException;

	// ---------------------------------------------------------
    // Constructor methods
    // ---------------------------------------------------------

	/**
	 * Construct a Connection Handle.
	 */
	LiteEmbJDBCConnection() throws SQLException
	{
		// The driver is initialized before a handle is allocated from it. The handle is only
		// allocated at this point; connect() must still be called before use.
		jniInitOdbcDriver ( DRV_TYPE_NATIVE );
		jhdbc = jniAllocConnect( DRV_TYPE_NATIVE );
	}

	/**
	* Construct a Connection Handle by wrapping
	* the user-supplied handle. This wrapping
	* of handles assumes that the user-supplied value
	* is a valid connection handle.
	* @param connHandle Connection handle
	*/
	LiteEmbJDBCConnection( int connHandle ) throws SQLException
	{
		jniInitOdbcDriver ( DRV_TYPE_NATIVE );
		// The native layer is initialized first, even when the handle is then rejected.
		if( connHandle == 0 )
			  POLJDBCErrMsg.throwSQLException( 17 );
		// The user's handle is wrapped in a new handle. From then on close() disconnects and frees
		// jhdbc like any other handle.
		jhdbc = jniMakeConnectHdl( connHandle, DRV_TYPE_NATIVE );
	}


	/**
	* Constructor that does not set up any connection.
	* @param url The URL of the connection.
	*/
	LiteEmbJDBCConnection( String url )
	{
		// not implemented yet.
	}


	// ---------------------------------------------------------
	// Internal use methods
	// ---------------------------------------------------------

		/**
	  * Get the current connection handle of this Connection.
	  */
	public int getConnectionHdl()
	{
		return jhdbc;
	}

	// ---------------------------------------------------------
    // Public methods - general
    // ---------------------------------------------------------

	/**
	 * Returns the JDBC URL of the connection
	 * @return a String with the JDBC URL.
	 */
	public String getURL() throws SQLException
	{
		// The URL is the info-type 2 string with a prefix added; a result of "abc" gives
		// "jdbc:polite:abc".
		return ("jdbc:polite:" + getDBInfo( (short) 2 ));
	}


	/**
	* Connect to the database with the specified connection parameters.
	* @param connectStr Connect string
	*/
	public void connect( String connectStr ) throws SQLException
	{
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );
		try
		{
			// After a failed connect the handle is freed and zeroed. Later calls on this object
			// then fail with error 17 instead of using a freed handle. A second connect() on the
			// same object also fails with error 17.
			jniDriverConnect( jhdbc, connectStr );
		}
		catch( SQLException e )
		{
			// The connection is not initialized. The connection
			// failed for some reaon or DriverConnect was called with
			// wrong string. The connection handle is then useless.
			// Destroy it.
			jniFreeConnect( jhdbc );
			jhdbc = 0;

			// And re-throw the exception.
			throw e;
		}
	}

	/**
	 * Set connection option for this connection
	 * @param Option Option ID
	 * @param Value Option Value (implemented as an object, but this is not a generic option)
	 */
	public void setOption( short Option, Object Value ) throws SQLException
	{
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );

		switch( Option )
		{
		// Each option ID has a fixed value type. Value must be the matching wrapper, or the cast
		// throws ClassCastException. A null Value throws NullPointerException for IDs 101, 102 and
		// 108.
		case 101:
		case 102:
			jniSetConnectOptionBool( jhdbc, Option, ((Boolean)Value).booleanValue() );
			break;
		case 108:
			jniSetConnectOptionInt( jhdbc, Option, ((Integer)Value).intValue() );
			break;
		case 109:
			jniSetConnectOptionStr( jhdbc, Option, (String)Value );
			break;
		default:
			POLJDBCErrMsg.throwSQLException(3);
		}
	}

	/**
	 * Retrieve connection option for this connection
	 * @param Option Option ID
	 * @return Option Value implemented as an object (Note: It is not a generic Option!)
	 */
	public Object getOption( short Option ) throws SQLException
	{
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );

		// Accepts the same option IDs as setOption and returns the same wrapper types.
		switch( Option )
		{
		case 101:
		case 102:
			return new Boolean(jniGetConnectOptionBool( jhdbc, Option ));
		case 108:
			return new Integer(jniGetConnectOptionInt( jhdbc, Option ));
		case 109:
			return jniGetConnectOptionStr( jhdbc, Option );
		default:
			POLJDBCErrMsg.throwSQLException( 3 );
		}
		// cannot come here.
		return null;
	}


	/**
	 * Get information about this connection specific to ODBC driver/data source
	 * @param InfoType Information type.
	 * @return Queried information (implemented as an object).
	 */
	public Object getDBInfo( short InfoType ) throws SQLException
	{
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );

		// This is a *very* long switch.
		switch( InfoType )
		{
		// STRING RETURNING INFOTYPES - BEGIN SWITCH
		case 2:
		case 14:
		case 16:
		case 17:
		case 18:
		case 29:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 47:
		case 89:
		case 94:
			return jniGetInfoStr( jhdbc, InfoType );
		// SRWIU - END

		// SHORT RETURNING INFOTYPES - BEGIN SWITCH
		case 15:
		case 22:
		case 23:
		case 24:
		case 46:
		case 74:
		case 75:
		case 84:
		case 85:
		case 88:
		case 93:
		case 114:
			return new Short(jniGetInfoShort( jhdbc, InfoType));
		// SRWIU - END

		// BOOLEAN RETURNING INFOTYPES - BEGIN SWITCH
		case 19:
		case 20:
		case 21:
		case 25:
		case 36:
		case 37:
		case 73:
		case 87:
		case 90:
		case 103:
		case 113:
			return new Boolean(jniGetInfoBool( jhdbc, InfoType ));
		// BRWIU - END

		// INT RETURNING INFOTYPES - BEGIN SWITCH
		case 0:
		case 1:
		case 26:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
		case 80:
		case 86:
		case 91:
		case 92:
		case 95:
		case 96:
		case 97:
		case 98:
		case 99:
		case 100:
		// The IDs 101, 102 and 108 here are info types, not the connection options of the same
		// numbers, so they return an Integer.
		case 101:
		case 102:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 112:
			return new Integer(jniGetInfoInt( jhdbc, InfoType ));
		// IRWIU - END
		}

		POLJDBCErrMsg.throwSQLException( 3 );
		// cannot come here.
		return null;
	}

	/**
	 * Ends a (local) transaction of this connection.
	 * @param completionType Transaction's completion type (COMMIT or ROLLBACK).
	 */
	public void endTxn( short completionType ) throws SQLException
	{
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );
		jniTransact( jhdbc, completionType );
	}

	/** Converts Java SQL to ODBC SQL syntax. <p/>
	 *
	 *  Converts the given SQL statement into a form that can be executed
	 *  by this Connection.
	 *
	 * @param 	sql  the SQL statement to convert
	 * @return	the converted statement
	 * @exception	SQLException if the connection handle is invalid or conversion fails
	 **/
	public String nativeSql( String sql ) throws SQLException
	{
		if( jhdbc == 0 )
			 POLJDBCErrMsg.throwSQLException( 17 );

		return jniNativeSql( jhdbc, sql );
	}

	/**
	 * Close this connection.
	 */
	public void close() throws SQLException
	{
		// Calling close() twice is harmless, because the handle is zeroed once it is released. The
		// session is disconnected before its handle is freed. If jniDisconnect throws, the free
		// and the reset are skipped and jhdbc keeps its value.
		if( jhdbc != 0 )
		{
			jniDisconnect( jhdbc );
			jniFreeConnect( jhdbc );
			jhdbc = 0;
		}
	}

	/**
	 * Does nothing; the native handle is released only by close().
	 */
	public void free() throws SQLException
	{
		// Nothing to free.
		return;
	}

	/**
	 * @return SQLWarning
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		// don't check the connection handle
		return warning;
	}

	/** Append the given warning to the chain of warnings already associated with
	 *  this object.
	 *
	 * @param sqlwarning  A SQLException warning passed by other objects (statements).
	 * @exception SQLException  Database error occured
	 */
	public void appendWarning( SQLWarning sqlwarning ) throws SQLException
	{
		// don't check the connection handle
		if ( warning != null )
		{
			// Walks to the end of the chain, so earlier warnings keep their order and the new one
			// goes last.
			SQLWarning curWarning = warning;

			// Find the end of the warning chain.
			while ( curWarning.getNextWarning() != null )
				curWarning = curWarning.getNextWarning();

			// Once the end of the chain is found, attach the new warning to it.
			curWarning.setNextWarning(sqlwarning);
		}
		else  // warning hasn't been set yet, so set it to be the first warning.
			warning = sqlwarning;
	}

	/**
	 * Clear the warning.
	 */
	public void clearWarnings() throws SQLException
	{
			// don't check the connection handle
			warning = null;
	}




}
