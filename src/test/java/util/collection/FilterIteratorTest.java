/*
 * Checks that FilterIterator yields only the items its Filter accepts, in source order, and that
 * calling hasNext more than once neither skips nor repeats an item.
 */
package util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import util.Filter;

public class FilterIteratorTest {

	/**
	 * MapUtilTest reuses this as a value filter. A null element would throw on unboxing.
	 */
	static final Filter<Integer> EVEN = new Filter<Integer>() {
		public boolean accept(Integer _objToCheck) {
			return _objToCheck % 2 == 0;
		}
	};

	@Test
	public void givesOnlyAcceptedItemsInOrder() {
		FilterIterator<Integer> iter = new FilterIterator<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7).iterator(), EVEN);
		List<Integer> seen = new ArrayList<Integer>();
		while (iter.hasNext()) {
			// A second hasNext() must not skip the item read ahead by the first.
			assertTrue(iter.hasNext());
			seen.add(iter.next());
		}
		// From 1 to 7 only 2, 4 and 6 pass, and they keep their order.
		assertEquals(Arrays.asList(2, 4, 6), seen);
		assertFalse(iter.hasNext());
	}
}
