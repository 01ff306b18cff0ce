package oracle.lite.poljdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * JDBC Statement that forwards to impStmt; result sets are only forward-only or
 * scroll-insensitive, and always read-only.
 */
class POLJDBCStatement implements Statement
{

  //########################################################################
  //#####                     ATTRIBUTES                                 ###
  //########################################################################

    /** Parent of this statement. */
  protected OracleConnection conn;

  /** Indicates whether this statement is closed. */
  protected boolean closed = false;

  /** Result set of the last executed query. */
  protected ResultSet result;

  /** Actual implementation of the Statement object. */
  LiteJDBCStmt impStmt;

  /** Last, corresponding result set type */
  private int rsType = ResultSet.TYPE_FORWARD_ONLY;

  /** Last, corresponding result set concurrency */
  private int rsConcur = ResultSet.CONCUR_READ_ONLY;

  //########################################################################
  //#####                     METHODS                                    ###
  //########################################################################

  /** 
   * Close result set.
   * @exception SQLException        JDBC error.
   */
  protected void closeResultSet() throws SQLException
  {
    // result is null only after close().
    if(result != null)
      result.close();
  }

  /**
   * Constructor.
   * @param conn                   Parent connection
   * @param impStmt               Implementation of the statement
   * @exception SQLException        JDBC error.
   */
  POLJDBCStatement(OracleConnection conn, LiteJDBCStmt impStmt) throws SQLException
  {
    this.conn = conn;
    this.impStmt = impStmt;
    // One result object per statement; every execute call returns this same instance. The cast
    // requires this to be an OracleStatement.
    result = new OracleResultSet((OracleStatement) this);
    // Runs on every new statement; pairs with addUnclosedStmt in finalize.
    this.conn.closeUnclosedStmts();
  }

  /**
   * Statement constructor.
   * @param conn                  Parent connection
   * @param impStmt              Implementation of the statement
   * @param rsType               Type of the result set (without sql translation)
   * @param rsConcur             Concurrency of the result set (without sql translation)
   * @exception SQLException       JDBC error.
   */
  POLJDBCStatement(OracleConnection conn, LiteJDBCStmt impStmt, int rsType, int rsConcur) throws SQLException
  {
    this.conn = conn;
    this.impStmt = impStmt;
    this.rsType = rsType;
    this.rsConcur = rsConcur;

    // Scroll-sensitive is downgraded to scroll-insensitive with warning 15, and getResultSetType
    // reports the downgraded type.
    if(rsType == ResultSet.TYPE_SCROLL_SENSITIVE)
    {
      impStmt.appendWarning(POLJDBCErrMsg.newSQLWarning(15));
      this.rsType = ResultSet.TYPE_SCROLL_INSENSITIVE;
    }
    // Any updatable concurrency is forced to read-only with the same warning 15.
    if(rsConcur != ResultSet.CONCUR_READ_ONLY)
    {
      impStmt.appendWarning(POLJDBCErrMsg.newSQLWarning(15));
      this.rsConcur = ResultSet.CONCUR_READ_ONLY;
    }
    // After the downgrades only two cursor types remain: 0 for forward-only, 3 for
    // scroll-insensitive. Concurrency is always 1.
    int cursorType = 0;
    int concurrencyOpt = 1; // READ_ONLY
    if(this.rsType == ResultSet.TYPE_FORWARD_ONLY)
      cursorType = 0;
    else
      cursorType = 3;
    impStmt.setOption((short)6, new Integer(cursorType));     // cursor type
    impStmt.setOption((short)7, new Integer(concurrencyOpt)); // concurrency
    result = new OracleResultSet((OracleStatement) this);
    this.conn.closeUnclosedStmts();
  }

  /** 
   * Constructor with specified connection.
   * @param connection        Connection which parent is this statement.
   * @exception SQLException        JDBC error.
   */
  POLJDBCStatement(OracleConnection connection) throws SQLException
  {
    this(connection, connection.impFactory.createStatement(connection.impConn));
  }

  /** 
   * Constructor with specified connection, result set type and concurrency.
   * @param connection        Connection which parent is this statement.
   * @param rsType               Type of the result set (without sql translation)
   * @param rsConcur             Concurrency of the result set (without sql translation)
   * @exception SQLException        JDBC error.
   */
  POLJDBCStatement(OracleConnection connection, int rsType, int rsConcur) throws SQLException
  {
    this(connection, connection.impFactory.createStatement(connection.impConn), rsType, rsConcur);
  }

  /**
   * Get the state of this statement.
   * @return                    Flag indicating whether this statement is closed.
   */
  public boolean isClosed()
  {
    return closed;
  }

  /**
   * Execute specified query.
   * @param s                   Query to be executed.
   * @return                    Result set of the query.
   * @exception SQLException    JDBC error.
   */
  public ResultSet executeQuery(String s) throws SQLException
  {
    // Also drops warnings appended by the constructor, setFetchSize or setFetchDirection.
    clearWarnings();
    // Closes the previous results, then executes; the closed result object is handed back again.
    closeResultSet();
    impStmt.executeDirect(s);
    return result;
  }

  /**
   * Execute specified query.
   * @param s                 Query to execute.
   * @return                  Update count.
   * @exception SQLException  JDBC error.
   */
  public int executeUpdate(String s) throws SQLException
  {
    clearWarnings();
    closeResultSet();
    impStmt.executeDirect(s);
    int rowCount = impStmt.rowCount();
    // A negative count is reported as 0 here; getUpdateCount returns the raw value.
    if (rowCount < 0)
      return 0;
    return rowCount;
  }

  /**
   * Close this statement.
   * @exception SQLException  JDBC error.
   */
  public void close() throws SQLException
  {
    // A second close does nothing.
    if(!closed)
    {
      synchronized(conn)
      {
        // The implementation statement is freed only while conn.self is set; references are
        // dropped either way.
        if(conn.self != null)
          impStmt.freeStmt((short)1);
        result = null;
        closed = true;
        conn = null;
        impStmt = null;
      }
    }
  }

  /**
   * Get maximum column size.
   * @return                  Maximum column size.
   * @exception SQLException  JDBC error.
   */
  public int getMaxFieldSize() throws SQLException
  {
    // Option codes used by the getters and setters: 0 query timeout, 1 max rows, 2 escape
    // processing, 3 max field size. The getter casts the value to Integer.
    return ((Integer)impStmt.getOption((short)3)).intValue();
  }

  public void setMaxFieldSize(int i) throws SQLException
  {
    impStmt.setOption((short)3, new Integer(i));
  }

  public int getMaxRows() throws SQLException
  {
    return ((Integer)impStmt.getOption((short)1)).intValue();
  }

  public void setMaxRows(int i) throws SQLException
  {
    impStmt.setOption((short)1, new Integer(i));
  }

  public void setEscapeProcessing(boolean flag) throws SQLException
  {
    impStmt.setOption((short)2, new Boolean(flag));
  }

  public int getQueryTimeout() throws SQLException
  {
    return ((Integer)impStmt.getOption((short)0)).intValue();
  }

  public void setQueryTimeout(int i) throws SQLException
  {
    impStmt.setOption((short)0, new Integer(i));
  }

  public void cancel() throws SQLException
  {
    impStmt.cancel();
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return impStmt.getWarnings();
  }

  public void clearWarnings() throws SQLException
  {
    impStmt.clearWarnings();
  }

  public void setCursorName(String s) throws SQLException
  {
    impStmt.setCursorName(s);
  }

  String getCursorName() throws SQLException
  {
    return impStmt.getCursorName();
  }

  public boolean execute(String s) throws SQLException
  {
    clearWarnings();
    closeResultSet();
    impStmt.executeDirect(s);
    // True when the statement gives a result set, false for an update count.
    return result.getMetaData().getColumnCount() > 0;
  }

  public ResultSet getResultSet() throws SQLException
  {
    return result;
  }

  public int getUpdateCount() throws SQLException
  {
    return impStmt.rowCount();
  }

  public boolean getMoreResults() throws SQLException
  {
    return impStmt.moreResults();
  }

  protected void finalize() throws java.lang.Throwable
  {
    // The statement is queued on the connection rather than freed inside the finalizer.
    if(conn.self != null)
      conn.addUnclosedStmt(this);
  }

  public Connection getConnection()
  {
    return conn;
  }

  /**
   * Passes raw option codes straight to impStmt.
   */
  void setOption(short option, Object value) throws SQLException
  {
    impStmt.setOption(option, value);
  }

  Object getOption(short option) throws SQLException
  {
    return impStmt.getOption(option);
  }

  public int getResultSetType() throws SQLException
  {
    return rsType;
  }

  public int getResultSetConcurrency() throws SQLException
  {
    return rsConcur;
  }

  /**
   * Direction is fixed at forward and size at 1. The setters below accept the matching values
   * silently; any other value appends warning 15 and is ignored.
   */
  public int getFetchDirection() throws SQLException
  {
    return ResultSet.FETCH_FORWARD;
  }

  public void setFetchDirection(int direction) throws SQLException
  {
    if(direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_UNKNOWN)
      impStmt.appendWarning(POLJDBCErrMsg.newSQLWarning(15));
  } 

  public int getFetchSize() throws SQLException
  {
    return 1;
  } 

  public void setFetchSize(int i) throws SQLException
  {
    if(i != 0 && i != 1)
      impStmt.appendWarning(POLJDBCErrMsg.newSQLWarning(15));
  } 

  public void addBatch( String sql ) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void clearBatch() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public int[] executeBatch() throws SQLException
  {
    POLJDBCConnection.unimp();
    // Reached only if unimp returns normally.
    return null;
  }

  ///////////////////Unimplemented methods////////////////////////
  public boolean execute(String sql, String[] columnNames) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public boolean getMoreResults(int current) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public ResultSet getGeneratedKeys() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public int getResultSetHoldability() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public void setPoolable(boolean flag) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public boolean isPoolable() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public void closeOnCompletion() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public boolean isCloseOnCompletion() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public Object unwrap(Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean isWrapperFor(Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
}
