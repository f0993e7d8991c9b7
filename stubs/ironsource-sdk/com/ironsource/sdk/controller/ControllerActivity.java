// Stand-in for the ironSource SDK (com.ironsource.sdk:mediationsdk): the activity it shows its ads in.
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {}
