/*
 * Orders SortModel items by their sort letters as plain strings, placing every "#" item after all
 * others.
 */
package com.util;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o2.getSortLetters().equals("#")) {
			return o1.getSortLetters().equals("#") ? 0 : -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
