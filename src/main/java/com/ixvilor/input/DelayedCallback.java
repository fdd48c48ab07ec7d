/*
 * Runnable that waits GameUtils.randomInt(800, 1200) milliseconds, then reports true to a
 * ToggleListener; OnlineService runs it on a new thread, and an interrupt only shortens the wait.
 */
package com.ixvilor.input;

import com.ixvilor.ultimatesquares.ToggleListener;

class DelayedCallback implements Runnable {
	final OnlineService service;
	final ToggleListener callback;
	
	DelayedCallback(OnlineService service, ToggleListener callback) {
		this.service = service;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(GameUtils.randomInt(800, 1200));
		} catch (InterruptedException e) {}
		if(callback != null) {
			callback.onChanged(true);
		}
	}
}
