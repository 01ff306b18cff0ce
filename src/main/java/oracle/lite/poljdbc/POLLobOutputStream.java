package oracle.lite.poljdbc;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * OutputStream implementation for blob and clob data; it writes from the lob's beginning on.
 */
public class POLLobOutputStream extends OutputStream
{
/**
 * JDBC Lob object
 */
  private LiteJDBCLob lob;

/**
 * stream oriented cursor
 */
  int cursor;

  public POLLobOutputStream(LiteJDBCLob lob)
  {
    this.lob = lob;
    cursor = 0;
  }

  public void write(int b) throws IOException
  {
    write(new byte[] { (byte)b }, 0, 1);
  }

  public synchronized void write(byte[] buffer, int offs, int length) throws IOException
  {
    if (buffer == null || offs < 0 || length < 0 || offs + length > buffer.length)
      throw new IllegalArgumentException();
    byte[] data = new byte[length];
    System.arraycopy(buffer, offs, data, 0, length);
    try
    {
      cursor += lob.setLobVal(cursor, length, data);
    }
    catch(SQLException e)
    {
      throw new IOException(e.getMessage());
    }
  }
}
