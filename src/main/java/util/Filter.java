package util;

/**
 * Decides which objects a FilterIterator or MapUtil.copyMapFiltered keeps. The library's caller
 * hands in the implementations.
 */
public interface Filter<T> {

	/**
	 * Returns true to keep the object; false drops it.
	 */
	public boolean accept(T _objToCheck);
}
