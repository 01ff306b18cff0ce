package oracle.lite.poljdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Reads one column of the current row piece by piece. Type 0 gives the ASCII bytes, 1 the
 * characters as two bytes each (big-endian), 2 the binary bytes.
 */
class LiteEmbPartialInputStream extends InputStream
{
    private LiteEmbResultSet rs;
    private int col;
    private short type;
    private byte[] piece = new byte[0];
    private int pos = 0;
    private boolean end = false;

    // The first piece is read here: SQL NULL throws POLJDBCNullException.
    LiteEmbPartialInputStream (LiteEmbResultSet rs, int col, short type) throws SQLException
    {
	this.rs = rs;
	this.col = col;
	this.type = type;
	nextPiece();
    }

    private void nextPiece() throws SQLException
    {
	int hdbc = rs.getConnectionHdl(), hstmt = rs.getStatementHdl();
	pos = 0;
	if (type == 1)
	{
	    String s = rs.jniGetPartialUnicode(hdbc, hstmt, col, 4096);
	    piece = (s == null) ? null : s.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
	}
	else if (type == 0)
	    piece = rs.jniGetPartialAscii(hdbc, hstmt, col, 4096);
	else
	    piece = rs.jniGetPartialBinary(hdbc, hstmt, col, 4096);
	if (piece == null)
	{
	    piece = new byte[0];
	    end = true;
	}
    }

    // Gets the next piece when the current one is used up; false at the end of the column.
    private boolean more() throws IOException
    {
	try
	{
	    while (!end && pos == piece.length)
		nextPiece();
	    return !end || pos < piece.length;
	}
	catch (SQLException e)
	{
	    throw new IOException(e.getMessage());
	}
    }

    public int read() throws IOException
    {
	return more() ? piece[pos++] & 0xFF : -1;
    }

    public int read (byte[] buf, int off, int len) throws IOException
    {
	if (len == 0)
	    return 0;
	if (!more())
	    return -1;
	int n = Math.min(len, piece.length - pos);
	System.arraycopy(piece, pos, buf, off, n);
	pos += n;
	return n;
    }
}
