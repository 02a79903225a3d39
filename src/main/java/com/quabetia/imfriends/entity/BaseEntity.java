/*
 * Base for serializable entities that are ordered by a long value each subclass supplies, with
 * larger values first.
 */
package com.quabetia.imfriends.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Comparable<BaseEntity>, Serializable {
	private static final long serialVersionUID = 1L;

	public BaseEntity() {
		super();
	}

	@Override
	public int compareTo(BaseEntity compareBaseEntity) {
		// Subtracts this value from the other's: 5 against 9 gives 4, so the 9 sorts first. Ties
		// fall back to the hash-code difference, and objects that report equals compare as 0.
		int result = (int) (compareBaseEntity.getCompareValue() - getCompareValue());

		if (result == 0) {
			result = compareBaseEntity.hashCode() - hashCode();
		} else if (equals(compareBaseEntity)) {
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
