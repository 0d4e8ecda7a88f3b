/*
 * A marker type: onShowView with it opens the dialog under dialog_remove_timer_referrer.
 */
package com.selrorex.view;

public interface RemoveTimerReferrerView {
}
