package com.selrorex.app.view;

import com.selrorex.view.SettingsView;

/**
 * Settings screen.
 */
public final class SettingsActivity extends BaseActivity implements SettingsView {
}
