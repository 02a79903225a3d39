/*
 * Holds a country's code, name and mobile code in mutable fields. Its ordering value and hash code
 * are fixed at 0, so BaseEntity.compareTo reports any two countries as equal in order.
 */
package com.quabetia.imfriends.entity;

public class Country extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mCode;
	private String mName;
	private String mMobileCode;

	public Country(String code, String name, String mobileCode) {
		mCode = code;
		mName = name;
		mMobileCode = mobileCode;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getMobileCode() {
		return mMobileCode;
	}

	public void setMobileCode(String mobileCode) {
		mMobileCode = mobileCode;
	}

	@Override
	protected long getCompareValue() {
		return 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}
}
