/*
 * A marker type: onShowView with it opens the dialog under dialog_rate.
 */
package com.selrorex.view;

public interface RateView {
}
