/*
 * Callbacks from DownLoadAPK: total length, running byte count, then failure or success.
 */
package com.calbedor.view;

public interface LoadApkListener {
	void progressSize(int size);
	void progressChange(int size);
	void loadError();
	void loadSucces();
}
