/*
 * A marker type: onShowView with it and a product id starts an in-app purchase.
 */
package com.selrorex.view;

public interface RemoveTimerPurchaseView {
}
