/*
 * getViewSize receives a new width and height, an old width and an int array; onGlobalLayout takes
 * nothing.
 */
package com.calbedor.view;

public interface SizeCallBack {
	void getViewSize(int w, int h, int oldw, int[] width);
	
	void onGlobalLayout();
}
