/*
 * AsyncTask that, in the background, asks the device, user, app and location providers to collect
 * data and the device info factory for its info, in that fixed order.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;

public final class ClearTask extends AsyncTask<Void, Void, Void> {

    public final Context appContext;

    public ClearTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Void doInBackground(Void... params) {
        DeviceInfoProvider.getInstance(appContext).collect();
        DeviceInfoFactory.getInstance(appContext).getInfo();
        UserDataProvider.getInstance(appContext).collect();
        AppInfoProvider.getInstance(appContext).collect();
        LocationProvider.getInstance(appContext).collect();
        // With a Void result type, null is the only value to return.
        return null;
    }

}
