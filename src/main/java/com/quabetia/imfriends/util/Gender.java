/*
 * Lists three genders with the display text that toString returns. getValueArray gives those texts
 * in declaration order (Male, Female, Other), and fromString maps text back without regard to
 * case, falling back to OTHER.
 */
package com.quabetia.imfriends.util;

import android.annotation.SuppressLint;

public enum Gender {
	
	MALE("Male"),
	FEMALE("Female"),
	OTHER("Other");
	
	private String mValue;
	
	private Gender(String value) {
		this.mValue = value;
	}
	
	@Override
	public String toString() {
		return mValue;
	}
	
	public static String[] getValueArray() {
		Gender[] values = Gender.values();
		String[] result = new String[values.length];
		int i = 0;
		for (Gender gender : values) {
			result[i] = gender.toString();
			++i;
		}
		return result;
	}
	
	@SuppressLint("DefaultLocale")
	public static Gender fromString(String value) {
		for (Gender gender : Gender.values()) {
			if (gender.toString().toLowerCase().equals(value.toLowerCase())) {
				return gender;
			}
		}
		return OTHER;
	}
}
