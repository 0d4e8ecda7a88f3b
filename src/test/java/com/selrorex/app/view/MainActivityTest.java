package com.selrorex.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.selrorex.app.App;
import com.selrorex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app's start: the launcher intent that the manifest declares, through the real App. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof App);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launcherStartShowsMainScreenWithDrawnTitle() {
        MainActivity activity = launch().get();
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals(activity.getString(R.string.app_name).toUpperCase(), title.getText().toString());
        StyleSpan[] spans = ((Spanned) title.getText()).getSpans(0, title.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(0, ((Spanned) title.getText()).getSpanStart(spans[0]));
        assertEquals(3, ((Spanned) title.getText()).getSpanEnd(spans[0]));
        assertFalse((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }
}
