/*
 * Thin subclass of POLJDBCStatement: each of its four package-private constructors passes its
 * connection, optional LiteJDBCStmt and optional result-set type and concurrency straight to the
 * matching super constructor.
 */
package oracle.lite.poljdbc;

import java.sql.SQLException;

/**
 * A statement of the driver, made by OracleConnection.createStatement.
 */
public class OracleStatement extends POLJDBCStatement
{
  OracleStatement(OracleConnection conn) throws SQLException
  {
    super(conn);
  }

  OracleStatement(OracleConnection conn, int rsType, int rsConcur) throws SQLException
  {
    super(conn, rsType, rsConcur);
  }

  OracleStatement(OracleConnection conn, LiteJDBCStmt impStmt) throws SQLException
  {
    super(conn, impStmt);
  }

  OracleStatement(OracleConnection conn, LiteJDBCStmt impStmt, int rsType, int rsConcur) throws SQLException
  {
    super(conn, impStmt, rsType, rsConcur);
  }
}
