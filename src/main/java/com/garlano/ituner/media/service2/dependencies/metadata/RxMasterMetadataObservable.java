/*
 * Polls the server metadata API for a station and emits each new reply as a MetadataResponse,
 * waiting 15 seconds after each poll before the next. Errors in the polling chain are retried
 * twice with the same 15-second delay. Once the retries run out, the retry handler completes,
 * which ends the polling chain so that Observable.concat switches to the ICY metadata source from
 * the player. Any error that escapes both sources becomes one empty response tagged
 * "MASTER_ERROR".
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.APIResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public class RxMasterMetadataObservable {

    /**
     * Number of retries after an error; range(0, 2) in retryAttemptsWithDelay supplies the indices
     * 0 and 1.
     */
    private static final int SERVER_FAILED_RETRIES = 2;
    /**
     * Used both as the pause between successful polls and as the pause before each retry.
     */
    private static final long SERVER_METADATA_REPEAT_SECONDS = 15;

    private static ObservableSource delayBy15Seconds(Observable<Object> observable) throws Exception {
        return observable.delay(SERVER_METADATA_REPEAT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Keeps a result when its metadata is null or not flagged as unavailable; null results pass
     * through and become empty MASTER_API_NULL responses.
     */
    private static boolean isMetadataPresent(RxServerMetadataResult metadataResult) throws Exception {
        APIResponse.RadioMetadata responseMeta = metadataResult.getApiMetadata();
        return responseMeta == null || !responseMeta.getNoMetadataAvailable();
    }

    private static MetadataResponse parseResult(String lastTitle, RxServerMetadataResult metadataResult) throws Exception {
        return parseApiMetadata(metadataResult, lastTitle);
    }

    private static ObservableSource retryServerCall(Observable<Throwable> observable) throws Exception {
        return retryAttemptsWithDelay(observable, SERVER_METADATA_REPEAT_SECONDS, SERVER_FAILED_RETRIES);
    }

    public static Observable<MetadataResponse> observeMetadata(LocalRemotePlayer localRemotePlayer, long radioId, String slugName, String streamUrl, String userAgent) {
        // distinctUntilChanged comes after map, so it compares MetadataResponse objects and a
        // repeated identical reply emits nothing; retryWhen comes after repeatWhen, so an error
        // stops the polling loop and the retry restarts it from a fresh API call.
        return Observable.concat(
                RxServerMetadataObservable
                        .getObservable(radioId, streamUrl, userAgent)
                        .repeatWhen(RxMasterMetadataObservable::delayBy15Seconds)
                        .filter(RxMasterMetadataObservable::isMetadataPresent)
                        .map(rxServerMetadata -> parseResult(slugName, rxServerMetadata))
                        .distinctUntilChanged()
                        .retryWhen(RxMasterMetadataObservable::retryServerCall),
                RxIcyMetadataObservable
                        .getObservable(localRemotePlayer, slugName)
        ).onErrorReturnItem(MetadataResponse.emptyResponse(slugName, Utils.getCurrentDate(), "MASTER_ERROR"));
    }

    private static Integer passThrough(Object any, Integer integer) throws Exception {
        return integer;
    }

    /**
     * Every attempt waits the same time; timesRetried is ignored.
     */
    private static ObservableSource timerDelay(long durationInSeconds, Integer timesRetried) throws Exception {
        return Observable.timer(durationInSeconds, TimeUnit.SECONDS);
    }

    private static MetadataResponse parseApiMetadata(RxServerMetadataResult metadataResult, String station_slug_name) {
        APIResponse.RadioMetadata responseMeta = metadataResult.getApiMetadata();
        // Null metadata is turned into an empty response that keeps the original request date.
        if (responseMeta == null) {
            return MetadataResponse.emptyResponse(station_slug_name, metadataResult.getRequestDate(), "MASTER_API_NULL");
        } else {
            return new MetadataResponse(
                    responseMeta.getArtistName(),
                    responseMeta.getTrackName(),
                    responseMeta.getArtworkUrlLarge(),
                    responseMeta.getMetadata(),
                    responseMeta.getItunesSongId(),
                    responseMeta.getPreviewUrl(),
                    station_slug_name,
                    metadataResult.getRequestDate(),
                    "MASTER_API_PARSE"
            );
        }
    }

    // Lets the source resubscribe up to "retries" times, each after a fixed delay; afterwards the stream completes
    private static Observable retryAttemptsWithDelay(Observable<?> source, final long delayInSeconds, final int retries) {
        // With retries = 2, the first two errors pair with indices 0 and 1, and each becomes a
        // 15-second timer whose tick triggers a resubscribe; passThrough drops the Throwable.
        return source.zipWith(Observable.range(0, retries), RxMasterMetadataObservable::passThrough).flatMap(i -> RxMasterMetadataObservable.timerDelay(delayInSeconds, i));
    }

}
