package com.calbedor.newtourongsu.firststart;

/**
 * Implementers are told the index of the view that became current.
 */
public interface OnViewChangeListener {
	/**
	 * 视图切换时的回调
	 * 
	 * @param viewIndex
	 *            当前view对应的编号
	 */
	public void OnViewChange(int viewIndex);
}
