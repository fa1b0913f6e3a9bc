/*
 * Orders FinanceModel objects by profitrate, from low to high.
 */
package com.util;

import com.calbedor.newtourongsu.models.FinanceModel;

import java.util.Comparator;

public class CompareAmountUtil implements Comparator<FinanceModel> {

	@Override
	public int compare(FinanceModel obj, FinanceModel obj1) {
		// Scaling by 100 before truncating keeps two decimals: 3.456 becomes 345, and rates under
		// 0.01 apart compare as equal.
		Integer obj_one = new Integer((int)(obj.profitrate*100));
		Integer obj_two = new Integer((int)(obj1.profitrate*100));
		return obj_one.compareTo(obj_two);

	}

}
