/*
 * Shows a confirm/cancel AlertDialog on the given activity and runs a Runnable when the positive
 * button is pressed. Texts come from applyTexts, which falls back to defaults, and
 * showConfirmDialog refuses to show until all three texts are non-empty. The callback learns when
 * the dialog appears and, through onDismiss, when it goes away.
 */
package com.tappx.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class ConfirmDialog implements DialogInterface.OnDismissListener {
    private Activity activity;

    private String message;
    private String positiveLabel;
    private String negativeLabel;

    private DialogVisibilityListener callback;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Permite definir los textos del diálogo. Solo se aplican si los 3 están presentes
     */
    public void applyTexts(DialogTexts source) {
        String message = source.getMessage();
        String positive = source.getPositiveText();
        String negative = source.getNegativeText();

        // Only null falls back to the default; an empty custom text is kept and then fails the
        // check below.
        if (message == null) message = source.getDefaultMessage();
        if (positive == null) positive = source.getDefaultPositiveText();
        if (negative == null) negative = source.getDefaultNegativeText();

        // If any text is still empty, the earlier values stay in place. For example, an empty
        // default negative text leaves all three previous labels unchanged.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(positive) && !TextUtils.isEmpty(negative)) {
            this.message = message;
            this.positiveLabel = positive;
            this.negativeLabel = negative;
        }
    }

    public void setCallback(DialogVisibilityListener callback) {
        this.callback = callback;
    }

    public boolean showConfirmDialog(final Runnable runnable) {
        // Returns false without showing when a text is missing, such as when applyTexts never
        // succeeded.
        if (isIncomplete()) {
            return false;
        } else {
            new AlertDialog.Builder(this.activity)
                    .setMessage(message)
                    .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With a null runnable, the positive button only closes the dialog.
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    })
                    .setNegativeButton(negativeLabel, null)
                    .setOnDismissListener(this)
                    .setCancelable(true)
                    .setOnDismissListener(this)
                    .show();

            if (callback != null) {
                callback.onDialogVisible(true);
            }
            return true;
        }
    }

    public boolean isIncomplete() {
        return TextUtils.isEmpty(message) || TextUtils.isEmpty(positiveLabel) || TextUtils.isEmpty(negativeLabel);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            // Fires on every dismissal, whether by the positive button, the negative button or
            // back press, since the dialog is cancelable.
            callback.onDialogVisible(false);
        }
    }

    public interface DialogVisibilityListener {
        void onDialogVisible(boolean visible);
    }
}
