/*
 * Single no-argument callback; InternetPopu implements it and hands itself to BabyAdapter.
 */
package com.calbedor.view;

public interface DataListener {
	void change();
}
