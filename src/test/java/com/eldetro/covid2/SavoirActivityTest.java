/*
 * Checks SavoirActivity's toolbar under Robolectric: it carries the expected title, acts as the
 * support action bar with the up arrow shown, and its up arrow is handled with MainActivity as the
 * parent.
 */
package com.eldetro.covid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavoirActivityTest {

    @Test
    public void toolbarIsTheActionBarAndItsUpArrowLeadsBackToTheStart() {
        SavoirActivity activity = Robolectric.setupActivity(SavoirActivity.class);

        Toolbar toolbar = activity.findViewById(R.id.coronasavoir);
        // The title is compared as exact text, so a change in case or wording fails here.
        assertEquals("CORONA DETECT", toolbar.getTitle().toString());
        ActionBar actionBar = activity.getSupportActionBar();
        // Only the DISPLAY_HOME_AS_UP bit is tested; the other display-option bits may take any
        // value.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Robolectric does not move between tasks, so the up arrow is checked by the parent it
        // navigates to: handled, and MainActivity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // The parent is matched by fully qualified class name, so moving or renaming MainActivity
        // changes what is expected here.
        assertEquals(MainActivity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
