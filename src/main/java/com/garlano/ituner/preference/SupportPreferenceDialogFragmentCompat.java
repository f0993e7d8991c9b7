/*
 * Adds to a web-view preference dialog a cancel button and a positive button that opens an email
 * draft for support. The positive handler gathers the app name, version name, device maker and
 * model, and Android release into a formatted body. It addresses the draft to the constant
 * recipient and hands it to the system chooser, limited to mailto handlers. Instances come from
 * newInstance, which stores the preference key the base dialog uses to find its preference.
 */
package com.garlano.ituner.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.garlano.ituner.MyApplication;
import com.garlano.itunerlib.R;

import java.util.Locale;

public class SupportPreferenceDialogFragmentCompat extends WebViewPreferenceDialogFragmentCompat {
    public static final String COUNTRY_RADIO_EMAIL = "support@company.example";
    /**
     * The four %s slots are filled in order: app name, version name, manufacturer plus model, and
     * Android release. The trailing blank line separates these details from anything the user
     * types after them.
     */
    private static final String MESSAGE =
            "Application: %s\n" +
                    "Version: %s\n" +
                    "Device: %s\n" +
                    "Android version: %s\n\n";

    public static SupportPreferenceDialogFragmentCompat newInstance(String key) {
        final SupportPreferenceDialogFragmentCompat fragment = new SupportPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        // The base dialog fragment looks up its preference by this key, so a fragment built
        // without it has no preference to show.
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onPrepareDialogBuilder(@NonNull AlertDialog.Builder builder) {
        // Runs first so the web-view dialog setup is in place before these buttons are added.
        super.onPrepareDialogBuilder(builder);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton(android.R.string.cancel, negativeListener);
        DialogInterface.OnClickListener positiveListener = (new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String appName = getString(R.string.app_name);
                // For example, an app named "Tuner" gives the subject and chooser title "Tuner
                // Help".
                String subject = getString(R.string.app_name) + " Help";
                String message = String.format(Locale.US, MESSAGE,
                        appName,
                        MyApplication.getInstance().getVersionName(),
                        Build.MANUFACTURER + " " + Build.MODEL,
                        Build.VERSION.RELEASE
                );
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{COUNTRY_RADIO_EMAIL});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                // The SEND intent carries the recipient, subject and body, while this SENDTO
                // selector with an empty mailto: URI decides which apps can resolve it, so only
                // email clients are offered.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));
                intent.setSelector(selectorIntent);

                startActivity(Intent.createChooser(intent, subject));
            }
        });
        builder.setPositiveButton(R.string.TRANS_SUPPORT_POSITIVE, positiveListener);
    }
}
