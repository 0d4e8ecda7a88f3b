/*
 * The disconnect dialog, as a BaseDialog that implements DisconnectView without members of its
 * own.
 */
package com.selrorex.app.view;

import com.selrorex.view.BaseDialog;
import com.selrorex.view.DisconnectView;

public final class DisconnectDialog extends BaseDialog implements DisconnectView {
}
