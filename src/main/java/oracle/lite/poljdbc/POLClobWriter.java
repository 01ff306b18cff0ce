package oracle.lite.poljdbc;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

/**
 * Writer of a CLOB's characters, from its beginning on.
 */
class POLClobWriter extends Writer
{
	private CLOB clob;

	// Byte position of the next character, 0-based as in CLOB.putChars.
	private long pos = 0;

	POLClobWriter(CLOB clob)
	{
		this.clob = clob;
	}

	public void write(char[] cbuf, int off, int len) throws IOException
	{
		char[] chars = new char[len];
		System.arraycopy(cbuf, off, chars, 0, len);
		try
		{
			this.pos += this.clob.putChars(this.pos, chars);
		}
		catch (SQLException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public void flush()
	{
	}

	public void close()
	{
	}
}
