/*
 * Buffers are read and written at a long offset and return an int; the size is set as a long but
 * read as an int, and the locator is an int.
 */
package oracle.lite.poljdbc;

import java.sql.SQLException;

/**
 * A large object behind a locator; offsets are 0-based.
 */
interface LiteJDBCLob
{
	int getLobVal( long offset, int sizeOfBuffer, byte[] buffer ) throws SQLException;
	int setLobVal( long offset, int sizeOfBuffer, byte[] buffer ) throws SQLException;
	int getLobSize() throws SQLException;
	void setLobSize( long newSize ) throws SQLException;
	int getLocator() throws SQLException;
	void setLocator( int locator ) throws SQLException;
}
