package com.eldetro.covid2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * Test helper: the phone's side as Robolectric stands in for it (permissions, one active SIM, the
 * SMS that went out, the answer to the dialog on screen).
 */
final class Phone {
    /**
     * One subscription id serves both the fake SIM and the SmsManager lookups, so lastSms only
     * sees messages sent through that id.
     */
    private static final int SIM = 1;

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the activity as a phone with both permissions granted and one active SIM. */
    static <T extends Activity> T startReady(Class<T> type) {
        // Permissions are granted before the activity is set up, so it has them from creation on.
        grantPermissions();
        T activity = Robolectric.setupActivity(type);
        // The SIM is added only after setup, so only code that runs after the start sees it.
        insertSim(activity);
        return activity;
    }

    static void insertSim(Activity activity) {
        shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(SIM).buildSubscriptionInfo());
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(SIM)).getLastSentTextMessageParams();
    }

    static ShadowSmsManager.TextMultipartParams lastMultipartSms() {
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(SIM)).getLastSentMultipartTextMessageParams();
    }

    /** The intent as another process gets it from startActivity: written to a Parcel and read back. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewind to the start, or the read would begin past the written data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Clicks the button of that label (positive or negative) on the latest dialog. */
    static void answer(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 and button2 are the positive and negative dialog buttons.
        for (int id : new int[] {android.R.id.button1, android.R.id.button2}) {
            Button button = dialog.findViewById(id);
            if (label.contentEquals(button.getText())) {
                button.performClick();
                // Run what the click posted to the main looper before the caller checks the
                // result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Neither button's text matched the label exactly.
        throw new AssertionError("no button " + label);
    }
}
