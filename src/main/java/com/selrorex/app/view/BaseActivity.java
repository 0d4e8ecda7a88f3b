package com.selrorex.app.view;

import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: it answers onShowView requests that a screen does not handle, swaps
 * fragments and colors the status bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shows the view that clazz names. The base shows none and returns false.
     */
    public boolean onShowView(@NonNull Class<?> clazz, Object... args) {
        return false;
    }

    /**
     * Puts a new fragment of the class into the container under the tag, in place of the one there.
     */
    protected void replaceFragment(@IdRes int containerId, @NonNull String tag, @NonNull Class<? extends Fragment> clazz) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, Fragment.instantiate(this, clazz.getName()), tag)
                .commit();
    }

    protected void setStatusBarColor(@ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
