/*
 * Callback that receives a source object and an untyped parameter array.
 */
package com.ixvilor.input;

public interface ActionListener {
	public void onAction(Object source, Object[] parameters);
}
