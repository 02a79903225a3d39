/*
 * Lets StringFilter read items by index: getCount bounds the positions, and getName gives the text
 * matched for the object at the same position.
 */
package com.quabetia.imfriends.common;

public abstract class StringFilterAdapter<T> {

	public StringFilterAdapter() {
	}

	public abstract T getObject(int position);
	
	public abstract String getName(int position);

	public abstract int getCount();

}
