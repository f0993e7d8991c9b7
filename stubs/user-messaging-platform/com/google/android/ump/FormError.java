// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform):
// answers from the IAB TCF values stored in the default shared preferences; it has no consent form.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
