/*
 * Holds public references to seven TextViews and one ImageView for one displayed item, with no
 * behaviour of its own.
 */
package com.calbedor.newtourongsu.models;

import android.widget.ImageView;
import android.widget.TextView;

public class BabyHolder {
	public TextView productName,company,startPrice,yieldRate,condition;
	public ImageView productPic;
	public TextView briefIntro;
	public TextView time;
}
