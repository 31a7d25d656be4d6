/*
 * Holds the fragment class for one tab; its arguments are always null.
 */
package com.bratetra.ui.base;

import android.os.Bundle;

final class TabInfo {
    final Bundle args;
    final Class<?> fragmentClass;
    TabInfo (Class<?> clazz) {
	this.fragmentClass = clazz;
	this.args = null;
    }
}
