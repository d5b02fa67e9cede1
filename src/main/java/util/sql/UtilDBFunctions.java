package util.sql;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Database helpers that differ between database products. OracleUtilDBFunctions and
 * PGUtilDBFunctions implement them.
 */
public interface UtilDBFunctions {

	/**
	 * Reads the blob of the first row whose key columns (the map's keys) hold the map's values.
	 * Null where there is no such row or no blob.
	 */
	public byte[] getBlobByID(Connection con, String tableName, HashMap<String, String> fieldName, String fieldBlob) throws SQLException;

	/**
	 * As the map overload, with fieldName as the one key column and idValue as its value.
	 */
	public byte[] getBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob) throws SQLException;

	/**
	 * The part of a database error message that is worth showing to a user.
	 */
	public String getErrorMessage(String errorMessage);

	/**
	 * A SQL array of the named type holding the elements, to bind as a statement parameter.
	 */
	public Array getInputArray(Connection conn, String arrayName, String[] elemnts) throws SQLException;

	/**
	 * A condition on fieldName that matches, ignoring case and accents, a value bound to its one
	 * '?' anywhere in the field.
	 */
	public String ignoreAcentsQuery(String fieldName);

	/**
	 * Writes blobData as the blob of the row whose key columns (the map's keys) hold the map's
	 * values.
	 */
	public void putBlobByID(Connection con, String tableName, HashMap<String, String> fieldName, String fieldBlob, byte[] blobData) throws SQLException;

	/**
	 * As the map overload, with fieldName as the one key column and idValue as its value.
	 */
	public void putBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob, byte[] blobData) throws SQLException;

	/**
	 * As ignoreAcentsQuery, but the value must match at the start of the field.
	 */
	public String startsWithIgnoreAcentsQuery(String fieldName);
}
