package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.selrorex.app.view.BaseActivity;

/**
 * Base of the app's dialogs. They are shown and dismissed by tag, and their onShowView requests
 * are handed to the activity.
 */
public abstract class BaseDialog extends AppCompatDialogFragment {

    /**
     * Shows a new dialog of the class under the tag, unless the tag already holds one.
     */
    public static void show(@NonNull FragmentManager fragmentManager, @NonNull String tag, @NonNull Class<? extends BaseDialog> clazz) {
        if (null != fragmentManager.findFragmentByTag(tag)) {
            return;
        }
        try {
            clazz.newInstance().show(fragmentManager, tag);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void dismiss(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof BaseDialog) {
            dismiss((BaseDialog) fragment);
        }
    }

    public static void dismiss(@NonNull BaseDialog dialog) {
        dialog.dismissAllowingStateLoss();
    }

    public boolean onShowView(@NonNull Class<?> clazz, Object... args) {
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).onShowView(clazz, args);
    }
}
