/*
 * Plain holder of a display name and its index letter, filled through setters; both stay null
 * until set.
 */
package com.util;

/**
 * 按拼音首字母排序的一项 (a bank in BankSortActivity): the name shown and its sort letter, "A".."Z"
 * or "#".
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
