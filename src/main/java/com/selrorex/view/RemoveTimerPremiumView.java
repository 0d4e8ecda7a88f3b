/*
 * A marker type: onShowView with it and a product id starts a subscription purchase.
 */
package com.selrorex.view;

public interface RemoveTimerPremiumView {
}
