/*
 * Checks CallableStatement against SQL functions created per test: input and output parameters of
 * several types, in-out parameters, large-object outputs, and the errors raised when registering
 * or reading parameters wrongly.
 */
package oracle.lite.poljdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import org.junit.Test;

public class CallableTest extends JdbcBase
{
  /**
   * Creates or replaces the function and prepares a call with two placeholders, using the name
   * before the opening parenthesis; functions passed in must take exactly one input and one
   * output.
   */
  CallableStatement call(String function, String body) throws Exception
  {
    stmt.executeUpdate("create or replace function " + function + " language sql as $$ " + body + " $$");
    return conn.prepareCall("{call " + function.substring(0, function.indexOf('(')) + "(?, ?)}");
  }

  @Test
  public void inAndOutParameters() throws Exception
  {
    CallableStatement cs = call("c_int(a int, out b int)", "select a + 1");
    cs.setInt(1, 41);
    cs.registerOutParameter(2, Types.INTEGER);
    cs.execute();
    assertEquals(42, cs.getInt(2));
    assertFalse(cs.wasNull());
    assertEquals(42, cs.getObject(2));

    cs = call("c_str(a varchar, out b varchar)", "select a || '!'");
    cs.setString(1, "hi");
    cs.registerOutParameter(2, Types.VARCHAR);
    cs.executeUpdate();
    assertEquals("hi!", cs.getString(2));

    cs = call("c_num(a numeric, out b numeric)", "select a * 2");
    cs.setBigDecimal(1, new BigDecimal("1.2345"));
    cs.registerOutParameter(2, Types.NUMERIC, 2);
    cs.execute();
    // 1.2345 times 2 is 2.4690; read at scale 2 it rounds to 2.47, at scale 1 to 2.5.
    assertEquals(new BigDecimal("2.47"), cs.getBigDecimal(2, 2));
    assertEquals(new BigDecimal("2.5"), cs.getBigDecimal(2, 1));

    cs = call("c_date(a date, out b date)", "select a + 1");
    cs.setDate(1, Date.valueOf("2026-02-28"));
    cs.registerOutParameter(2, Types.DATE);
    cs.execute();
    assertEquals(Date.valueOf("2026-03-01"), cs.getDate(2));

    cs = call("c_null(a int, out b int)", "select null::int");
    cs.setInt(1, 1);
    cs.registerOutParameter(2, Types.INTEGER);
    cs.execute();
    // An SQL NULL output reads as 0 from getInt, with wasNull true and getObject null.
    assertEquals(0, cs.getInt(2));
    assertTrue(cs.wasNull());
    assertNull(cs.getObject(2));
  }

  @Test
  public void inOutParameter() throws Exception
  {
    stmt.executeUpdate("create or replace function c_inout(inout a int) language sql as $$ select a * 10 $$");
    CallableStatement cs = conn.prepareCall("{call c_inout(?)}");
    cs.registerOutParameter(1, Types.INTEGER);
    cs.setInt(1, 4);
    cs.execute();
    assertEquals(40, cs.getInt(1));
    // The output registration outlives clearParameters: only the input is set again before the
    // second call, which gives 5 times 10.
    cs.clearParameters();
    cs.setInt(1, 5);
    cs.execute();
    assertEquals(50, cs.getInt(1));
  }

  @Test
  public void lobOutParameters() throws Exception
  {
    CallableStatement cs = call("c_blob(a int, out b bytea)", "select '\\x0102'::bytea");
    cs.setInt(1, 0);
    cs.registerOutParameter(2, Types.BLOB);
    cs.execute();
    // The bytea literal holds two bytes, 1 and 2; lob positions here start at 1.
    assertArrayEquals(new byte[] { 1, 2 }, cs.getBlob(2).getBytes(1, 2));

    cs = call("c_clob(a int, out b text)", "select 'naïve'");
    cs.setInt(1, 0);
    cs.registerOutParameter(2, Types.CLOB);
    cs.execute();
    assertEquals("naïve", cs.getClob(2).getSubString(1, 5));
  }

  static void assertMessage(String text, JdbcBase.Action a) throws Exception
  {
    try
    {
      a.run();
      fail();
    }
    catch(SQLException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains(text));
    }
  }

  @Test
  public void typeChecks() throws Exception
  {
    CallableStatement cs = call("c_int(a int, out b int)", "select a + 1");
    cs.registerOutParameter(2, Types.INTEGER);
    assertMessage("getString", () -> cs.getString(2));
    assertMessage("getDate", () -> cs.getDate(2));
    // Parameter 1 is input only, so reading it fails.
    assertMessage("Not an output parameter", () -> cs.getInt(1));
    // NUMERIC without a scale is error 9, a negative scale error 1, and a scale with any other
    // type is refused.
    assertError(9, () -> cs.registerOutParameter(2, Types.NUMERIC));
    assertError(1, () -> cs.registerOutParameter(2, Types.NUMERIC, -1));
    assertMessage("Only register NUMERIC", () -> cs.registerOutParameter(2, Types.INTEGER, 2));
    // The call has two placeholders, so index 3 is error 6; ARRAY is not a supported output type,
    // error 7.
    assertError(6, () -> cs.registerOutParameter(3, Types.INTEGER));
    assertError(7, () -> cs.registerOutParameter(2, Types.ARRAY));
    cs.setString(1, "x");
    // Once set as a string, parameter 1 can only be registered with a matching type: INTEGER is
    // refused, LONGVARCHAR is accepted.
    assertMessage("not the same", () -> cs.registerOutParameter(1, Types.INTEGER));
    cs.registerOutParameter(1, Types.LONGVARCHAR);
    cs.registerOutParameter(2, Types.CLOB);
    assertMessage("getClob on non CLOB", () -> cs.getClob(1));
    assertMessage("getBlob on non BLOB", () -> cs.getBlob(2));
  }
}
