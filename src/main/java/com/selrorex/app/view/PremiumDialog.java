/*
 * The premium dialog, as a BaseDialog that implements PremiumView without members of its own.
 */
package com.selrorex.app.view;

import com.selrorex.view.BaseDialog;
import com.selrorex.view.PremiumView;

public final class PremiumDialog extends BaseDialog implements PremiumView {
}
