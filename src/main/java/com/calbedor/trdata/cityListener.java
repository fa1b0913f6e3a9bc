/*
 * One-method callback interface that hands a View to its implementer.
 */
package com.calbedor.trdata;

import android.view.View;

public interface cityListener {
	public void setCityView(View V);
}
