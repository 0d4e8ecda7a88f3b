/*
 * A connecting dialog whose behavior all comes from BaseDialog, which it extends.
 */
package com.selrorex.app.view;

import com.selrorex.view.BaseDialog;

public final class ConnectingDialog extends BaseDialog {
}
