/*
 * Tests the driver's PreparedStatement against table p, which the @Before method drops and
 * recreates so each test starts with no rows. The first test binds every setter type, inserts two
 * rows and reads them back through a parameterized select. The others feed stream parameters,
 * round-trip a character outside the Basic Multilingual Plane, and pass bad indexes and target
 * types to assertError. conn and stmt come from JdbcBase.
 */
package oracle.lite.poljdbc;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import org.junit.Before;
import org.junit.Test;

public class PreparedTest extends JdbcBase
{
  @Before
  public void table() throws Exception
  {
    // Dropping first keeps the create from failing on a table that an earlier test left behind.
    stmt.executeUpdate("drop table if exists p");
    stmt.executeUpdate("create table p (i int, s smallint, b bigint, r real, d double precision, "
      + "n numeric(10, 3), v varchar(20), f bool, dt date, tm time, ts timestamp, by bytea, x text)");
  }

  @Test
  public void bindsEveryTypeAndNull() throws Exception
  {
    PreparedStatement ps = conn.prepareStatement("insert into p values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    ps.setInt(1, -7);
    ps.setShort(2, (short)300);
    ps.setLong(3, 9000000000L);
    ps.setFloat(4, 1.25f);
    ps.setDouble(5, Math.PI);
    ps.setBigDecimal(6, new BigDecimal("-12.345"));
    ps.setString(7, "it's");
    ps.setBoolean(8, true);
    ps.setDate(9, Date.valueOf("2026-02-28"));
    ps.setTime(10, Time.valueOf("23:59:58"));
    ps.setTimestamp(11, Timestamp.valueOf("2026-02-28 23:59:58.5"));
    ps.setBytes(12, new byte[] { 0, -54, 127 });
    ps.setNull(13, Types.VARCHAR);
    assertEquals(1, ps.executeUpdate());
    // Bound values persist between executions, so only slots 1, 2, 7 and 13 are rebound and the
    // second row reuses the other nine values; setByte here also feeds a byte into the smallint
    // column.
    ps.setByte(2, (byte)-5);
    ps.setObject(1, 8);
    ps.setObject(7, "obj", Types.VARCHAR);
    ps.setObject(13, null);
    // execute returns false because an insert yields an update count, not a result set.
    assertFalse(ps.execute());

    PreparedStatement q = conn.prepareStatement("select * from p where i = ? and v = ?");
    q.setInt(1, -7);
    // The apostrophe in "it's" checks that string parameters are passed without breaking quoting.
    q.setString(2, "it's");
    ResultSet rs = q.executeQuery();
    assertTrue(rs.next());
    assertEquals(-7, rs.getInt(1));
    assertEquals(300, rs.getShort(2));
    assertEquals(9000000000L, rs.getLong(3));
    // A delta of 0 works because 1.25 is exact in binary floating point.
    assertEquals(1.25f, rs.getFloat(4), 0);
    assertEquals(Math.PI, rs.getDouble(5), 0);
    assertEquals(new BigDecimal("-12.345"), rs.getBigDecimal(6));
    assertEquals("it's", rs.getString(7));
    assertTrue(rs.getBoolean(8));
    assertEquals(Date.valueOf("2026-02-28"), rs.getDate(9));
    assertEquals(Time.valueOf("23:59:58"), rs.getTime(10));
    assertEquals(Timestamp.valueOf("2026-02-28 23:59:58.5"), rs.getTimestamp(11));
    assertArrayEquals(new byte[] { 0, -54, 127 }, rs.getBytes(12));
    // wasNull reports on the most recent getter, so it must follow getString(13).
    assertNull(rs.getString(13));
    assertTrue(rs.wasNull());
    assertFalse(rs.next());

    q.setInt(1, 8);
    q.setString(2, "obj");
    rs = q.executeQuery();
    assertTrue(rs.next());
    assertEquals(-5, rs.getShort(2));
    assertNull(rs.getString(13));

    q.clearParameters();
    // After clearParameters no slot is bound, so the query must fail with an SQLException that
    // carries a SQL state.
    assertNotNull(assertThrows(java.sql.SQLException.class, () -> q.executeQuery()).getSQLState());
  }

  @Test
  public void sendsStreamsAtExecution() throws Exception
  {
    String text = "0123456789".repeat(1000);
    byte[] data = new byte[10000];
    for(int i = 0; i < data.length; i++)
      data[i] = (byte)i;
    PreparedStatement ps = conn.prepareStatement("insert into p (i, x, by, v) values (?, ?, ?, ?)");
    ps.setInt(1, 1);
    // The length 10000 equals the byte count because ASCII uses one byte per character.
    ps.setAsciiStream(2, new ByteArrayInputStream(text.getBytes("US-ASCII")), text.length());
    ps.setBinaryStream(3, new ByteArrayInputStream(data), data.length);
    byte[] uni = "héllo wörld".getBytes("UTF-16BE");
    // The override caps each read at 3 bytes, so the driver must loop until it has all 22 bytes of
    // the 11 UTF-16 characters; each 3-byte chunk ends partway through a 2-byte code unit.
    ps.setUnicodeStream(4, new ByteArrayInputStream(uni)
    {
      public int read(byte[] b, int off, int len)
      {
        return super.read(b, off, Math.min(len, 3));
      }
    }, uni.length);
    // The three streams are consumed here, at execution, not when they were set.
    ps.executeUpdate();
    ResultSet rs = stmt.executeQuery("select x, by, v from p");
    rs.next();
    assertEquals(text, rs.getString(1));
    assertArrayEquals(data, rs.getBytes(2));
    assertEquals("héllo wörld", rs.getString(3));
  }

  @Test
  public void textOutsideTheBasicPlane() throws Exception
  {
    PreparedStatement ps = conn.prepareStatement("select ?::text");
    // The emoji is a surrogate pair in Java, so the round trip checks encoding beyond two-byte
    // characters.
    ps.setString(1, "naïve 😀");
    ResultSet rs = ps.executeQuery();
    rs.next();
    assertEquals("naïve 😀", rs.getString(1));
  }

  @Test
  public void rejectsBadIndexAndType() throws Exception
  {
    PreparedStatement ps = conn.prepareStatement("select * from p where i = ?");
    // Index 2 is past the only placeholder and index 0 is below the first index, which is 1; both
    // get code 6.
    assertError(6, () -> ps.setInt(2, 1));
    assertError(6, () -> ps.setString(0, "a"));
    assertError(7, () -> ps.setObject(1, 1, Types.ARRAY));
    assertError(3, () -> ps.setObject(1, new Object(), Types.INTEGER));
    assertError(2, () -> ps.setURL(1, null));
  }
}
