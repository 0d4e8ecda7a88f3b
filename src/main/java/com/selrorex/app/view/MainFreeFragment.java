package com.selrorex.app.view;

import android.support.v4.app.Fragment;

/**
 * Main screen's content for a free user.
 */
public final class MainFreeFragment extends Fragment {
}
