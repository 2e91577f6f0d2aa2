/*
 * A plain holder: the constructor sets both public fields, which callers may change later.
 */
package com.milerix.aonegame.model;

/** One target of the share dialog: its label and icon. */
public class AoneShareDialogModel {
	public String name;
	public int icon;

	public AoneShareDialogModel(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}
}
