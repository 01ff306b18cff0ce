/*
 * Answers JDBC metadata questions by querying the embedded connection's getDBInfo with a numeric
 * information type, anew on every call, with nothing cached. Three helpers cast the answer: str to
 * String, bool to Boolean and num to any Number. Enumerated answers are compared with fixed
 * values, masks are tested one bit at a time, and function masks become comma-separated names
 * through names. supportsConvert finds both JDBC types in two parallel tables, which choose the
 * information type to query and the bit to test. Questions outside the supported set go through
 * POLJDBCConnection.unimp.
 */
package oracle.lite.poljdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;

/**
 * DatabaseMetaData answered by the data source through LiteJDBCConnection.getDBInfo, by ODBC
 * information type: Y/N answers and masks become booleans, counts ints.
 */
class POLJDBCDatabaseMetaData implements DatabaseMetaData
{
  /**
   * Every query reaches the data source through this connection's impConn field, and getConnection
   * returns it.
   */
  private OracleConnection conn;

  // java.sql.Types of the ODBC conversion information types 53 to 71, and their ODBC
  // conversion bits in the same order
  static final int[] convertTypes = { Types.BIGINT, Types.BINARY, Types.BIT, Types.CHAR,
    Types.DATE, Types.DECIMAL, Types.DOUBLE, Types.FLOAT, Types.INTEGER, Types.LONGVARCHAR,
    Types.NUMERIC, Types.REAL, Types.SMALLINT, Types.TIME, Types.TIMESTAMP, Types.TINYINT,
    Types.VARBINARY, Types.VARCHAR, Types.LONGVARBINARY };
  /**
   * Both arrays must keep the same length and order, because convertible takes a position found in
   * convertTypes and uses it in convertBits. Their 19 entries span info types 53 through 71.
   */
  static final int[] convertBits = { 0x4000, 0x400, 0x1000, 0x1, 0x8000, 0x4, 0x80, 0x20, 0x8,
    0x200, 0x2, 0x40, 0x10, 0x10000, 0x20000, 0x2000, 0x800, 0x100, 0x40000 };

  POLJDBCDatabaseMetaData(OracleConnection conn)
  {
    this.conn = conn;
  }

  private String str(int infoType) throws SQLException
  {
    // A null answer passes through as null, and a non-String answer throws ClassCastException.
    return (String)conn.impConn.getDBInfo((short)infoType);
  }

  private boolean bool(int infoType) throws SQLException
  {
    // The answer must be a non-null Boolean, because a null throws NullPointerException on
    // unboxing.
    return ((Boolean)conn.impConn.getDBInfo((short)infoType)).booleanValue();
  }

  // A short or int answer
  private int num(int infoType) throws SQLException
  {
    // Casting to Number rather than Integer lets both Short and Integer answers work, since
    // intValue converts either one.
    return ((Number)conn.impConn.getDBInfo((short)infoType)).intValue();
  }

  // The comma-separated names of the bits set in mask, names listed from the lowest bit on
  private static String names(int mask, String list)
  {
    // Name i in the list is reported when bit i of the mask is set, and bits beyond the end of the
    // list are ignored. For mask 5 and the list USERNAME,DBNAME,IFNULL, bits 0 and 2 are set and
    // the result is USERNAME,IFNULL. A mask of 0 gives an empty string.
    String[] all = list.split(",");
    StringBuffer buf = new StringBuffer();
    for(int i = 0; i < all.length; i++)
      if((mask & (1 << i)) != 0)
        buf.append(buf.length() > 0 ? "," : "").append(all[i]);
    return buf.toString();
  }

  private boolean convertible(int fromType, int toType) throws SQLException
  {
    // -1 marks a type that is not in convertTypes.
    int from = -1, to = -1;
    // One pass looks for both types at once, so when fromType equals toType both indexes land on
    // the same entry.
    for(int i = 0; i < convertTypes.length; i++)
    {
      if(convertTypes[i] == fromType)
        from = i;
      if(convertTypes[i] == toType)
        to = i;
    }
    // For CHAR to INTEGER, from is 3 and to is 8, so info type 56 is queried and convertBits[8],
    // 0x8, is tested. If either type is missing from the table, the && short-circuits to false and
    // no query is made.
    return from >= 0 && to >= 0 && (num(53 + from) & convertBits[to]) != 0;
  }

  public boolean allProceduresAreCallable() throws SQLException
  {
    return bool(20);
  }

  public boolean allTablesAreSelectable() throws SQLException
  {
    return bool(19);
  }

  public String getURL() throws SQLException
  {
    // The URL comes straight from the implementation connection, not from getDBInfo.
    return conn.impConn.getURL();
  }

  public String getUserName() throws SQLException
  {
    return str(47);
  }

  public boolean isReadOnly() throws SQLException
  {
    return bool(25);
  }

  public boolean nullsAreSortedHigh() throws SQLException
  {
    // All four null-sorting methods read the same answer and compare it with a different value, so
    // at most one returns true. Any answer other than 0, 1, 2 or 4 makes all four false.
    return num(85) == 0;
  }

  public boolean nullsAreSortedLow() throws SQLException
  {
    return num(85) == 1;
  }

  public boolean nullsAreSortedAtStart() throws SQLException
  {
    return num(85) == 2;
  }

  public boolean nullsAreSortedAtEnd() throws SQLException
  {
    return num(85) == 4;
  }

  public String getDatabaseProductName() throws SQLException
  {
    return str(17);
  }

  public String getDatabaseProductVersion() throws SQLException
  {
    return str(18);
  }

  public String getDriverName() throws SQLException
  {
    return "POLJDBC";
  }

  public String getDriverVersion() throws SQLException
  {
    return POLJDBCDriver.version;
  }

  public int getDriverMajorVersion()
  {
    // A fresh driver object is built on each call just to read its version number.
    return new POLJDBCDriver().getMajorVersion();
  }

  public int getDriverMinorVersion()
  {
    return new POLJDBCDriver().getMinorVersion();
  }

  public boolean usesLocalFiles() throws SQLException
  {
    // Any nonzero answer makes this true. The value 1 also makes usesLocalFilePerTable true, while
    // any other nonzero value makes only this method true.
    return num(84) != 0;
  }

  public boolean usesLocalFilePerTable() throws SQLException
  {
    return num(84) == 1;
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
  {
    // The four quoted-identifier methods compare one answer with different values, so at most one
    // is true. Only 3 reports mixed-case support.
    return num(93) == 3;
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
  {
    return num(93) == 1;
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
  {
    return num(93) == 2;
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
  {
    return num(93) == 4;
  }

  public String getIdentifierQuoteString() throws SQLException
  {
    return str(29);
  }

  public String getSQLKeywords() throws SQLException
  {
    return str(89);
  }

  public String getNumericFunctions() throws SQLException
  {
    // A name's position in the list is its bit number: ABS is bit 0 and ACOS bit 1, so a mask of 3
    // yields ABS,ACOS. The list order therefore has to match the bit order of the answer.
    return names(num(49), "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,EXP,FLOOR,LOG,MOD,SIGN,SIN,SQRT,TAN,PI,RAND,DEGREES,LOG10,POWER,RADIANS,ROUND,TRUNCATE");
  }

  public String getStringFunctions() throws SQLException
  {
    return names(num(50), "CONCAT,INSERT,LEFT,LTRIM,LENGTH,LOCATE,LCASE,REPEAT,REPLACE,RIGHT,RTRIM,SUBSTRING,UCASE,ASCII,CHAR,DIFFERENCE,LOCATE_2,SOUNDEX,SPACE,BIT_LENGTH,CHAR_LENGTH,CHARACTER_LENGTH,OCTET_LENGTH,POSITION");
  }

  public String getSystemFunctions() throws SQLException
  {
    return names(num(51), "USERNAME,DBNAME,IFNULL");
  }

  public String getTimeDateFunctions() throws SQLException
  {
    return names(num(52), "NOW,CURDATE,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,MONTH,QUARTER,WEEK,YEAR,CURTIME,HOUR,MINUTE,SECOND,TIMESTAMPADD,TIMESTAMPDIFF,DAYNAME,MONTHNAME,CURRENT_DATE,CURRENT_TIME,CURRENT_TIMESTAMP,EXTRACT");
  }

  public String getSearchStringEscape() throws SQLException
  {
    return str(14);
  }

  public String getExtraNameCharacters() throws SQLException
  {
    return str(94);
  }

  public boolean supportsAlterTableWithAddColumn() throws SQLException
  {
    // Bit 1 of the answer gives add-column support and bit 2 drop-column support, so an answer of
    // 3 makes both true.
    return (num(86) & 1) != 0;
  }

  public boolean supportsAlterTableWithDropColumn() throws SQLException
  {
    return (num(86) & 2) != 0;
  }

  public boolean supportsColumnAliasing() throws SQLException
  {
    return bool(87);
  }

  public boolean nullPlusNonNullIsNull() throws SQLException
  {
    // True only when the answer is 0; any other answer gives false.
    return num(22) == 0;
  }

  public boolean supportsConvert() throws SQLException
  {
    return num(48) != 0;
  }

  public boolean supportsConvert(int fromType, int toType) throws SQLException
  {
    return convertible(fromType, toType);
  }

  public boolean supportsTableCorrelationNames() throws SQLException
  {
    // Any nonzero answer makes this true. The value 1 also makes
    // supportsDifferentTableCorrelationNames true, so an answer of 2 makes this method true and
    // that one false.
    return num(74) != 0;
  }

  public boolean supportsDifferentTableCorrelationNames() throws SQLException
  {
    return num(74) == 1;
  }

  public boolean supportsOrderByUnrelated() throws SQLException
  {
    // The answer is negated, so a true answer from the data source makes this method return false.
    return !bool(90);
  }

  public boolean supportsGroupBy() throws SQLException
  {
    // An answer of 1 makes only supportsGroupBy true. 2 adds supportsGroupByBeyondSelect and 3
    // adds supportsGroupByUnrelated, so those two are never true together, and 0 makes all three
    // false.
    return num(88) != 0;
  }

  public boolean supportsGroupByUnrelated() throws SQLException
  {
    return num(88) == 3;
  }

  public boolean supportsGroupByBeyondSelect() throws SQLException
  {
    return num(88) == 2;
  }

  public boolean supportsLikeEscapeClause() throws SQLException
  {
    return bool(113);
  }

  public boolean supportsMultipleResultSets() throws SQLException
  {
    return bool(36);
  }

  public boolean supportsMultipleTransactions() throws SQLException
  {
    return bool(37);
  }

  public boolean supportsNonNullableColumns() throws SQLException
  {
    return num(75) == 1;
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException
  {
    // The three grammar checks apply thresholds 0, 1 and 2 to one answer, so they nest. An answer
    // of 1 makes minimum and core true and extended false, and a negative answer makes all three
    // false.
    return num(15) >= 0;
  }

  public boolean supportsCoreSQLGrammar() throws SQLException
  {
    return num(15) >= 1;
  }

  public boolean supportsExtendedSQLGrammar() throws SQLException
  {
    return num(15) >= 2;
  }

  public boolean supportsIntegrityEnhancementFacility() throws SQLException
  {
    return bool(73);
  }

  public boolean supportsOuterJoins() throws SQLException
  {
    // This one is compared as a string: "Y".equals gives false for null or any other text, so a
    // missing answer reads as no support.
    return "Y".equals(str(38));
  }

  public String getSchemaTerm() throws SQLException
  {
    return str(39);
  }

  public String getProcedureTerm() throws SQLException
  {
    return str(40);
  }

  public String getCatalogTerm() throws SQLException
  {
    return str(42);
  }

  public boolean isCatalogAtStart() throws SQLException
  {
    return num(114) == 1;
  }

  public String getCatalogSeparator() throws SQLException
  {
    return str(41);
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException
  {
    // The five schema methods each test one bit of the same mask, from 1 up to 16, so a mask of 5
    // reports data manipulation and table definitions only. The catalog methods that follow read
    // info type 92 in the same way.
    return (num(91) & 1) != 0;
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException
  {
    return (num(91) & 2) != 0;
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException
  {
    return (num(91) & 4) != 0;
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException
  {
    return (num(91) & 8) != 0;
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
  {
    return (num(91) & 16) != 0;
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException
  {
    return (num(92) & 1) != 0;
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException
  {
    return (num(92) & 2) != 0;
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException
  {
    return (num(92) & 4) != 0;
  }

  public boolean supportsCatalogsInIndexDefinitions() throws SQLException
  {
    return (num(92) & 8) != 0;
  }

  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
  {
    return (num(92) & 16) != 0;
  }

  public boolean supportsPositionedDelete() throws SQLException
  {
    // One mask answers three questions, with bit 1 for positioned delete, 2 for positioned update
    // and 4 for select for update.
    return (num(80) & 1) != 0;
  }

  public boolean supportsPositionedUpdate() throws SQLException
  {
    return (num(80) & 2) != 0;
  }

  public boolean supportsSelectForUpdate() throws SQLException
  {
    return (num(80) & 4) != 0;
  }

  public boolean supportsStoredProcedures() throws SQLException
  {
    return bool(21);
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException
  {
    // Subquery support is five independent bits of one mask, so 16 alone makes
    // supportsCorrelatedSubqueries true and the other four false.
    return (num(95) & 1) != 0;
  }

  public boolean supportsSubqueriesInExists() throws SQLException
  {
    return (num(95) & 2) != 0;
  }

  public boolean supportsSubqueriesInIns() throws SQLException
  {
    return (num(95) & 4) != 0;
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException
  {
    return (num(95) & 8) != 0;
  }

  public boolean supportsCorrelatedSubqueries() throws SQLException
  {
    return (num(95) & 16) != 0;
  }

  public boolean supportsUnion() throws SQLException
  {
    // The two union bits are tested separately, so an answer of 2 makes supportsUnionAll true
    // while supportsUnion stays false.
    return (num(96) & 1) != 0;
  }

  public boolean supportsUnionAll() throws SQLException
  {
    return (num(96) & 2) != 0;
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException
  {
    // For both commit and rollback, 2 means cursors stay open, and any nonzero value means
    // statements stay usable. An answer of 1 therefore makes the statement method true and the
    // cursor method false.
    return num(23) == 2;
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException
  {
    return num(24) == 2;
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException
  {
    return num(23) != 0;
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException
  {
    return num(24) != 0;
  }

  public int getMaxBinaryLiteralLength() throws SQLException
  {
    // The max methods return the count exactly as the data source reports it; a zero answer is not
    // translated here.
    return num(112);
  }

  public int getMaxCharLiteralLength() throws SQLException
  {
    return num(108);
  }

  public int getMaxColumnNameLength() throws SQLException
  {
    return num(30);
  }

  public int getMaxColumnsInGroupBy() throws SQLException
  {
    return num(97);
  }

  public int getMaxColumnsInIndex() throws SQLException
  {
    return num(98);
  }

  public int getMaxColumnsInOrderBy() throws SQLException
  {
    return num(99);
  }

  public int getMaxColumnsInSelect() throws SQLException
  {
    return num(100);
  }

  public int getMaxColumnsInTable() throws SQLException
  {
    return num(101);
  }

  public int getMaxConnections() throws SQLException
  {
    return num(0);
  }

  public int getMaxCursorNameLength() throws SQLException
  {
    return num(31);
  }

  public int getMaxIndexLength() throws SQLException
  {
    return num(102);
  }

  public int getMaxSchemaNameLength() throws SQLException
  {
    return num(32);
  }

  public int getMaxProcedureNameLength() throws SQLException
  {
    return num(33);
  }

  public int getMaxCatalogNameLength() throws SQLException
  {
    return num(34);
  }

  public int getMaxRowSize() throws SQLException
  {
    return num(104);
  }

  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
  {
    return bool(103);
  }

  public int getMaxStatementLength() throws SQLException
  {
    return num(105);
  }

  public int getMaxStatements() throws SQLException
  {
    return num(1);
  }

  public int getMaxTableNameLength() throws SQLException
  {
    return num(35);
  }

  public int getMaxTablesInSelect() throws SQLException
  {
    return num(106);
  }

  public int getMaxUserNameLength() throws SQLException
  {
    return num(107);
  }

  public int getDefaultTransactionIsolation() throws SQLException
  {
    // The answer is returned unchanged, with no mapping between the data source's values and
    // java.sql.Connection's TRANSACTION_ constants.
    return num(26);
  }

  public boolean supportsTransactions() throws SQLException
  {
    return num(46) != 0;
  }

  public boolean supportsTransactionIsolationLevel(int level) throws SQLException
  {
    // The requested level is itself the bit to test. With an answer of 0xA,
    // TRANSACTION_READ_COMMITTED (2) gives true and TRANSACTION_REPEATABLE_READ (4) gives false.
    // TRANSACTION_NONE is 0, so it always gives false.
    return (num(72) & level) != 0;
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException
  {
    // Transaction capability is one enumerated answer shared by five methods. supportsTransactions
    // is true for any nonzero value. Among the other four, 1 through 4 each make exactly one true,
    // and 0 makes every transaction method false.
    return num(46) == 2;
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException
  {
    return num(46) == 1;
  }

  public boolean dataDefinitionCausesTransactionCommit() throws SQLException
  {
    return num(46) == 3;
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException
  {
    return num(46) == 4;
  }

  public Connection getConnection() throws SQLException
  {
    // Returns the connection that built this object, not a new one.
    return conn;
  }

  ///////////////////Unimplemented methods////////////////////////
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException
  {
    // As in POLJDBCConnection, each return after unimp exists only to satisfy the compiler.
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean supportsMixedCaseIdentifiers() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean storesUpperCaseIdentifiers() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean storesLowerCaseIdentifiers() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean storesMixedCaseIdentifiers() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsExpressionsInOrderBy() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsANSI92EntryLevelSQL() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsANSI92IntermediateSQL() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsANSI92FullSQL() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsFullOuterJoins() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsLimitedOuterJoins() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getSchemas() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getCatalogs() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getTableTypes() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getTypeInfo() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean supportsResultSetType(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean ownUpdatesAreVisible(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean ownDeletesAreVisible(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean ownInsertsAreVisible(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean othersUpdatesAreVisible(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean othersDeletesAreVisible(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean othersInsertsAreVisible(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean updatesAreDetected(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean deletesAreDetected(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean insertsAreDetected(int type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsBatchUpdates() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean supportsSavepoints() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsNamedParameters() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsMultipleOpenResults() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsGetGeneratedKeys() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean supportsResultSetHoldability(int holdability) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public int getResultSetHoldability() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int getDatabaseMajorVersion() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int getDatabaseMinorVersion() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int getJDBCMajorVersion() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int getJDBCMinorVersion() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int getSQLStateType() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public boolean locatorsUpdateCopy() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean supportsStatementPooling() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public RowIdLifetime getRowIdLifetime() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public ResultSet getClientInfoProperties() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean generatedKeyAlwaysReturned() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public Object unwrap(Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean isWrapperFor(Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
}
