/*
 * Callback contract with one success method and one failure method.
 */
package com.lornera.elementlib.control.listener;

public interface SuccessListener {
    public void Success();

    public void fail();
}
