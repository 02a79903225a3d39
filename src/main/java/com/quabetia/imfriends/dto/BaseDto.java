/*
 * Base for serializable DTOs that are ordered by a long value each subclass supplies, with larger
 * values first.
 */
package com.quabetia.imfriends.dto;

import java.io.Serializable;

public abstract class BaseDto implements Comparable<BaseDto>, Serializable {
	private static final long serialVersionUID = 1L;

	public BaseDto() {
		super();
	}

	@Override
	public int compareTo(BaseDto compareBaseDto) {
		// Subtracts this value from the other's, so larger values sort first. For example, 5
		// against 9 gives 4, placing the 9 first. Ties fall back to hash codes, and equal objects
		// with different values compare as 0.
		int result = (int) (compareBaseDto.getCompareValue() - getCompareValue());

		if (result == 0) {
			result = compareBaseDto.hashCode() - hashCode();
		} else if (equals(compareBaseDto)) {
			result = 0;
		}

		return result;
	}
	
	@Override
	public abstract boolean equals(Object obj);

	protected abstract long getCompareValue();
	
	@Override
	public abstract int hashCode();
}
