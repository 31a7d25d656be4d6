/*
 * When run, calls checkAccount on the MainActivity given at construction.
 */
package com.bratetra.ui;

final class MainRunnable implements Runnable {
	
	MainRunnable(MainActivity parent) {
		this.activity = parent;
	}
	@Override
	public final void run() {
		activity.checkAccount();
	}
final MainActivity activity;
}
