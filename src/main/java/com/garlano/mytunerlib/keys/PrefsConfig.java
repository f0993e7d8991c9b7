/*
 * Settings provider over SharedPreferences that exposes its key strings through Kotlin lazies,
 * each computed once on first getValue and then reused. The static prefix is shared by every
 * instance and by PrefKeyBuilder; the other lazies belong to one instance.
 */
package com.garlano.mytunerlib.keys;

import android.content.SharedPreferences;

import androidx.work.NetworkType$EnumUnboxingLocalUtility;

import com.garlano.mytunerlib.cache.CodeEnum;
import com.garlano.mytunerlib.settings.contract.SettingsProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PrefsConfig implements SettingsProvider {

    public static final Lazy defaultPrefix = LazyKt.lazy(CustomRadiosKey.INSTANCE);
    public final SharedPreferences preferences;

    public final Lazy eleventhKey;
    public final Lazy tenthKey;
    public final Lazy ninthKey;
    public final Lazy eighthKey;
    public final Lazy seventhKey;
    public final Lazy sixthKey;
    public final Lazy fifthKey;
    public final Lazy fourthKey;
    public final Lazy secondKey;
    public final Lazy firstKey;
    public final Lazy thirdKey;
    public final Lazy suffix;

    public PrefsConfig(SharedPreferences preferences) {
        super();

        this.preferences = preferences;
        this.firstKey = LazyKt.lazy(RadiosKey.INSTANCE);
        // JoinedKeyTwo and JoinedKeyOne receive this instance before all fields are assigned;
        // their lazy initializers run only at the first getValue, which comes after construction
        // unless a value is requested sooner.
        this.secondKey = LazyKt.lazy(new JoinedKeyTwo(this));
        this.thirdKey = LazyKt.lazy(PlayingKey.INSTANCE);
        this.fourthKey = LazyKt.lazy(new JoinedKeyOne(this));
        this.fifthKey = LazyKt.lazy(ExtraCalendarKey.INSTANCE);
        this.sixthKey = LazyKt.lazy(OsPushTokenKey.INSTANCE);
        this.seventhKey = LazyKt.lazy(ArtistKey.INSTANCE);
        this.eighthKey = LazyKt.lazy(KeyFactoryOne.INSTANCE);
        this.ninthKey = LazyKt.lazy(KeyFactoryTwo.INSTANCE);
        this.tenthKey = LazyKt.lazy(KeyFactoryThree.INSTANCE);
        this.suffix = LazyKt.lazy(KeyFactoryFour.INSTANCE);
        this.eleventhKey = LazyKt.lazy(KeyFactoryFive.INSTANCE);
    }

    /**
     * Reads the suffix lazy, then passes the enum's code, that suffix and "_" to the library
     * helper, which returns the key.
     */
    public final String buildKeyFor(CodeEnum codeEnum) {
        String value = (String) this.suffix.getValue();
        return NetworkType$EnumUnboxingLocalUtility.m(codeEnum.getCode(), value, "_");
    }

    /**
     * Returns thirdKey's lazy value; the suffix field is read only in buildKeyFor.
     */
    public final String getSuffixedValue() {
        return (String) this.thirdKey.getValue();
    }

    public final String getFirstValue() {
        return (String) this.firstKey.getValue();
    }
}
