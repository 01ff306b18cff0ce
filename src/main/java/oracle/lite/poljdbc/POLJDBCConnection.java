/*
 * Wraps an embedded database connection as a JDBC Connection. The constructor builds a factory,
 * initializes it and asks it for the implementation connection. Each implemented method then
 * forwards to that object, and JDBC properties become numeric option codes passed to setOption and
 * getOption. Statements and metadata objects are built with this connection cast to
 * OracleConnection, which is how they reach the shared implementation. The self field doubles as
 * the open flag. close drains the queue filled by addUnclosedStmt before closing the
 * implementation, and close and both queue methods lock this connection.
 */
package oracle.lite.poljdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * JDBC Connection that forwards to impConn, made by impFactory. Connection options: 101 read-only,
 * 102 auto-commit, 108 transaction isolation, 109 catalog.
 */
class POLJDBCConnection implements Connection
{
  /** Factory of the implementation objects. */
  LiteJDBCFactory impFactory;

  /** Actual implementation of the connection. */
  LiteJDBCConnection impConn;

  /** This connection while it is open, null once closed. */
  OracleConnection self;

  /** Statements queued by their finalizers, closed at the next statement's creation. */
  private Vector unclosedStmts = new Vector();

  /**
   * The order matters: the factory is initialized before createConnection runs, and impConn is set
   * before self. An exception from either step escapes the constructor, so no caller ever holds a
   * half-built connection. The cast succeeds only when the object under construction is an
   * OracleConnection.
   */
  POLJDBCConnection(String connectStr) throws SQLException
  {
    impFactory = new LiteEmbJDBCFactory();
    impFactory.init();
    impConn = impFactory.createConnection(connectStr);
    self = (OracleConnection) this;
  }

  /**
   * Reports a method that the driver does not implement.
   */
  static void unimp() throws SQLException
  {
    // Every unsupported method in the driver funnels through here, so they all report the same
    // driver error.
    POLJDBCErrMsg.throwSQLException(2);
  }

  /**
   * Queues a statement to be closed later. It stays referenced, and open, until closeUnclosedStmts
   * drains the queue.
   */
  synchronized void addUnclosedStmt(POLJDBCStatement stmt)
  {
    unclosedStmts.addElement(stmt);
  }

  /**
   * Holding the connection lock stops addUnclosedStmt from growing the queue while it is being
   * drained.
   */
  synchronized void closeUnclosedStmts() throws SQLException
  {
    // Each statement is removed from the front before its close runs. If one close throws, that
    // statement is already out of the queue and the rest stay queued for the next call.
    while (!unclosedStmts.isEmpty())
      ((POLJDBCStatement) unclosedStmts.remove(0)).close();
  }

  public Statement createStatement() throws SQLException
  {
    // Nothing is recorded here. Only statements later handed to addUnclosedStmt are closed along
    // with the connection.
    return new OracleStatement((OracleConnection) this);
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return new OracleStatement((OracleConnection) this, resultSetType, resultSetConcurrency);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    return new OraclePreparedStatement((OracleConnection) this, sql);
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return new OraclePreparedStatement((OracleConnection) this, sql, resultSetType, resultSetConcurrency);
  }

  public CallableStatement prepareCall(String sql) throws SQLException
  {
    return new POLJDBCCallableStatement((OracleConnection) this, sql);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return new POLJDBCCallableStatement((OracleConnection) this, sql, resultSetType, resultSetConcurrency);
  }

  public String nativeSQL(String sql) throws SQLException
  {
    return impConn.nativeSql(sql);
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    // The flag is boxed because setOption takes an Object. getAutoCommit expects the same option
    // back as a Boolean: a null answer throws on unboxing, and another type throws on the cast.
    impConn.setOption((short)102, new Boolean(autoCommit));
  }

  public boolean getAutoCommit() throws SQLException
  {
    return ((Boolean)impConn.getOption((short)102)).booleanValue();
  }

  public void commit() throws SQLException
  {
    // commit and rollback differ only in the code handed to endTxn, and neither checks whether
    // this connection was already closed.
    impConn.endTxn((short)0);
  }

  public void rollback() throws SQLException
  {
    impConn.endTxn((short)1);
  }

  public void close() throws SQLException
  {
    synchronized(this)
    {
      // A second close finds self null and does nothing, so close can be called repeatedly.
      if(self != null)
      {
        // Queued statements are closed first, while the implementation connection is still open.
        // If this throws, self stays set and impConn stays open, so a later close retries the
        // whole sequence.
        closeUnclosedStmts();
        // self is cleared before impConn.close, so isClosed reports true even when the
        // implementation fails to close.
        self = null;
        impConn.close();
      }
    }
  }

  public boolean isClosed() throws SQLException
  {
    // Reflects only calls to close on this object; the implementation connection is not consulted.
    return self == null;
  }

  public DatabaseMetaData getMetaData() throws SQLException
  {
    return new POLJDBCDatabaseMetaData((OracleConnection) this);
  }

  public void setReadOnly(boolean readOnly) throws SQLException
  {
    impConn.setOption((short)101, new Boolean(readOnly));
  }

  public boolean isReadOnly() throws SQLException
  {
    return ((Boolean)impConn.getOption((short)101)).booleanValue();
  }

  public void setCatalog(String catalog) throws SQLException
  {
    impConn.setOption((short)109, catalog);
  }

  public String getCatalog() throws SQLException
  {
    return (String)impConn.getOption((short)109);
  }

  public void setTransactionIsolation(int level) throws SQLException
  {
    // The level is passed through unchanged, so any int reaches the implementation, including
    // values that are not among the Connection.TRANSACTION_ constants.
    impConn.setOption((short)108, new Integer(level));
  }

  public int getTransactionIsolation() throws SQLException
  {
    return ((Integer)impConn.getOption((short)108)).intValue();
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return impConn.getWarnings();
  }

  public void clearWarnings() throws SQLException
  {
    impConn.clearWarnings();
  }

  ///////////////////Unimplemented methods////////////////////////
  public boolean isValid(int timeout) throws SQLException
  {
    // The return statements after unimp exist only to satisfy the compiler, which cannot tell from
    // unimp's signature whether it returns normally.
    POLJDBCConnection.unimp();
    return false;
  }
  public void abort(Executor executor) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void rollback(Savepoint savepoint) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Map getTypeMap() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setTypeMap(Map map) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setHoldability(int holdability) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public int getHoldability() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public Savepoint setSavepoint() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Savepoint setSavepoint(String name) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void releaseSavepoint(Savepoint savepoint) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Clob createClob() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Blob createBlob() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public NClob createNClob() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public SQLXML createSQLXML() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setClientInfo(Properties properties) throws SQLClientInfoException
  {
    // These two throw directly instead of calling unimp, because their signatures declare only
    // SQLClientInfoException and the SQLException from unimp would not compile here.
    throw new SQLClientInfoException();
  }
  public void setClientInfo(String name, String value) throws SQLClientInfoException
  {
    throw new SQLClientInfoException();
  }
  public Properties getClientInfo() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public String getClientInfo(String name) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Array createArrayOf(String name, Object[] objects) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Struct createStruct(String name, Object[] objects) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setSchema(String name) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public String getSchema() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public int getNetworkTimeout() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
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
