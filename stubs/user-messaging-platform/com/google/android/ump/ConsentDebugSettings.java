// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform):
// answers from the IAB TCF values stored in the default shared preferences; it has no consent form.
package com.google.android.ump;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {}
}
