/*
 * Orders FinanceModel objects by buyprice, from low to high, for use with sorting.
 */
package com.util;

import android.annotation.SuppressLint;

import com.calbedor.newtourongsu.models.FinanceModel;

import java.util.Comparator;

public class ComPareUitl implements Comparator<FinanceModel> {
	@SuppressLint("UseValueOf")
	@Override
	public int compare(FinanceModel obj, FinanceModel obj1) {
			// Casting to int drops the fraction, so prices of 10.2 and 10.9 both become 10 and
			// compare as equal.
			Integer obj_one = new Integer((int)obj.buyprice);
			Integer obj_two = new Integer((int)obj1.buyprice);
			return obj_one.compareTo(obj_two);		
	}
}
