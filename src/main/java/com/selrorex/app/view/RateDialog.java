/*
 * The rate dialog, as a BaseDialog that implements RateView without members of its own.
 */
package com.selrorex.app.view;

import com.selrorex.view.BaseDialog;
import com.selrorex.view.RateView;

public final class RateDialog extends BaseDialog implements RateView {
}
