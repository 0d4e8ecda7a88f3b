/*
 * A marker type: onShowView with it and a product id starts the premium subscription flow.
 */
package com.selrorex.view;

public interface SubscriptionView {
}
