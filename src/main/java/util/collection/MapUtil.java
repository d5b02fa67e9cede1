/*
 * Compares two string-keyed maps value by value through an ObjectCompare, and copies entries into
 * a target map through optional key and value Filters, with keys walked by a FilterIterator.
 */
package util.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import util.Filter;
import util.ObjectCompare;

public class MapUtil {

	public static <V1,V2> boolean compareMaps(Map<String,V1> map1,Map<String,V2> map2,ObjectCompare<V1,V2> objComparer){		
		if(map1==map2 || (map1.isEmpty() && map2.isEmpty())) return true;
		
		Set<String> keys = map1.keySet();		
		// Equal sizes plus every map1 key being present in map2 means the key sets match, so one
		// direction is enough; the loop stops at the first failure.
		if(keys.size()!=map2.size()) return false;
							
		boolean found = true;
		Iterator<String> iter = keys.iterator();
		String key;
		while(iter.hasNext() && found){
			key = iter.next();
			found = map2.containsKey(key) && objComparer.compare(map1.get(key), map2.get(key));
		}
		
		return found;
	}
		
	public static <K,V> Map<K,V> copyMapFiltered(Map<K,V> fromMap,Map<K,V> toMap,Filter<K> keyFilter,Filter<V> valueFilter){
		if(keyFilter==null)
			keyFilter = new Filter<K>(){
				public boolean accept(K _objToCheck) {
					return true;
				}			
			};
		
		
		FilterIterator<K> keyIter = new FilterIterator<K>(fromMap.keySet().iterator(), keyFilter);
		
		K key;
		V value;
		while(keyIter.hasNext()){
			key = keyIter.next();
			value = fromMap.get(key);
			if(valueFilter==null || valueFilter.accept(value))
				toMap.put(key, value);
		}
			
		return toMap;
	}
}
