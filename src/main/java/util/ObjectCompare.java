package util;

/**
 * Tells whether two values count as equal, for MapUtil.compareMaps.
 */
public interface ObjectCompare<V1,V2> {

	/**
	 * True where obj1 and obj2 count as equal; the two types may differ.
	 */
	public boolean compare(V1 obj1, V2 obj2);
}
