/*
 * Implements UtilDBFunctions for PostgreSQL, using one instance built in the static initializer.
 * The blob column holds a large-object OID. Reads open the object named by the first matching row
 * and copy its bytes. Writes store the bytes in a new large object, point the matching rows at it,
 * and unlink the rows' former OIDs that no row still references. WHERE clauses are built from a
 * column-to-value map as "col = ?" terms, and the single-key overloads wrap their pair in a map
 * and delegate.
 */
package util.sql;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.postgresql.largeobject.LargeObjectManager;

public class PGUtilDBFunctions implements UtilDBFunctions{

	private static PGUtilDBFunctions instance = null;
	/**
	 * The same fragment as the Oracle class, so accent-insensitive LIKE gives the same matching on
	 * both databases.
	 */
	private static final String Q_IGNORE_ACCENTS_QUERY = " TRANSLATE (UPPER(@field_name),'ÁÉÍÓÚÀÈÌÒÙÇÃÂ','AEIOUAEIOUCAA')" +
			" LIKE '@start'||" +
			" TRANSLATE (UPPER (?),'ÁÉÍÓÚÀÈÌÒÙÇÃÂ','AEIOUAEIOUCAA') || '@end' ";
	static{
		instance = new PGUtilDBFunctions();
	}
	public static PGUtilDBFunctions getInstance(){
		return instance;
	}
	private PGUtilDBFunctions() {
	}

		
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#getBlobByID(java.sql.Connection, java.lang.String, java.util.HashMap, java.lang.String)
	 */
	public byte[] getBlobByID(Connection con,String tableName,HashMap<String,String> fieldName,String fieldBlob) throws SQLException {

		byte[] blobData = null;

		PreparedStatement ps = null;

		String whereStr = "";
		String whereCond = "";
		List<String> whereValues = new ArrayList<String>();
		
		Iterator<String> it = fieldName.keySet().iterator();
		
		try {
			// The large-object API works only inside a transaction, so auto-commit is turned off
			// and left off; the caller commits or rolls back.
			con.setAutoCommit(false);
			// The LargeObjectManager comes from the PostgreSQL connection under the JBoss wrapper,
			// so con must be such a wrapper.
			LargeObjectManager lobj = ((org.postgresql.PGConnection) 
					((org.jboss.resource.adapter.jdbc.WrappedConnection) con).getUnderlyingConnection()).getLargeObjectAPI();
	
			while (it.hasNext()) {
				String fieldNameKey = it.next().toString();
				whereStr = whereStr + whereCond + " " + fieldNameKey + " = ?";
				// String.valueOf turns a null value into the text "null".
				whereValues.add(String.valueOf(fieldName.get(fieldNameKey)));
				whereCond = " and ";
			}
	
			String getBlobQuery = "SELECT " + fieldBlob + " FROM " + tableName + " WHERE " + whereStr;
			ps= con.prepareStatement(getBlobQuery);
			// values are sent untyped so they are coerced like quoted literals
			for (int i = 0; i < whereValues.size(); i++) {
				ps.setObject(i + 1, whereValues.get(i), Types.OTHER);
			}
			ResultSet rs = ps.executeQuery();
			if (rs != null && rs.next()) {
				// An OID of zero or less, or a SQL NULL, which getInt reads as 0, means there is
				// no object and leaves the result null.
				int oid = rs.getInt(1);
				if (oid > 0) {
					org.postgresql.largeobject.LargeObject obj = lobj.open(oid,
							org.postgresql.largeobject.LargeObjectManager.READ);
					// The whole object is read in one call into an array sized from obj.size().
					blobData = new byte[obj.size()];
					obj.read(blobData, 0, obj.size());
					obj.close();    
				}
                rs.close();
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
	public byte[] getBlobByID(Connection con,String tableName,String fieldName,String idValue,String fieldBlob) throws SQLException {
		HashMap<String,String> fieldNameMap = new HashMap<String,String>();
		fieldNameMap.put(fieldName, idValue); 
		return getBlobByID(con, tableName, fieldNameMap, fieldBlob);
	}
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#getErrorMessage(java.lang.String)
	 */
	public String getErrorMessage(String errorMessage) {		
		// Returned unchanged: no vendor prefix is stripped here.
		return errorMessage;
	}

	
	/*
	 * (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#getInputArray(java.sql.Connection, java.lang.String, java.lang.String[])
	 */
	public Array getInputArray(Connection conn, String arrayName, String[] elemnts) throws SQLException{
		// Built on the physical connection that the metadata reports: the JBoss wrapper has no createArrayOf.
		return conn.getMetaData().getConnection().createArrayOf(arrayName, elemnts);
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
	public void putBlobByID(Connection con,String tableName,HashMap<String,String> fieldName,String fieldBlob,byte[] blobData) throws SQLException{

		PreparedStatement ps = null;
		
		String whereStr = "";
		String whereCond = "";
		List<String> whereValues = new ArrayList<String>();
		
		Iterator<String> it = fieldName.keySet().iterator();
		try{
			con.setAutoCommit(false);

			while (it.hasNext()) {
				String fieldNameKey = it.next().toString();
				whereStr = whereStr + whereCond + " " + fieldNameKey + " = ?";
				whereValues.add(String.valueOf(fieldName.get(fieldNameKey)));
				whereCond = " and ";
			}
			// The new OID binds to parameter 1 of this statement, so the WHERE values shift to
			// start at 2.
			String putBlobQuery = "update " + tableName + " set " + fieldBlob + " = ? where " + whereStr;
			org.postgresql.largeobject.LargeObjectManager lobj = ((org.postgresql.PGConnection) 
					  ((org.jboss.resource.adapter.jdbc.WrappedConnection) con).getUnderlyingConnection()).getLargeObjectAPI();

				// The large objects that the rows hold now; those that no row holds after the update are unlinked.
				ps = con.prepareStatement("select distinct " + fieldBlob + " from " + tableName + " where " + whereStr);
				for (int i = 0; i < whereValues.size(); i++) {
					ps.setObject(i + 1, whereValues.get(i), Types.OTHER);
				}
				// Old OIDs are kept as strings and sent back later with ?::oid casts; null columns
				// are skipped.
				List<String> oldOids = new ArrayList<String>();
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					if (rs.getString(1) != null) oldOids.add(rs.getString(1));
				}
				ps.close();
				// The new object is written before the update so the rows never point at an empty
				// object; blobData must not be null, because its length is read.
				int oid = lobj.create(org.postgresql.largeobject.LargeObjectManager.READ | org.postgresql.largeobject.LargeObjectManager.WRITE);
				org.postgresql.largeobject.LargeObject obj = lobj.open(oid, org.postgresql.largeobject.LargeObjectManager.WRITE);
				obj.write(blobData,0,blobData.length);
				obj.close();
				ps = con.prepareStatement(putBlobQuery);
				ps.setInt(1, oid);
				// values are sent untyped so they are coerced like quoted literals
				for (int i = 0; i < whereValues.size(); i++) {
					ps.setObject(i + 2, whereValues.get(i), Types.OTHER);
				}
			    // If no row matched, the fresh object is deleted so that it is not left
			    // unreferenced.
			    if (ps.executeUpdate() == 0) lobj.delete(oid);
			    ps.close();
			    // Joining pg_largeobject_metadata limits lo_unlink to objects that exist, and the
			    // NOT EXISTS check keeps any OID that another row of the table still references.
			    // For example, row 7 moving from OID 1001 to 2002 unlinks 1001 unless another row
			    // holds it.
			    ps = con.prepareStatement("select lo_unlink(oid) from pg_largeobject_metadata where oid = ?::oid and not exists (select 1 from " + tableName + " where " + fieldBlob + " = ?::oid)");
			    for (String old : oldOids) {
			    	ps.setString(1, old);
			    	ps.setString(2, old);
			    	ps.executeQuery().close();
			    }
		}catch(SQLException e){
			throw e; 
		}finally{
			try{ps.close();}catch(Throwable e){}
		}	
	}
	
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#putBlobByID(java.sql.Connection, java.lang.String, java.lang.String, java.lang.String, java.lang.String, byte[])
	 */
	public void putBlobByID(Connection con,String tableName,String fieldName,String idValue,String fieldBlob,byte[] blobData) throws SQLException{
		HashMap<String,String> fieldNameMap = new HashMap<String,String>();
		fieldNameMap.put(fieldName, idValue);		
		putBlobByID(con, tableName, fieldNameMap, fieldBlob, blobData);
	}

	/**
	 * Fills the template the same way as the Oracle class: a literal field name, "%" or "" for the
	 * regex-replaced start and end tokens, and one ? left for the caller to bind.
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
