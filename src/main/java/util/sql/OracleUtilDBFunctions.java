/*
 * Implements UtilDBFunctions for Oracle, using one instance built in the static initializer. The
 * blob methods turn a column-to-value map into a WHERE clause of "col = ?" terms joined by "and",
 * bind the values as strings, and read or overwrite the blob in the first matching row; the
 * single-key overloads wrap their pair in a map and delegate. The accent-insensitive methods fill
 * one SQL fragment template that the caller embeds and binds.
 */
package util.sql;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.BLOB;

import org.jboss.resource.adapter.jdbc.WrappedResultSet;

import util.StringUtil;

public class OracleUtilDBFunctions implements UtilDBFunctions{

	private static OracleUtilDBFunctions instance = null;
	private static final String Q_IGNORE_ACCENTS_QUERY = " TRANSLATE (UPPER(@field_name),'ÁÉÍÓÚÀÈÌÒÙÇÃÂ','AEIOUAEIOUCAA') LIKE '@start'||" +
			" TRANSLATE (UPPER (?),'ÁÉÍÓÚÀÈÌÒÙÇÃÂ','AEIOUAEIOUCAA') || '@end' ";
	
	static{
		instance = new OracleUtilDBFunctions();		
	}
	
	public static OracleUtilDBFunctions getInstance() {		
		return instance;
	}

	private OracleUtilDBFunctions() {		
	}

	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#getBlobByID(java.sql.Connection, java.lang.String, java.util.HashMap, java.lang.String)
	 */
	public byte[] getBlobByID (Connection con, String tableName, HashMap<String, String> fieldName, String fieldBlob) throws SQLException {
		byte[] blobData = null;
		PreparedStatement ps = null;
		String whereStr = "";
		String whereCond = "";
		List<String> whereValues = new ArrayList<String>();
		Iterator<String> it = fieldName.keySet().iterator(); 
		Iterator<String> itVal = fieldName.values().iterator();
		try {
			// Keys and values of the same HashMap iterate in matching order, so the Nth bound
			// value pairs with the Nth column; {ID=7, TYPE=A} might give " ID = ? and  TYPE = ?".
			while (it.hasNext() && itVal.hasNext()) {
				whereStr = whereStr + whereCond + " " + it.next().toString() + " = ?";
				whereValues.add(itVal.next().toString());
				whereCond = " and ";
			}
			// Table and column names go into the SQL text as given; only the values are bound.
			String getBlobQuery = "SELECT " + fieldBlob + " FROM " + tableName + " WHERE " + whereStr;
			ps= con.prepareStatement(getBlobQuery);
			for (int i = 0; i < whereValues.size(); i++) {
				ps.setString(i + 1, whereValues.get(i));
			}
			ResultSet rs = ps.executeQuery();
			if (rs != null && rs.next()) {
				Blob blob = rs.getBlob(1);
				if (blob != null) {
					// Blob positions start at 1, so this copies the whole value of the first row
					// only; a null column, or no matching row, leaves the result null.
					blobData = blob.getBytes(1,(int)blob.length());
				}
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			try{ps.close();}catch(Throwable e){}
		}
		return blobData;
	}

	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#getBlobByID(java.sql.Connection, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public byte[] getBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob) throws SQLException {
		HashMap<String, String> fieldNameMap = new HashMap<String,String>();
		fieldNameMap.put(fieldName, idValue);
		return getBlobByID(con, tableName, fieldNameMap, fieldBlob);
	}

	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#getErrorMessage(java.lang.String)
	 */
	public String getErrorMessage(String errorMessage) {
		String oracleMsg = StringUtil.subString("ORA-[0-9]+: (.*?)(ORA-(.*)|$)",errorMessage,1,Pattern.MULTILINE);
		return oracleMsg;
	}

	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#getInputArray(java.sql.Connection, java.lang.String, java.lang.String[])
	 */
	public Array getInputArray(Connection conn, String arrayName, String[] elemnts) throws SQLException{
	
		// The metadata's connection is taken as the physical Oracle connection, which
		// ArrayDescriptor and ARRAY need; arrayName names the SQL collection type.
		Connection oracleConn = conn.getMetaData().getConnection();
		ArrayDescriptor arrayDescriptor = ArrayDescriptor.createDescriptor( arrayName, oracleConn );
		 return new ARRAY( arrayDescriptor, oracleConn, elemnts );		
	}
	
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#ignoreAcentsQuery(java.lang.String)
	 */
	public String ignoreAcentsQuery(String fieldName){
		return replaceIgnoreAcentsQueryKeys("%", "%", fieldName);
	}
	
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#putBlobByID(java.sql.Connection, java.lang.String, java.util.HashMap, java.lang.String, byte[])
	 */
	public void putBlobByID(Connection con, String tableName, HashMap<String, String> fieldName, String fieldBlob, byte[] blobData) throws SQLException {
		PreparedStatement ps = null;
		 ResultSet rs = null;
		String whereStr = "";
		String whereCond = "";
		List<String> whereValues = new ArrayList<String>();
		Iterator<String> it = fieldName.keySet().iterator(); 
		Iterator<String> itVal = fieldName.values().iterator();
		try {
			while (it.hasNext() && itVal.hasNext()) {
				whereStr = whereStr + whereCond + " " + it.next().toString() + " = ?";
				whereValues.add(itVal.next().toString());
				whereCond = " and ";
			}
			// FOR UPDATE locks the matched rows until the caller's transaction ends, so the blob
			// can be rewritten in place.
			String putBlobQuery = "SELECT " + fieldBlob + " FROM " + tableName + " WHERE " + whereStr + " FOR UPDATE " ;
			ps = con.prepareStatement(putBlobQuery);
			for (int i = 0; i < whereValues.size(); i++) {
				ps.setString(i + 1, whereValues.get(i));
			}
			rs = ps.executeQuery();
			if (rs.next()) {				
				// Getting the Oracle BLOB requires unwrapping the JBoss result-set wrapper to an
				// OracleResultSet.
				BLOB blob = ((OracleResultSet)((WrappedResultSet)rs).getUnderlyingResultSet()).getBLOB(1);
				if(blob != null && blobData != null){
					// Truncating to zero first means no tail of a longer old value remains after
					// the shorter new bytes are written; a null blob or null data writes nothing.
					blob.trim(0);
					OutputStream outstream = blob.getBinaryOutputStream();
					try {
						outstream.write(blobData);
						outstream.flush();
					} finally {
						outstream.close();
					}
				}
				
			} else {
				System.out.println("Nao encontrou o registo ");
			}
		} catch (SQLException e) {			
			throw e;
		} catch (IOException e) {
			// A write failure reaches the caller, as the blob may be partly written.
			throw new SQLException(e);
		} finally {
			try{
				ps.close();
				rs.close();
			}catch(Throwable e){}			
		}

	}
	
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#putBlobByID(java.sql.Connection, java.lang.String, java.lang.String, java.lang.String, java.lang.String, byte[])
	 */
	public void putBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob, byte[] blobData) throws SQLException {
		HashMap<String, String> fieldNameMap = new HashMap<String,String>();
		fieldNameMap.put(fieldName, idValue);
		putBlobByID(con, tableName, fieldNameMap, fieldBlob, blobData);
	}
	
	/**
	 * The field name is substituted literally, while start and end go through replaceAll as
	 * regexes. Only "%" and "" reach here, so startsWithIgnoreAcentsQuery yields LIKE ''|| ... ||
	 * '%', where Oracle's empty-string concatenation adds nothing.
	 */
	private String replaceIgnoreAcentsQueryKeys(String start,String end,String fieldName){
		String query = new String(Q_IGNORE_ACCENTS_QUERY);
		
		query = query.replace("@field_name",fieldName);
		query = query.replaceAll("@start",start);
		return query.replaceAll("@end",end);		
	}
	
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#startsWithIgnoreAcentsQuery(java.lang.String)
	 */
	public String startsWithIgnoreAcentsQuery(String fieldName){
		return replaceIgnoreAcentsQueryKeys("", "%", fieldName);	
	}

}
