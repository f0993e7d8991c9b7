/*
 * Holds shared components built from one Android Context: a PreferencesHolder that supplies both
 * the Database2 repository and the SettingsProvider, a lazily built component, a lock object and
 * three flags. The constructor has to create the holder first because the repository and the
 * provider are read from it. updateTimestamps goes through a fixed set of group keys, asks the
 * repository for each group's DAO, and calls every DAO with the same time value.
 */
package com.garlano.mytunerlib.scheduling;

import android.content.Context;

import com.garlano.mytunerlib.backend.StreamMetadata;
import com.garlano.mytunerlib.core.entities.ExceptionEntity;
import com.garlano.mytunerlib.core.ScanRequest;
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity;
import com.garlano.mytunerlib.core.data.query.filter.TrackSource;
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity;
import com.garlano.mytunerlib.config.Database2;
import com.garlano.mytunerlib.coroutines.PreferencesHolder;
import com.garlano.mytunerlib.core.FileEntity;
import com.garlano.mytunerlib.data.local.db.store.entity.ScanBatch;
import com.garlano.mytunerlib.keys.base.GroupKey;
import com.garlano.mytunerlib.keys2.CountryRecord;
import com.garlano.mytunerlib.location.db.NavigationEntity;
import com.garlano.mytunerlib.domain.SuppressEntity;
import com.garlano.mytunerlib.notifications.model.RadioEntity;
import com.garlano.mytunerlib.session.contract.SessionHandle;
import com.garlano.mytunerlib.settings.contract.SettingsProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;

public final class AppComponents implements SessionHandle {
    /**
     * The constructor takes both repository and provider from this single instance.
     */
    public final PreferencesHolder factory;
    public final Database2 repository;
    public final Lazy lazyComponent;
    public final Object lock;
    public final SettingsProvider provider;
    public final Context context;
    /**
     * Volatile, so a write made on one thread is visible to later reads on other threads.
     */
    public volatile String cachedValue;
    /**
     * Boxed Boolean, so unlike debugMode it can also be null.
     */
    public final Boolean secondaryFlag;
    public final Boolean primaryFlag;
    public final boolean debugMode;

    public final Database2 getRepository() {
        return this.repository;
    }

    /**
     * Prunes each of the listed groups' tables up to the same time (their DAOs' delete-before
     * call); a group left out of the set keeps its rows.
     */
    public final void updateTimestamps(long time) {
        // A set, so a group listed twice would still be pruned only once.
        Set<GroupKey> codes = SetsKt.setOf(new GroupKey[]{FileEntity.Companion, ScanBatch.Companion, TrackSource.Companion, StreamMetadata.TYPE, ExceptionEntity.Companion, EqualizerEntity.Companion, TrafficEntity.Companion, SuppressEntity.DESCRIPTOR, RadioEntity.DESCRIPTOR, CountryRecord.Companion, ScanRequest.Companion, NavigationEntity.FACTORY});

        // Every DAO gets the same time argument, so all the listed groups are handled against one
        // instant.
        for (GroupKey code : codes) {
            this.repository.resolveDao(code).countTracks(time);
        }
    }

    /**
     * Declares checked crypto exceptions; if any of them is thrown, no instance is returned.
     */
    public AppComponents(Context context, boolean debugMode, Boolean primaryFlag, Boolean secondaryFlag) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        super();
        this.context = context;
        this.debugMode = debugMode;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        // Must run before the next two lines, which read the repository and the provider from this
        // holder.
        this.factory = new PreferencesHolder(this.context);
        this.repository = this.factory.getCipher();
        this.provider = this.factory.getStore();
        // Not built here: kotlin.Lazy runs PlayerSettingsLambda, which is given this instance, the
        // first time the value is accessed.
        this.lazyComponent = LazyKt.lazy(new PlayerSettingsLambda(this));
        this.lock = new Object();
    }

    public final SettingsProvider getProvider() {
        return this.provider;
    }
}
