/*
 * A marker type: onShowView with it opens the dialog under dialog_premium.
 */
package com.selrorex.view;

public interface PremiumView {
}
