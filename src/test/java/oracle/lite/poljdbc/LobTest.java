/*
 * Checks BLOB and CLOB objects built on a connection: writing and reading by position, storing
 * them in a table and reading them back, large values, the stream, reader and writer views,
 * multi-byte text, and position checks. BLOB positions start at 1 and CLOB positions at 0 in these
 * calls.
 */
package oracle.lite.poljdbc;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class LobTest extends JdbcBase
{
  /**
   * Recreates the table before every test, so store always finds exactly one row.
   */
  @Before
  public void table() throws Exception
  {
    stmt.executeUpdate("drop table if exists docs");
    stmt.executeUpdate("create table docs (id int, data bytea, body text)");
  }

  ResultSet store(Object blob, Object clob) throws Exception
  {
    PreparedStatement ps = conn.prepareStatement("insert into docs values (1, ?, ?)");
    ps.setObject(1, blob);
    ps.setObject(2, clob);
    ps.executeUpdate();
    ResultSet rs = stmt.executeQuery("select data, body from docs");
    assertTrue(rs.next());
    return rs;
  }

  @Test
  public void roundTripThroughATable() throws Exception
  {
    BLOB blob = new BLOB((OracleConnection)conn);
    assertEquals(4, blob.putBytes(1, new byte[] { 1, 2, (byte)0xCA, (byte)0xFE }));
    // Writing at position 4 overwrites the fourth byte and extends by one, giving 1, 2, 0xCA, 9, 8
    // and a returned count of 2.
    assertEquals(2, blob.putBytes(4, new byte[] { 9, 8 }));
    CLOB clob = new CLOB((OracleConnection)conn);
    clob.putString(0, "hello world");
    // Replaces chars from index 6, turning hello world into hello WORLD.
    clob.putChars(6, "WORLD".toCharArray());
    ResultSet rs = store(blob, clob);
    BLOB b = (BLOB)rs.getBlob(1);
    CLOB c = (CLOB)rs.getClob("body");
    assertEquals(5, b.length());
    // Reads past the end are cut to the length, and a start beyond the last byte gives null.
    assertArrayEquals(new byte[] { 1, 2, (byte)0xCA, 9, 8 }, b.getBytes(1, 10));
    assertArrayEquals(new byte[] { (byte)0xCA, 9 }, b.getBytes(3, 2));
    assertNull(b.getBytes(6, 1));
    assertEquals(11, c.length());
    assertEquals("hello WORLD", c.getSubString(0, 11));
    assertEquals("WOR", new String(c.getChars(6, 3)));
    b.trim(2);
    assertArrayEquals(new byte[] { 1, 2 }, b.getBytes(1, 10));
    c.trim(5);
    assertEquals("hello", c.getSubString(0, 100));

    stmt.executeUpdate("delete from docs");
    PreparedStatement ps = conn.prepareStatement("insert into docs values (2, ?, ?)");
    ps.setBlob(1, b);
    ps.setClob(2, c);
    ps.executeUpdate();
    rs = stmt.executeQuery("select data, body from docs where id = 2");
    rs.next();
    assertArrayEquals(new byte[] { 1, 2 }, rs.getBytes(1));
    assertEquals("hello", rs.getString(2));
  }

  @Test
  public void largeValuesInChunks() throws Exception
  {
    byte[] data = new byte[70000];
    for(int i = 0; i < data.length; i++)
      data[i] = (byte)(i * 7);
    BLOB blob = new BLOB((OracleConnection)conn);
    assertEquals(70000, blob.putBytes(1, data));
    CLOB clob = new CLOB((OracleConnection)conn);
    String text = "abcdefghij".repeat(4000);
    assertEquals(40000, clob.putString(0, text));
    ResultSet rs = store(blob, clob);
    BLOB b = (BLOB)rs.getBlob(1);
    assertEquals(70000, b.length());
    assertArrayEquals(data, b.getBytes(1, 70000));
    // Position 30001 is index 30000; asking for 70000 bytes returns only the 40000 left.
    assertArrayEquals(Arrays.copyOfRange(data, 30000, 70000), b.getBytes(30001, 70000));
    assertArrayEquals(Arrays.copyOfRange(data, 20000, 70000), b.getBytes(20001, 100000));
    assertEquals(text, rs.getClob(2).getSubString(0, 40000));
  }

  @Test
  public void streamsReaderAndWriter() throws Exception
  {
    BLOB blob = new BLOB((OracleConnection)conn);
    OutputStream out = blob.getBinaryOutputStream();
    // The blob hands out one output stream, whose position keeps moving across writes, so 3 bytes
    // then 1 give length 4.
    assertSame(out, blob.getBinaryOutputStream());
    out.write(new byte[] { 5, 6, 7 });
    out.write(8);
    assertEquals(4, blob.length());
    InputStream in = blob.getBinaryStream();
    assertEquals(4, in.available());
    byte[] buf = new byte[10];
    assertEquals(2, in.read(buf, 1, 2));
    // Only two bytes remain, so the read returns 2 though 5 were asked; buf[0] was never written
    // and stays 0.
    assertEquals(2, in.read(buf, 3, 5));
    assertArrayEquals(new byte[] { 0, 5, 6, 7, 8 }, Arrays.copyOf(buf, 5));
    assertEquals(-1, in.read());
    assertEquals(5, blob.getBinaryStream().read());

    CLOB clob = new CLOB((OracleConnection)conn);
    Writer w = clob.getCharacterOutputStream();
    w.write("line one, ");
    w.write("line two");
    w.close();
    OutputStream ascii = clob.getAsciiOutputStream();
    ascii.write("LINE".getBytes("US-ASCII"));
    // The ASCII stream writes from the start, so LINE overwrites the first four chars written by
    // the writer.
    Reader r = store(blob, clob).getClob(2).getCharacterStream();
    char[] chars = new char[100];
    int n = 0, k;
    // Reads seven chars at a time until read returns no more.
    while((k = r.read(chars, n, 7)) > 0)
      n += k;
    assertEquals("LINE one, line two", new String(chars, 0, n));
    assertEquals(10, clob.getAsciiStream().read(buf));
    assertEquals("LINE one, ", new String(buf, "US-ASCII"));
    // Each getAsciiStream call starts again at the first char.
    assertEquals('L', clob.getAsciiStream().read());
  }

  @Test
  public void multiByteText() throws Exception
  {
    CLOB clob = new CLOB((OracleConnection)conn);
    // Lengths count encoded bytes: in UTF-8 the seven chars take 1+1+2+1+1+1+3, which is 10, while
    // getChars and the reader still give back seven chars.
    assertEquals(10, clob.putString(0, "naïve €"));
    assertEquals(10, clob.length());
    assertEquals("naïve €", new String(clob.getChars(0, 10)));
    char[] chars = new char[100];
    Reader r = clob.getCharacterStream();
    assertEquals(7, r.read(chars));
    assertEquals(-1, r.read(chars));
  }

  @Test
  public void positionsBelowTheFirst() throws Exception
  {
    BLOB blob = new BLOB((OracleConnection)conn);
    CLOB clob = new CLOB((OracleConnection)conn);
    assertError(1, () -> blob.getBytes(0, 1));
    assertError(1, () -> blob.putBytes(0, new byte[1]));
    assertError(1, () -> clob.getSubString(-1, 1));
    assertError(1, () -> clob.putString(-1, "x"));
    assertError(1, () -> new BLOB(null));
    // A negative trim length fails with code 0, not one of the driver's numbered messages.
    assertError(0, () -> blob.trim(-1));
    assertError(2, () -> blob.position(new byte[1], 1));
    conn.close();
    // After the connection closes, lob operations fail with error 17.
    assertError(17, () -> blob.trim(0));
  }
}
