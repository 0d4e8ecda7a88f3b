package com.selrorex.app.view;

import android.support.v4.app.Fragment;

/**
 * Main screen's content for a trial user.
 */
public final class MainTrialFragment extends Fragment {
}
