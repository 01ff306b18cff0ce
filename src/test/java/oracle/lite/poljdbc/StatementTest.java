/*
 * Tests plain Statement and ResultSet behaviour: update counts and statement options, downgrades
 * of an unsupported result set type and concurrency with warnings, typed and object getters with
 * metadata, scrolling, rereading columns and streaming column values. table() has no @Before
 * annotation, so only typedGettersNullAndNames builds table t. The other tests use their own table
 * u or select literals directly.
 */
package oracle.lite.poljdbc;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import org.junit.Test;

public class StatementTest extends JdbcBase
{
  /**
   * 9000 "x" characters plus "end" give 9003 characters, matching the repeat queries in
   * streamsAColumnWhole.
   */
  static final String LONG = "x".repeat(9000) + "end";

  void table() throws Exception
  {
    stmt.executeUpdate("drop table if exists t");
    stmt.executeUpdate("create table t (i int, s smallint, b bigint, r real, d double precision, "
      + "n numeric(10, 3), v varchar(20), x text, f bool, dt date, tm time, ts timestamp, by bytea)");
    // The Java escape leaves \x0102ff in the SQL, a bytea hex literal for bytes 1, 2 and 255,
    // which reads back as the Java byte -1.
    stmt.executeUpdate("insert into t values (1, 2, 3000000000, 1.5, 2.25, 12.345, 'vc', 'text', true, "
      + "'2026-01-02', '03:04:05', '2026-01-02 03:04:05.123', '\\x0102ff')");
    // This all-null row sorts second under "nulls last" and drives the wasNull checks.
    stmt.executeUpdate("insert into t (i) values (null)");
  }

  @Test
  public void updatesCountsAndOptions() throws Exception
  {
    stmt.executeUpdate("drop table if exists u");
    // DDL reports an update count of 0.
    assertEquals(0, stmt.executeUpdate("create table u (i int)"));
    assertEquals(3, stmt.executeUpdate("insert into u select generate_series(1, 3)"));
    // After the insert, u holds 1, 2 and 3; only 2 and 3 match i > 1, so the count is 2.
    assertFalse(stmt.execute("update u set i = i + 1 where i > 1"));
    assertEquals(2, stmt.getUpdateCount());
    assertFalse(stmt.getMoreResults());

    // Three rows exist, so a limit of 2 shows up as two iterations of next.
    stmt.setMaxRows(2);
    assertEquals(2, stmt.getMaxRows());
    ResultSet rs = stmt.executeQuery("select i from u");
    assertSame(rs, stmt.getResultSet());
    assertSame(stmt, rs.getStatement());
    int n = 0;
    while(rs.next())
      n++;
    assertEquals(2, n);
    rs.close();

    stmt.setQueryTimeout(5);
    assertEquals(5, stmt.getQueryTimeout());
    stmt.setEscapeProcessing(false);
    stmt.setCursorName("cur1");
    assertEquals("cur1", rs.getCursorName());
    // cancel with nothing running must leave the statement usable for the execute that follows.
    stmt.cancel();
    assertTrue(stmt.execute("select i from u"));

    stmt.close();
    assertTrue(stmt.isClosed());
    // A second close on a closed statement must not throw.
    stmt.close();
  }

  @Test
  public void downgradesWithWarning15() throws Exception
  {
    // Each unsupported request is downgraded, sensitive to insensitive and updatable to read-only,
    // and each downgrade adds a chained warning with code 15, which gives two warnings.
    Statement s = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
    assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, s.getResultSetType());
    assertEquals(ResultSet.CONCUR_READ_ONLY, s.getResultSetConcurrency());
    SQLWarning w = s.getWarnings();
    assertEquals(15, w.getErrorCode());
    assertEquals(15, w.getNextWarning().getErrorCode());
    s.clearWarnings();
    // FETCH_FORWARD and a fetch size of 1 are accepted silently; FETCH_REVERSE and a size of 10
    // each raise code 15.
    s.setFetchDirection(ResultSet.FETCH_FORWARD);
    s.setFetchSize(1);
    assertNull(s.getWarnings());
    s.setFetchDirection(ResultSet.FETCH_REVERSE);
    assertEquals(15, s.getWarnings().getErrorCode());
    s.clearWarnings();
    s.setFetchSize(10);
    assertEquals(15, s.getWarnings().getErrorCode());
    // Executing a query clears the statement's warnings.
    s.executeQuery("select 1");
    assertNull(s.getWarnings());
  }

  @Test
  public void typedGettersNullAndNames() throws Exception
  {
    table();
    ResultSet rs = stmt.executeQuery("select * from t order by i nulls last");
    assertTrue(rs.next());
    assertEquals(1, rs.getInt(1));
    assertEquals(2, rs.getByte(2));
    assertEquals(3000000000L, rs.getLong(3));
    assertEquals(1.5f, rs.getFloat(4), 0);
    assertEquals(2.25, rs.getDouble(5), 0);
    // Scale 2 turns the stored 12.345 into 12.35.
    assertEquals(new BigDecimal("12.35"), rs.getBigDecimal(6, 2));
    assertEquals("vc", rs.getString(7));
    // Column names match regardless of case: "X" finds x, and "BY" resolves to index 13.
    assertEquals("text", rs.getString("X"));
    assertTrue(rs.getBoolean("f"));
    assertFalse(rs.wasNull());
    assertEquals(Date.valueOf("2026-01-02"), rs.getDate(10));
    assertEquals(Time.valueOf("03:04:05"), rs.getTime(11));
    assertEquals(Timestamp.valueOf("2026-01-02 03:04:05.123"), rs.getTimestamp(12));
    assertArrayEquals(new byte[] { 1, 2, -1 }, rs.getBytes("by"));
    assertEquals(13, rs.findColumn("BY"));
    assertError(4, () -> rs.findColumn("nosuch"));
    assertTrue(rs.next());
    // A SQL null read as int gives 0, so only wasNull tells it apart from a stored zero.
    assertEquals(0, rs.getInt("i"));
    assertTrue(rs.wasNull());
    assertNull(rs.getString(7));
    assertTrue(rs.wasNull());
    assertFalse(rs.next());

    ResultSet o = stmt.executeQuery("select i, b, n, v, f, dt, by, d, r, 1.5e-7::float8 from t where i = 1");
    o.next();
    // getObject maps int to Integer, bigint to Long, numeric to BigDecimal, real to Float and
    // double precision to Double; assertEquals would fail on a boxed type that differs.
    assertEquals(1, o.getObject(1));
    assertEquals(3000000000L, o.getObject(2));
    assertEquals(new BigDecimal("12.345"), o.getObject(3));
    assertEquals("vc", o.getObject(4));
    assertEquals(Boolean.TRUE, o.getObject(5));
    assertEquals(Date.valueOf("2026-01-02"), o.getObject("dt"));
    assertArrayEquals(new byte[] { 1, 2, -1 }, (byte[])o.getObject(7));
    assertEquals(2.25, o.getObject(8));
    assertEquals(1.5f, o.getObject(9));
    // BigDecimal.equals compares scale as well as value, so the conversion must give exactly
    // 1.5E-7.
    assertEquals(new BigDecimal("1.5E-7"), o.getBigDecimal(10));

    ResultSetMetaData md = o.getMetaData();
    assertEquals(10, md.getColumnCount());
    assertEquals("n", md.getColumnName(3));
    assertEquals(Types.NUMERIC, md.getColumnType(3));
    // Precision 10 and scale 3 come from the column's numeric(10, 3) declaration.
    assertEquals(10, md.getPrecision(3));
    assertEquals(3, md.getScale(3));
    assertEquals("varchar", md.getColumnTypeName(4));
    assertEquals(ResultSetMetaData.columnNullable, md.isNullable(1));
    assertTrue(md.isSigned(1));
  }

  @Test
  public void scrollsAScrollInsensitiveSet() throws Exception
  {
    Statement s = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    ResultSet rs = s.executeQuery("select generate_series(1, 5)");
    // Trace over 1 to 5: last gives 5, previous 4, absolute(2) 2, relative(2) 4, first 1, and
    // previous from the first row returns false.
    assertTrue(rs.last());
    assertEquals(5, rs.getInt(1));
    assertTrue(rs.previous());
    assertEquals(4, rs.getInt(1));
    assertTrue(rs.absolute(2));
    assertEquals(2, rs.getInt(1));
    assertTrue(rs.relative(2));
    assertEquals(4, rs.getInt(1));
    assertTrue(rs.first());
    assertEquals(1, rs.getInt(1));
    assertFalse(rs.previous());
    rs.afterLast();
    assertTrue(rs.previous());
    assertEquals(5, rs.getInt(1));
    rs.beforeFirst();
    assertTrue(rs.next());
    assertEquals(1, rs.getInt(1));

    ResultSet fwd = stmt.executeQuery("select 1");
    // stmt gives forward-only result sets, so first and previous are rejected with code 8.
    assertError(8, () -> fwd.first());
    assertError(8, () -> fwd.previous());
  }

  @Test
  public void readsAColumnAgain() throws Exception
  {
    // Each column is read twice, so a getter must not consume the value it returns.
    ResultSet rs = stmt.executeQuery("select 'abc'::varchar, 5");
    rs.next();
    assertEquals("abc", rs.getString(1));
    assertEquals(5, rs.getInt(2));
    assertEquals("abc", rs.getString(1));
    assertEquals(5, rs.getInt(2));
    assertFalse(rs.wasNull());
    // A null SQL string is rejected with code 0.
    assertError(0, () -> stmt.executeQuery(null));
  }

  static String read(InputStream in, String charset) throws Exception
  {
    // Drains the whole stream and decodes it with the named charset.
    return new String(in.readAllBytes(), charset);
  }

  @Test
  public void streamsAColumnWhole() throws Exception
  {
    // Column 3 decodes the text "abab…" into a bytea of 10000 bytes, which the test reads back as
    // ASCII.
    ResultSet rs = stmt.executeQuery("select repeat('x', 9000) || 'end', repeat('x', 9000) || 'end', "
      + "decode(repeat('ab', 5000), 'escape'), 'x'");
    rs.next();
    assertEquals(LONG, read(rs.getAsciiStream(1), "US-ASCII"));
    assertEquals(LONG, read(rs.getUnicodeStream(2), "UTF-16BE"));
    assertEquals("ab".repeat(5000), read(rs.getBinaryStream(3), "US-ASCII"));
    InputStream in = rs.getAsciiStream(4);
    // A one-character column yields one byte and then end of stream.
    assertEquals('x', in.read());
    assertEquals(-1, in.read());

    rs = stmt.executeQuery("select null::text, null::bytea, '', repeat('€', 3000)");
    rs.next();
    // SQL null gives a null stream, not an empty one, and sets wasNull.
    assertNull(rs.getAsciiStream(1));
    assertTrue(rs.wasNull());
    assertNull(rs.getBinaryStream(2));
    assertNull(rs.getUnicodeStream(1));
    // An empty string gives an empty stream, not null, so wasNull stays false.
    assertEquals(-1, rs.getAsciiStream(3).read());
    assertFalse(rs.wasNull());
    // Each "€" is two bytes in UTF-16BE, so the stream carries 6000 bytes.
    assertEquals("€".repeat(3000), read(rs.getUnicodeStream(4), "UTF-16BE"));
  }
}
