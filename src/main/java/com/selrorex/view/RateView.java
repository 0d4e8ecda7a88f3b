package com.selrorex.view;

/**
 * Names a view for onShowView.
 */
public interface RateView {
}
