/*
 * A marker type: onShowView with it starts SettingsActivity instead of a dialog.
 */
package com.selrorex.view;

public interface SettingsView {
}
