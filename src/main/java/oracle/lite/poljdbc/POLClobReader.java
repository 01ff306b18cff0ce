package oracle.lite.poljdbc;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Reader of a CLOB's characters, from its beginning on.
 */
class POLClobReader extends Reader
{
	private CLOB clob;

	// Byte position of the next character, 0-based as in CLOB.getChars.
	private long pos = 0;

	POLClobReader(CLOB clob)
	{
		this.clob = clob;
	}

	public int read(char[] cbuf, int off, int len) throws IOException
	{
		if (len == 0)
			return 0;
		try
		{
			if (this.pos >= this.clob.length())
				return -1;
			char[] chars = this.clob.getChars(this.pos, len);
			if (chars == null)
				return -1;
			System.arraycopy(chars, 0, cbuf, off, chars.length);
			this.pos += new String(chars).getBytes().length;
			return chars.length;
		}
		catch (SQLException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public void close()
	{
	}
}
