/*
 * Handler contract receiving a string payload plus a CallBackFunction for passing string data.
 */
package org.sellerix.library.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
}
