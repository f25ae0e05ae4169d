/*
 * Checks MainActivity under Robolectric on a fresh start: the unsent-records fragment is attached,
 * only the empty message shows, and each of the three buttons starts its own screen.
 */
package com.eldetro.covid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eldetro.covid2.fragments.ListDecesNoSendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheUnsentListAndOpensEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ListDecesNoSendFragment fragment = (ListDecesNoSendFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.listDecesNoSend);
        assertNotNull(fragment);
        // The empty message must be visible and the sent list gone on a fresh start; a layout that
        // swaps these defaults fails here.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listDecesEnvoye).getVisibility());

        // The two arrays pair by index, so button i must start screen i; a new button needs an
        // entry at the same position in both.
        int[] boutons = {R.id.btnnaiss, R.id.btndeces, R.id.btnsavoir};
        Class<?>[] ecrans = {EnregNaissActivity.class, EnregDecesActivity.class, SavoirActivity.class};
        for (int i = 0; i < boutons.length; i++) {
            activity.findViewById(boutons[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each turn reads
            // only its own click's intent; a click that starts nothing gives null and fails at
            // getComponent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ecrans[i].getName(), intent.getComponent().getClassName());
        }
    }
}
