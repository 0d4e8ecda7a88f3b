/*
 * A marker type: onShowView with it opens the disconnect dialog.
 */
package com.selrorex.view;

public interface DisconnectView {
}
