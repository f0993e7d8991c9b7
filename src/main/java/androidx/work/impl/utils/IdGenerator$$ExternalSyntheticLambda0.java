/*
 * A single Callable whose call() runs one of ten bodies, chosen by an integer fixed at
 * construction, against one captured object. The bodies include: advancing a stored alarm id
 * counter; deciding whether to start foreground network measurements from cached or fetched
 * settings and elapsed-time checks; saving a zero video score and releasing a latch; flushing
 * changed crash-report keys to storage; loading a config file as JSON; and several one-line reads,
 * completions or delegations. Each body casts the captured object to the type it expects.
 */
package androidx.work.impl.utils;

import android.content.Context;
import android.util.Log;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import com.cellrebel.sdk.database.ConnectionType;
import com.cellrebel.sdk.database.DatabaseClient;
import com.cellrebel.sdk.database.SDKRoomDatabase;
import com.cellrebel.sdk.database.Timestamps;
import com.cellrebel.sdk.database.VideoLoadScore;
import com.cellrebel.sdk.networking.ApiClient;
import com.cellrebel.sdk.networking.UrlProvider;
import com.cellrebel.sdk.networking.beans.response.Settings;
import com.cellrebel.sdk.utils.ForegroundObserver;
import com.cellrebel.sdk.utils.ForegroundObserver$$ExternalSyntheticLambda3;
import com.cellrebel.sdk.utils.ForegroundObserver$$ExternalSyntheticLambda4;
import com.cellrebel.sdk.utils.PreferencesManager;
import com.cellrebel.sdk.utils.SettingsManager;
import com.cellrebel.sdk.utils.Storage;
import com.cellrebel.sdk.utils.ThreadPoolProvider;
import com.cellrebel.sdk.utils.TrackingHelper;
import com.cellrebel.sdk.workers.CollectVideoMetricsWorker;
import com.welnevo.DatabaseHolder;
import com.welnevo.ForegroundTask;
import com.welnevo.KeysMapWriter;
import com.welnevo.NetworkMonitor;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.KeysMap;
import com.google.firebase.crashlytics.internal.metadata.MetaDataStore;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.vungle.ads.internal.VungleInternal;
import com.vungle.ads.internal.session.UnclosedAdDetector;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class IdGenerator$$ExternalSyntheticLambda0 implements Callable {
    /**
     * Selects which branch of call() runs. Values from 0 to 8 pick a case, and any other value
     * falls to the default branch.
     */
    public final int $r8$classId;
    /**
     * The captured object. Its runtime type must match the case chosen by $r8$classId, or the cast
     * in call() throws ClassCastException.
     */
    public final Object f$0;

    public IdGenerator$$ExternalSyntheticLambda0(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.$r8$classId) {
            case 0:
                // Reads the stored counter and returns the current value. It writes back the next
                // value, wrapping to 0 after Integer.MAX_VALUE. For example, a stored 7 returns 7
                // and stores 8, and a missing entry returns 0 and stores 1. The read and the write
                // are two separate DAO calls with no lock here.
                WorkDatabase workDatabase = (WorkDatabase) ((DatabaseHolder) this.f$0).database;
                Long longValue = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id");
                int currentId = longValue != null ? longValue.intValue() : 0;
                boolean atMax = currentId == Integer.MAX_VALUE;
                int nextId = atMax ? 0 : currentId + 1;
                workDatabase.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", (long) nextId));
                return Integer.valueOf(currentId);
            case 1:
                ForegroundObserver foregroundObserver = (ForegroundObserver) this.f$0;
                try {
                    // Any one of the three preference flags leads into the full path, which may
                    // fetch settings. When all three are off, the else branch only uses settings
                    // that are already cached.
                    boolean trackingEnabled = PreferencesManager.getInstance().isTrackingEnabled();
                    boolean foregroundTrackingEnabled = PreferencesManager.getInstance().isForegroundTrackingEnabled();
                    boolean listenerEnabled = PreferencesManager.getInstance().isListenerEnabled();
                    ConnectionType connectionType = ConnectionType.WIFI;
                    Context context = foregroundObserver.context;
                    if (trackingEnabled || foregroundTrackingEnabled || listenerEnabled) {
                        Storage storage = Storage.getInstance();
                        if (storage != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            Settings settings = SettingsManager.getInstance().getSettings();
                            // Fetch the settings from the server when none are cached yet
                            if (settings == null && PreferencesManager.getInstance().getApiKey(context) != null) {
                                Response<Settings> execute = ApiClient.getApi().getSettings(UrlProvider.getSettingsUrl(null)).execute();
                                // A failed request or an empty body ends the call with null, so no
                                // measurement is considered. Settings and fetch time are stored
                                // only on success.
                                if (!execute.isSuccessful() || execute.body() == null) {
                                    return null;
                                }
                                Settings body = execute.body();
                                SettingsManager.getInstance().setSettings(body);
                                storage.setSettingsFetchTime(currentTimeMillis);
                                settings = body;
                            }
                            if (settings != null && settings.isForegroundListenerEnabled()) {
                                boolean isWifi;
                                if (TrackingHelper.getInstance().getConnectionType(context) == connectionType) {
                                    isWifi = true;
                                } else {
                                    isWifi = false;
                                }
                                long lastCellularTime = storage.getLastCellularMeasurementTime();
                                long lastWifiTime = storage.getLastWifiMeasurementTime();
                                Timestamps timestamps = storage.getTimestamps();
                                if (timestamps == null) {
                                    timestamps = new Timestamps();
                                }
                                long lastForegroundTime = timestamps.foregroundMeasurementTime;
                                long periodicity = settings.foregroundPeriodicity().intValue();
                                long wifiTimer = settings.wifiForegroundTimer().intValue();
                                // Timers are in minutes and timestamps in milliseconds, hence the
                                // factor 60000. The logged remaining time converts the elapsed
                                // time back to whole minutes. For example, wifiTimer=30 and 720000
                                // ms elapsed logs 30-12 = 18 minutes.
                                if (isWifi && currentTimeMillis - lastWifiTime < wifiTimer * 60000) {
                                    Log.d("CellRebelSDK", "WiFi measurements skipped, next measurement in " + (wifiTimer - (((currentTimeMillis - lastWifiTime) / 60) / 1000)) + " minutes");
                                } else if (!isWifi && currentTimeMillis - lastCellularTime < periodicity * 60000) {
                                    Log.d("CellRebelSDK", "Measurements skipped, next measurement in " + (periodicity - (((currentTimeMillis - lastCellularTime) / 60) / 1000)) + " minutes");
                                } else {
                                    // Past the per-connection timers, a measurement still needs at
                                    // least 300000 ms (5 minutes) since the last foreground
                                    // measurement.
                                    if (currentTimeMillis - lastForegroundTime < 300000) {
                                        Log.d("CellRebelSDK", "Measurements skipped, next measurement in 5 minutes");
                                    } else if (isWifi && currentTimeMillis - lastWifiTime < 60000) {
                                        Log.d("CellRebelSDK", "WiFi measurements skipped");
                                    } else if (isWifi || currentTimeMillis - lastCellularTime >= 60000) {
                                        ThreadPoolProvider threadPoolProvider = ThreadPoolProvider.INSTANCE;
                                        threadPoolProvider.execute(new ForegroundObserver$$ExternalSyntheticLambda3(foregroundObserver, isWifi, settings));
                                        threadPoolProvider.execute(new ForegroundObserver$$ExternalSyntheticLambda4(foregroundObserver, isWifi, settings, storage, currentTimeMillis));
                                    } else {
                                        Log.d("CellRebelSDK", "Cellular measurements skipped");
                                    }
                                }
                            }
                        }
                    } else {
                        Settings settings = SettingsManager.getInstance().getSettings();
                        if (settings != null) {
                            int measurementPeriodicity = settings.foregroundMeasurementPeriodicity();
                            if (settings.isMeasurementsAutoStartEnabled()) {
                                // With auto-start on, a ForegroundTask is scheduled after the
                                // configured delay in seconds, and the periodicity check below is
                                // skipped.
                                int autoStartDelay = settings.measurementsAutoStartDelay();
                                Executors.newSingleThreadScheduledExecutor().schedule(new ForegroundTask(foregroundObserver, 23), autoStartDelay, TimeUnit.SECONDS);
                            } else if (measurementPeriodicity > 0) {
                                Storage storage = Storage.getInstance();
                                if (storage != null) {
                                    boolean isWifi = TrackingHelper.getInstance().getConnectionType(context) == connectionType;
                                    long currentTimeMillis = System.currentTimeMillis();
                                    long lastCellularTime = storage.getLastCellularMeasurementTime();
                                    long lastWifiTime = storage.getLastWifiMeasurementTime();
                                    // The periodicity is in minutes. The 60000L literal keeps the
                                    // multiplication in long arithmetic, so a large periodicity
                                    // cannot overflow int.
                                    if (isWifi && currentTimeMillis - lastWifiTime < measurementPeriodicity * 60000L) {
                                        Log.d("CellRebelSDK", "WiFi measurements skipped");
                                    } else if (!isWifi && currentTimeMillis - lastCellularTime < measurementPeriodicity * 60000L) {
                                        Log.d("CellRebelSDK", "Cellular measurements skipped");
                                    } else {
                                        // The counter goes up before the task is scheduled, 5
                                        // seconds later, on a newly created single-thread
                                        // executor.
                                        PreferencesManager.getInstance().scheduledMeasurementCount++;
                                        Executors.newSingleThreadScheduledExecutor().schedule(new ForegroundTask(foregroundObserver, 23), 5, TimeUnit.SECONDS);
                                    }
                                }
                            }
                        }
                    }
                    return null;
                } catch (OutOfMemoryError | Exception unused) {
                    return null;
                }
            case 2:
                CollectVideoMetricsWorker collectVideoMetricsWorker = (CollectVideoMetricsWorker) this.f$0;
                VideoLoadScore videoLoadScore = collectVideoMetricsWorker.videoLoadScore;
                try {
                    // The score is saved as 0 with the current time, but only when the database
                    // client has been initialised.
                    videoLoadScore.score = 0.0d;
                    videoLoadScore.timestamp = System.currentTimeMillis();
                    SDKRoomDatabase sdkRoomDatabase = DatabaseClient.database;
                    if (sdkRoomDatabase != null) {
                        sdkRoomDatabase.videoLoadScoreDao().insert(videoLoadScore);
                    }
                } catch (OutOfMemoryError | Exception ignored) {
                }
                // The latch is counted down in its own try, after the insert attempt. Any thread
                // waiting on it is released even when the insert failed.
                try {
                    collectVideoMetricsWorker.latch.countDown();
                } catch (OutOfMemoryError | Exception ignored) {
                }
                return null;
            case 3:
                KeysMapWriter keysMapWriter = (KeysMapWriter) this.f$0;
                ((AtomicReference) keysMapWriter.queuedWriteReference).set(null);
                Map map = null;
                synchronized (keysMapWriter) {
                    // The mark shows that the keys changed since the last write. Under the
                    // writer's lock, the keys are copied under the map's own lock and the mark is
                    // then cleared, so the same change is not written twice. Locks are always
                    // taken in the order writer, then keys map.
                    if (((AtomicMarkableReference) keysMapWriter.keysMapReference).isMarked()) {
                        KeysMap keysMap = (KeysMap) ((AtomicMarkableReference) keysMapWriter.keysMapReference).getReference();
                        synchronized (keysMap) {
                            map = Collections.unmodifiableMap(new HashMap(keysMap.keys));
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) keysMapWriter.keysMapReference;
                        atomicMarkableReference.set((KeysMap) atomicMarkableReference.getReference(), false);
                    }
                }
                // The disk write runs outside both locks, using the snapshot. When nothing was
                // marked, nothing is written.
                if (map != null) {
                    NetworkMonitor networkMonitor = (NetworkMonitor) keysMapWriter.networkMonitor;
                    MetaDataStore metaDataStore = (MetaDataStore) networkMonitor.context;
                    metaDataStore.writeKeyData((String) networkMonitor.lock, map, keysMapWriter.isInternal);
                }
                return null;
            case 4:
                return ((CampaignCacheClient) this.f$0).cachedResponse;
            case 5:
                ((TaskCompletionSource) this.f$0).setResult(null);
                return null;
            case 6:
                return ((RemoteConfigComponent) this.f$0).get("firebase");
            case 7:
                ConfigStorageClient configStorageClient = (ConfigStorageClient) this.f$0;
                synchronized (configStorageClient) {
                    FileInputStream fileInputStream = null;
                    try {
                        // Reads the whole file under the client's lock, using available() as the
                        // buffer size, decodes it as UTF-8 JSON and wraps it in a config
                        // container. A missing file or invalid JSON returns null, while other
                        // IOExceptions propagate out of call(). The finally block closes the
                        // stream in every outcome.
                        fileInputStream = configStorageClient.context.openFileInput(configStorageClient.fileName);
                        int available = fileInputStream.available();
                        byte[] bytes = new byte[available];
                        fileInputStream.read(bytes, 0, available);
                        return ConfigContainer.copyOf(new JSONObject(new String(bytes, "UTF-8")));
                    } catch (JSONException | FileNotFoundException ignored) {
                        return null;
                    } finally {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    }
                }
            case 8:
                return VungleInternal.$r8$lambda$5PyripXSk1Dp9Rmxwb1dURjJ2mo((Lazy) this.f$0);
            default:
                return UnclosedAdDetector.$r8$lambda$Cau3_LQEJuw_FUeAMrFY4bc3NjI((UnclosedAdDetector) this.f$0);
        }
    }
}
