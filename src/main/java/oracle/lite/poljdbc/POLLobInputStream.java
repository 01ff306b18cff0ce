package oracle.lite.poljdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * InputStream implementation for blob and clob data.
 */

public class POLLobInputStream extends InputStream
{
/**
 * JDBC Lob object
 */
  private LiteJDBCLob lob;

/**
 * stream oriented cursor
 */
  int cursor;

  /**
   * Constructor.
   * @param lob        JDBC Lob object handler used by the input stream.
   */
  public POLLobInputStream(LiteJDBCLob lob)
  {
    this.lob = lob;
    cursor = 0;
  }

   /**
   * Get next byte from the stream.
   * @return Read byte.
   * @exception IOException   JDBC error.
   */
  public int read() throws IOException
  {
    byte[] value = new byte[1];
    // The byte at the cursor lands in value[0]; -1 at the end of the lob.
    if (read(value, 0, 1) <= 0)
      return -1;
    // Masks the byte into 0..255, so a stored -1 is returned as 255.
    return value[0] & 0xFF;
  }

  /**
   * Read bytes from this stream.
   * @param   buffer              Buffer to copy data to.
   * @return                      Number of read bytes.
   * @exception IOException   JDBC error.
   */
  public int read(byte[] buffer) throws IOException
  {
    if(buffer == null)
      throw new IllegalArgumentException();
    return read(buffer, 0, buffer.length);
  }

  /**
   * Read bytes from this stream.
   * @param   buffer              Buffer to copy data to.
   * @param   offs                Offset in buffer of the first byte read.
   * @param   length              Number of bytes to read.
   * @return                      Number of read bytes.
   * @exception IOException   JDBC error.
   */
  public synchronized int read(byte[] buffer, int offs, int length) throws IOException
  {
          if (buffer == null || offs < 0 || length < 0) {
             throw new IllegalArgumentException();
          }
    try
    {
      // Reads at the cursor, through a temporary buffer when offs is not 0.
      byte[] data = offs == 0 ? buffer : new byte[length];
      int bytesRead = lob.getLobVal(cursor, length, data);
      if (bytesRead > 0)
      {
        if (data != buffer)
          System.arraycopy(data, 0, buffer, offs, bytesRead);
        cursor += bytesRead;
      }
      return bytesRead;
    }
    catch(SQLException e)
    {
      // Only the message of the SQLException is kept.
      throw new IOException(e.getMessage());
    }
  }

  public int available() throws IOException
  {
    try
    {
      // Bytes left past the cursor; for example, a size of 100 after reading 40 gives 60.
      return lob.getLobSize() - cursor;
    }
    catch(SQLException e)
    {
      throw new IOException(e.getMessage());
    }
  }
}
