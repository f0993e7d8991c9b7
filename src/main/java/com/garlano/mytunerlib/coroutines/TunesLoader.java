package com.garlano.mytunerlib.coroutines;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.config.values.ConfigValues;
import com.garlano.mytunerlib.scheduling.AppComponents;
import com.garlano.mytunerlib.scheduling.SessionListener;
import com.garlano.mytunerlib.session.contract.SessionHandle;
import com.garlano.mytunerlib.location.ContentRepository;
import com.garlano.mytunerlib.location.RatingSource;
import com.garlano.mytunerlib.location.db.NavigationSettingsEntity;
import com.garlano.mytunerlib.rating.RatingRepository;
import com.garlano.mytunerlib.rating.Results;
import com.garlano.mytunerlib.keys2.Track;
import com.garlano.mytunerlib.k.a.provider.SessionHolder;
import com.garlano.mytunerlib.storage.prefs.PreferencesTrackStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt__StringsJVMKt;

public final class TunesLoader {
    /**
     * Builds the session holder and, when stored recent tracks exist, converts them into
     * navigation entities and upserts them. The holder gets its session cache whether or not any
     * track exists.
     */
    public static SessionHolder loadTunes(SessionHandle appComponents, SessionListener sessionListener, ConfigValues configValues) {
        SessionHolder SessionHolder = new SessionHolder(appComponents, sessionListener, configValues);
        RatingRepository ratingRepository = (RatingRepository) SessionHolder.lazyHandle.getValue();
        AppComponents appComponents2 = (AppComponents) appComponents;
        PreferencesTrackStore myLocationClient = ((TunesDatabase) appComponents2.repository.context).navigationStorage;
        if (myLocationClient == null) {
            myLocationClient = null;
        }
        // Integer.MAX_VALUE as the limit reads every stored track, not a recent slice.
        List<Track> recentTracks = myLocationClient.getRecentTracks(Integer.MAX_VALUE);
        ContentRepository myLocationSessionData = new ContentRepository(configValues, ratingRepository);
        // With no tracks, the conversion and the upserts are skipped entirely.
        if (!recentTracks.isEmpty()) {
            ArrayList<NavigationSettingsEntity> arrayList = new ArrayList<>();
            for (Track track : recentTracks) {
                Iterable singletonList;
                List plus;
                // A track with flags 0 or a blank name yields no entities.
                if (track.flags == 0 || StringsKt__StringsJVMKt.isBlank(track.name)) {
                    plus = EmptyList.INSTANCE;
                } else if (track.rssi == 5) {
                    singletonList = CollectionsKt.listOf(new Integer[]{2, 3});
                    int flags = track.flags;
                    long timestamp = track.rssiTime;
                    int collectionSizeOrDefault = CollectionsKt.collectionSizeOrDefault(singletonList, 10);
                    ArrayList arrayList2 = new ArrayList(collectionSizeOrDefault);
                    Iterator iterator2 = singletonList.iterator();
                    while (iterator2.hasNext()) {
                        int intValue2 = ((Number) iterator2.next()).intValue();
                        RatingSource ratingSource2 = myLocationSessionData.client;
                        String str = track.name;
                        // rssiTime fills both time arguments, and the name is kept only as its
                        // computeHash value.
                        arrayList2.add(new NavigationSettingsEntity(intValue2, flags, timestamp, timestamp, null, ((RatingRepository) ratingSource2).computeHash(str), null));
                    }
                    plus = arrayList2;
                } else {
                    int sourceId = track.rssi;
                    singletonList = Collections.singletonList(Integer.valueOf(sourceId));
                    int flags2 = track.flags;
                    long timestamp2 = track.rssiTime;
                    int collectionSizeOrDefault2 = CollectionsKt.collectionSizeOrDefault(singletonList, 10);
                    ArrayList arrayList3 = new ArrayList(collectionSizeOrDefault2);
                    Iterator iterator3 = singletonList.iterator();
                    while (iterator3.hasNext()) {
                        int intValue2 = ((Number) iterator3.next()).intValue();
                        RatingSource ratingSource3 = myLocationSessionData.client;
                        String str2 = track.name;
                        arrayList3.add(new NavigationSettingsEntity(intValue2, flags2, timestamp2, timestamp2, null, ((RatingRepository) ratingSource3).computeHash(str2), null));
                    }
                    plus = arrayList3;
                }
                CollectionsKt.addAll(plus, arrayList);
            }
            ArrayList<NavigationSettingsEntity> arrayList5 = new ArrayList<>();
            for (NavigationSettingsEntity next2 : arrayList) {
                if (next2.sourceId == 3) {
                    arrayList5.add(next2);
                }
            }
            // The kept list starts with every entity not of source 3, in their original order.
            // Accepted source-3 entities are appended after them.
            List arrayList6 = CollectionsKt.minus(arrayList, arrayList5);
            ArrayList<NavigationSettingsEntity> arrayList7 = new ArrayList<>(arrayList6);
            // entries of source 3 are only kept when they started before 2023
            for (NavigationSettingsEntity rating : arrayList5) {
                if (rating.startTime <= 1672531199836L) {
                    arrayList7.add(rating);
                }
            }
            // If loading existing records fails, the upserts run against an empty list instead of
            // aborting.
            List list = (List) Results.getOrNull(((RatingRepository) myLocationSessionData.client).loadAll());
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            ArrayList arrayList8 = new ArrayList();
            for (NavigationSettingsEntity next3 : arrayList7) {
                // An upsert whose result is a failure is dropped, and the rest continue.
                NavigationSettingsEntity upserted = (NavigationSettingsEntity) Results.getOrNull(myLocationSessionData.upsertRecord(next3.sourceId, next3.sortOrder, list, next3.startTime, null));
                if (upserted != null) {
                    arrayList8.add(upserted);
                }
            }
        }
        SessionHolder.sessionCache = myLocationSessionData;
        return SessionHolder;
    }
}
