package com.selrorex.app.view;

import android.support.v4.app.Fragment;

/**
 * Main screen's content for a premium user.
 */
public final class MainPremiumFragment extends Fragment {
}
