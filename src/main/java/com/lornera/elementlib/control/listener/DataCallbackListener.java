/*
 * Callback contract that receives a status code and a result object.
 */
package com.lornera.elementlib.control.listener;

public interface DataCallbackListener {
	void processData(int statusCode, Object paramObject);
}
