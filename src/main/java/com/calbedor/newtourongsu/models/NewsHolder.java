/*
 * Final holder for the title, intro, image and collect views of one news item.
 */
package com.calbedor.newtourongsu.models;

import android.widget.ImageView;
import android.widget.TextView;

public final class NewsHolder {
	public TextView title;
	public TextView briefIntro;
	public ImageView img;
	public TextView collect;
}
