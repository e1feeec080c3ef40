/*
 * Single-method callback contract that accepts one string of data.
 */
package org.sellerix.library.jsbridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
