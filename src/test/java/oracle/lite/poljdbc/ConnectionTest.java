/*
 * Checks the connection through DriverManager: opening and closing, failed logins and foreign
 * URLs, transactions, isolation, read-only mode and other options, and the DatabaseMetaData
 * reported for the data source.
 */
package oracle.lite.poljdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import org.junit.Test;

public class ConnectionTest extends JdbcBase
{
  @Test
  public void connectsAndCloses() throws Exception
  {
    assertTrue(conn instanceof OracleConnection);
    assertFalse(conn.isClosed());
    conn.close();
    assertTrue(conn.isClosed());
    // A second close is allowed, but any later use, even through a statement created before
    // closing, fails with error 17.
    conn.close();
    assertError(17, () -> conn.createStatement());
    assertError(17, () -> conn.commit());
    assertError(17, () -> stmt.executeQuery("select 1"));
  }

  @Test
  public void badDataSourceOrUrl() throws Exception
  {
    try
    {
      DriverManager.getConnection("jdbc:polite:NOSUCHDSN", "polite", "polite");
      fail();
    }
    catch(SQLException e)
    {
      assertNotNull(e.getSQLState());
    }
    // A URL without the jdbc:polite: prefix is not refused with an exception; connect returns null
    // so DriverManager can try other drivers.
    assertNull(new POLJDBCDriver().connect("jdbc:other:POLITE", null));
    try
    {
      DriverManager.getConnection("jdbc:polite:POLITE", "polite", "wrong");
      fail();
    }
    catch(SQLException e)
    {
    }
  }

  int count() throws SQLException
  {
    // Reads the row count through the shared statement, so it sees the connection's own
    // uncommitted work.
    ResultSet rs = stmt.executeQuery("select count(*) from tx");
    rs.next();
    return rs.getInt(1);
  }

  @Test
  public void transactionsAndOptions() throws Exception
  {
    stmt.executeUpdate("drop table if exists tx");
    stmt.executeUpdate("create table tx (i int)");
    assertTrue(conn.getAutoCommit());
    conn.setAutoCommit(false);
    assertFalse(conn.getAutoCommit());
    stmt.executeUpdate("insert into tx values (1)");
    conn.rollback();
    // With autocommit off, rollback discards the first insert, leaving zero rows.
    assertEquals(0, count());
    stmt.executeUpdate("insert into tx values (2)");
    conn.commit();
    conn.setAutoCommit(true);
    // A second connection sees the committed row 2, so commit made it visible beyond this session.
    Connection other = connect();
    ResultSet rs = other.createStatement().executeQuery("select i from tx");
    assertTrue(rs.next());
    assertEquals(2, rs.getInt(1));
    other.close();

    conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
    assertEquals(Connection.TRANSACTION_SERIALIZABLE, conn.getTransactionIsolation());
    conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
    assertEquals(Connection.TRANSACTION_READ_COMMITTED, conn.getTransactionIsolation());

    conn.setReadOnly(true);
    assertTrue(conn.isReadOnly());
    // In read-only mode an insert fails with an SQLState set; turning it off lets the same insert
    // count one row.
    assertNotNull(assertThrows(SQLException.class, () -> stmt.executeUpdate("insert into tx values (3)")).getSQLState());
    conn.setReadOnly(false);
    assertFalse(conn.isReadOnly());
    assertEquals(1, stmt.executeUpdate("insert into tx values (3)"));

    assertEquals("polite", conn.getCatalog());
    assertEquals("select 1", conn.nativeSQL("select 1"));
    assertNull(conn.getWarnings());
    conn.clearWarnings();
    // Savepoints are unimplemented, error 2.
    assertError(2, () -> conn.setSavepoint());
  }

  @Test
  public void metaDataFromTheDataSource() throws Exception
  {
    DatabaseMetaData md = conn.getMetaData();
    assertSame(conn, md.getConnection());
    assertEquals("PostgreSQL", md.getDatabaseProductName());
    assertTrue(md.getDatabaseProductVersion().matches("\\d+\\..*"));
    // The URL is rebuilt from the prefix and the data source name, and the user from the login.
    assertEquals("jdbc:polite:POLITE", md.getURL());
    assertEquals("polite", md.getUserName());
    assertTrue(md.supportsColumnAliasing());
    assertFalse(md.isReadOnly());
    assertTrue(md.supportsTransactions());
    assertTrue(md.supportsUnion());
    assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
    assertEquals(63, md.getMaxColumnNameLength());
    assertEquals(Connection.TRANSACTION_READ_COMMITTED, md.getDefaultTransactionIsolation());
    assertTrue(md.getNumericFunctions().startsWith("ABS,ACOS,"));
    assertTrue(md.supportsConvert(Types.INTEGER, Types.VARCHAR));
    assertEquals("\"", md.getIdentifierQuoteString());
    // Table listing is unimplemented, error 2, and once the connection is closed the metadata
    // object fails with error 17 too.
    assertError(2, () -> md.getTables(null, null, "%", null));
    conn.close();
    assertError(17, () -> md.getUserName());
  }
}
