/*
 * Declares a member-less class with only a package-private no-argument constructor.
 */
package com.dratara.launcher.shortcut;

class EmptyHolder {
	EmptyHolder() {
	}
}
