/*
 * Plain holder for one app's icon, label and package name.
 */
package com.pridarex.common;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	public Drawable icon;
	public String   label;
	public String   packageName;
}
