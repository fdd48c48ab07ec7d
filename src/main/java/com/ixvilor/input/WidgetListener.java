/*
 * Callback notified with the widget activated by a touch or by fire.
 */
package com.ixvilor.input;

public interface WidgetListener {
	public void onWidgetActivated(Widget source);
}
