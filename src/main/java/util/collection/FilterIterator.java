/*
 * Yields only the items of a wrapped iterator that the filter accepts. hasNext looks ahead by
 * pulling the next accepted item into lastCheckedItem with hasCheckedItem set, and next hands that
 * item back before it pulls any more; remove does nothing.
 */
package util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

import util.Filter;

public class FilterIterator<T> implements Iterator<T>{

	private Filter<T>  filter   = null;
	private Iterator<T> iterAux = null;
	private T			lastCheckedItem = null;
	private boolean		hasCheckedItem = false;
	
	public FilterIterator(Iterator<T> iterator ,Filter<T> filter){
		this.iterAux = iterator;
		this.filter = filter;
	}
	
	@Override
	public boolean hasNext() {
		if(hasCheckedItem)
			return true;
		
		if(!iterAux.hasNext())
			return false;
		
		try{
			// If the source runs out while searching, it throws NoSuchElementException, which
			// becomes false here.
			lastCheckedItem = next();
			hasCheckedItem = true;
			return true;
		}catch(NoSuchElementException e){
			return false;
		}
	}

	@Override
	public T next() {
		if(hasCheckedItem){
			T temp = lastCheckedItem; 
			lastCheckedItem = null;
			hasCheckedItem = false;
			return temp;
		}
		T temp;
		while(true){
			temp = iterAux.next();
			
			if(filter.accept(temp))
				return temp;
		}
	}

	/**
	 * This iterator dosen't support remove and this method does nothing
	 */
	@Override
	public void remove() {}
}
