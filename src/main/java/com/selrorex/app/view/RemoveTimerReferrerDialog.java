/*
 * The referrer dialog, as a BaseDialog that implements RemoveTimerReferrerView without members of
 * its own.
 */
package com.selrorex.app.view;

import com.selrorex.view.BaseDialog;
import com.selrorex.view.RemoveTimerReferrerView;

public final class RemoveTimerReferrerDialog extends BaseDialog implements RemoveTimerReferrerView {
}
