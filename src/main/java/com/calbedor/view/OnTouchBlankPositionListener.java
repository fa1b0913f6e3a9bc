/*
 * Declares a single no-argument callback that returns a boolean.
 */
package com.calbedor.view;

public interface OnTouchBlankPositionListener {
	public boolean onTouchBlankPosition();
}
