/*
 * Made by LiteJDBCFactory.createResultSet from a statement; rows are fetched with fetch or
 * extendedFetch, values are read per column with a requested Java type code, and warnings are kept
 * as a chain.
 */
package oracle.lite.poljdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * The rows of a statement; columns are numbered from 1.
 */
interface LiteJDBCResultSet
{
	boolean fetch() throws SQLException;
	boolean extendedFetch( int fetchOrientation, int fetchOffset ) throws SQLException;
	int getColumnCount() throws SQLException;
	Object getVal( int colNo, int javaType ) throws SQLException;
	Object getColAttribute( short fieldId, int colNo ) throws SQLException;
	void close() throws SQLException;
	SQLWarning getWarnings() throws SQLException;
	void appendWarning( SQLWarning newWarning ) throws SQLException;
	void clearWarnings() throws SQLException;
}
