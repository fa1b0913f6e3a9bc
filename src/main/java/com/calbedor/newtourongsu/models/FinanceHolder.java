/*
 * Holds the bank ImageView and six TextViews of one displayed finance item.
 */
package com.calbedor.newtourongsu.models;

import android.widget.ImageView;
import android.widget.TextView;

public class FinanceHolder {
	public ImageView bankImag;
	public TextView bankName,yieldRate,condition,finance_bk,commitNum,serialNum;
}
