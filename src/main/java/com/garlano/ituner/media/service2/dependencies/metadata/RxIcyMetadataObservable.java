/*
 * Turns the player's ICY metadata callbacks into a stream of MetadataResponse objects, each
 * enriched by an Apple song lookup. Subscribing installs a listener on the player that forwards
 * each string, and disposing clears it. Null, empty and consecutive repeated strings are dropped.
 * Each remaining string gets its own lookup, and the result, or any failure, becomes a response
 * stamped with the station slug and the time it was handled.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.media.player.listeners.MetadataListener;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.apple.AppleSongMetadata;
import com.garlano.mytuner.dataprovider.api.apple.AppleSongsAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Objects;

public class RxIcyMetadataObservable {

    private static final String TAG = "RxIcyMetadataObservable";

    private RxIcyMetadataObservable() {
    }

    private static Single<AppleSongMetadata> getAppleMetadataFromApi(String trackName, String artistName) {
        return Single.fromCallable(() -> {
            AppleSongMetadata res = AppleSongsAPI.getSongInfo(trackName, artistName);
            // A null API result becomes AppleSongMetadata.EMPTY, so the Single never emits null.
            return Objects.requireNonNullElse(res, AppleSongMetadata.EMPTY);
        });
    }

    public static Observable<MetadataResponse> getObservable(final LocalRemotePlayer player, final String stationSlug) {
        // subscribeOn registers the listener on the main thread, while observeOn moves filtering
        // and lookups to the io scheduler. Since only consecutive repeats are dropped, A, A, B, A
        // yields three lookups. flatMap merges the lookups, so responses come out in the order the
        // lookups finish.
        return observeIcyMetadata(player)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .filter(metadata -> metadata != null && !metadata.isEmpty())
                .distinctUntilChanged()
                .flatMap(it -> buildMetadataSourceWrapped(stationSlug, it));
    }

    private static ObservableSource<MetadataResponse> buildMetadataSourceWrapped(String stationSlug, String it) throws Exception {
        String artist = it;
        // Taken before the lookup, so the success and error responses for one string share a
        // timestamp.
        Date now = Utils.getCurrentDate();
        return getAppleMetadataFromApi(artist, stationSlug)
                .map(metadata -> toResponseWrapped(stationSlug, artist, now, metadata))
                .onErrorReturnItem(MetadataResponse.emptyResponse(stationSlug, now, "ICY_ERROR"))
                .toObservable();
    }

    private static MetadataResponse toResponseWrapped(String stationSlug, String artist, Date now, AppleSongMetadata it) throws Exception {
        return parseAppleMetadata(it, artist, stationSlug, now, "ICY_PARSE_APPLE");
    }

    private static void addListenerWrapped(LocalRemotePlayer player, ObservableEmitter<String> emitter) throws Exception {
        player.setMetadataListener(new PlayerMetadataListener(emitter));
    }

    private static void removeListenerWrapped(LocalRemotePlayer player) throws Exception {
        player.setMetadataListener(null);
    }

    private static Observable<String> observeIcyMetadata(final LocalRemotePlayer player) {
        // doOnDispose clears the player's listener when the subscriber disposes.
        return Observable.create((ObservableOnSubscribe<String>) emitter -> addListenerWrapped(player, emitter))
                .doOnDispose(() -> removeListenerWrapped(player));
    }

    /**
     * The raw ICY string fills the fourth field, next to the parsed artist and track.
     */
    private static MetadataResponse parseAppleMetadata(AppleSongMetadata parsed, String artist, String stationSlug, Date now, String source) {
        return new MetadataResponse(
                parsed.getArtist(),
                parsed.getTrackName(),
                parsed.getArtworkUrl(),
                artist,
                parsed.getTrackId(),
                parsed.getPreviewUrl(),
                stationSlug,
                now,
                source);
    }

    public record PlayerMetadataListener(ObservableEmitter<String> emitter) implements MetadataListener {
        @Override
        public void onMetadataUpdate(String metadata) {
            // Drops callbacks that arrive after disposal but before the listener is cleared.
            if (!emitter.isDisposed()) {
                emitter.onNext(metadata);
            }
        }
    }
}
