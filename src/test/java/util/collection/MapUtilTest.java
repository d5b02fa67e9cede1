/*
 * Checks MapUtil.compareMaps, which matches values of two different types through an
 * ObjectCompare, and MapUtil.copyMapFiltered, whose key filter and value filter may each be null.
 */
package util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import util.Filter;
import util.ObjectCompare;

public class MapUtilTest {

	/**
	 * An Integer matches a String when its decimal text is equal to it, so 1 matches "1".
	 */
	static final ObjectCompare<Integer, String> SAME_NUMBER = new ObjectCompare<Integer, String>() {
		public boolean compare(Integer obj1, String obj2) {
			return obj1.toString().equals(obj2);
		}
	};

	/**
	 * Takes keys and values in alternating order, and the keys must be Strings. With an odd count,
	 * the last key has no value and indexing throws. The value cast is unchecked and takes its
	 * type from the caller's target.
	 */
	static <V> Map<String, V> map(Object... keysAndValues) {
		Map<String, V> map = new HashMap<String, V>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			@SuppressWarnings("unchecked")
			V value = (V) keysAndValues[i + 1];
			map.put((String) keysAndValues[i], value);
		}
		return map;
	}

	@Test
	public void compareMapsComparesKeysAndValues() {
		Map<String, Integer> numbers = map("a", 1, "b", 2);
		assertTrue(MapUtil.compareMaps(numbers, map("a", "1", "b", "2"), SAME_NUMBER));
		// The maps fail to match when one value differs under the same keys, and also when one key
		// differs with the same values.
		assertFalse(MapUtil.compareMaps(numbers, map("a", "1", "b", "3"), SAME_NUMBER));
		assertFalse(MapUtil.compareMaps(numbers, map("a", "1", "c", "2"), SAME_NUMBER));
		assertTrue(MapUtil.compareMaps(map(), map(), SAME_NUMBER));
	}

	@Test
	public void copyMapFilteredAppliesKeyAndValueFilters() {
		Map<String, Integer> from = map("a", 1, "b", 2, "c", 3);
		Filter<String> notB = new Filter<String>() {
			public boolean accept(String _objToCheck) {
				return !"b".equals(_objToCheck);
			}
		};
		Map<String, Integer> to = new HashMap<String, Integer>();
		// A null filter passes everything on its side. Dropping key "b" keeps a and c, EVEN keeps
		// only b=2, and two nulls copy all.
		assertEquals(map("a", 1, "c", 3), MapUtil.copyMapFiltered(from, to, notB, null));
		assertEquals(map("b", 2), MapUtil.copyMapFiltered(from, new HashMap<String, Integer>(), null, FilterIteratorTest.EVEN));
		assertEquals(from, MapUtil.copyMapFiltered(from, new HashMap<String, Integer>(), null, null));
	}
}
