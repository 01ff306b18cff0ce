/*
 * Gives each test a fresh connection and statement and closes the connection afterwards;
 * assertError checks the driver error code of a failing action.
 */
package oracle.lite.poljdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.After;
import org.junit.Before;

public abstract class JdbcBase
{
  Connection conn;
  Statement stmt;

  static Connection connect() throws SQLException
  {
    return DriverManager.getConnection("jdbc:polite:POLITE", "polite", "polite");
  }

  @Before
  public void open() throws SQLException
  {
    conn = connect();
    stmt = conn.createStatement();
  }

  @After
  public void close() throws SQLException
  {
    conn.close();
  }

  static void assertError(int code, Action a) throws Exception
  {
    try
    {
      a.run();
      // fail throws an AssertionError, which the SQLException catch does not swallow.
      fail("no error " + code);
    }
    catch(SQLException e)
    {
      assertEquals(e.getMessage(), code, e.getErrorCode());
    }
  }

  /**
   * Lets tests pass lambdas that throw checked exceptions.
   */
  interface Action
  {
    void run() throws Exception;
  }
}
