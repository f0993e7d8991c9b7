/*
 * Groups the SDK's dependency-injection definitions into two Koin modules: one supplies a
 * qualified SharedPreferences, the other the SDKDatabase plus eight DAO singletons. Each entry is
 * declared with single, so a Koin container builds at most one instance of each type.
 */
package com.pelmelix.m2sdk

import android.content.SharedPreferences
import com.google.android.material.sidesheet.LeftSheetDelegate
import com.pelmelix.m2sdk.database.SDKDatabase
import com.pelmelix.m2sdk.database.daos.BadSignalsDao
import com.pelmelix.m2sdk.database.daos.CounterDao
import com.pelmelix.m2sdk.database.daos.CrashDao
import com.pelmelix.m2sdk.database.daos.LocationDao
import com.pelmelix.m2sdk.database.daos.MNSIDao
import com.pelmelix.m2sdk.database.daos.NDTDao
import com.pelmelix.m2sdk.database.daos.NoSignalMNSIDao
import com.pelmelix.m2sdk.database.daos.WifiDao
import org.koin.core.qualifier.StringQualifier

object SdkModules {
    val preferencesModule = LeftSheetDelegate.module {
        // Registered under the "sdk_preferences" qualifier, so consumers must ask for
        // SharedPreferences with that same qualifier; an unqualified lookup does not match this
        // definition.
        single<SharedPreferences>(
            qualifier = StringQualifier("sdk_preferences"),
            definition = SharedPreferencesFactory.instance
        )
    }

    val databaseModule = LeftSheetDelegate.module {
        // The DatabaseBuilderHelper is created once, when this module is built, and is not
        // recreated each time the database is resolved.
        single<SDKDatabase>(definition = SdkDatabaseFactory(DatabaseBuilderHelper()))
        single<CounterDao>(definition = CounterDaoFactory.instance)
        single<LocationDao>(definition = LocationDaoFactory.instance)
        single<WifiDao>(definition = WifiDaoFactory.instance)
        single<MNSIDao>(definition = MnsiDaoFactory.instance)
        single<NDTDao>(definition = NdtDaoFactory.instance)
        single<NoSignalMNSIDao>(definition = NoSignalMnsiDaoFactory.instance)
        single<BadSignalsDao>(definition = BadSignalsDaoFactory.instance)
        single<CrashDao>(definition = CrashDaoFactory.instance)
    }

}
