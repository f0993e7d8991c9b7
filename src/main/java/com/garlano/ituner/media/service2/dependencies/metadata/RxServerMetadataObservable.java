package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.api.MetadataAPI;

import io.reactivex.Observable;

import java.util.Date;

public class RxServerMetadataObservable {

    private RxServerMetadataObservable() {
        // Static methods and attributes, not necessary to create object
    }

    private static RxServerMetadataResult executeApiCall(long radioId, String streamUrl, String userAgent) {
        Date requestDate = Utils.getCurrentDate();
        // A missing stream URL yields an empty result instead of a request, so the poll keeps
        // repeating without failing.
        if (streamUrl == null) {
            return new RxServerMetadataResult(null, requestDate);
        }
        APIResponse.RadioMetadata metadataResponse;
        // Every failure of the API call is signalled as an error, so the retry path can be reached
        // from here.
        try {
            metadataResponse = MetadataAPI.getMetadataForRadio(userAgent, radioId, System.currentTimeMillis() / 1000, streamUrl);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        return new RxServerMetadataResult(metadataResponse, requestDate);
    }

    public static Observable<RxServerMetadataResult> getObservable(long radioId, String streamUrl, String userAgent) {
        return Observable.fromCallable(() -> executeApiCall(radioId, streamUrl, userAgent));
    }
}
