/*
 * Declares two send overloads for a string, one also taking a response callback.
 */
package org.sellerix.library.jsbridge;

public interface WebViewJavascriptBridge {

	public void send(String data);

	public void send(String data, CallBackFunction responseCallback);
}
