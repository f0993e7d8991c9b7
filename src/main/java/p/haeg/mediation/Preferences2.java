package p.haeg.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * Wraps one SharedPreferences file and a files directory. prefs, prefsEditor and filesDirPath are
 * static, so every construction replaces them for all instances.
 */
public class Preferences2 {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String filesDirPath;

    public static Preferences2 instance;
    public static DatabaseHelper cacheManager;

    public static class StorageFactory {

        public final WeakReference<Context> contextRef;


        public StorageFactory(@NonNull Context context) {
            // @NonNull is not enforced at runtime, hence the explicit check.
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // The application context is held weakly. create() uses whatever the reference returns
            // at call time.
            contextRef = new WeakReference<>(context.getApplicationContext());
        }

        public Preferences2 create() {
            return new Preferences2(contextRef.get());
        }
    }

    @NonNull
    public static Preferences2 getInstance(@NonNull Context context) {
        // Only the first call creates the instance and cacheManager. The contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new StorageFactory(context).create();
            cacheManager = DatabaseHelper.getInstance(context);
        }
        return instance;
    }

    /**
     * This is assigned only by getInstance(Context).
     */
    @NonNull
    public static DatabaseHelper getCacheManager() {
        return cacheManager;
    }

    /**
     * getBoolean wrapper
     *
     * @param key          The shared preference key to be used.
     * @param defaultValue The default value to be set.
     * @return Returns boolean value from shared preferences.
     */
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * putBoolean wrapper
     *
     * @param key   The shared preference key to be used.
     * @param value The value to be added.
     */
    public void putBoolean(@NonNull String key, boolean value) {
        // All writers share one editor. apply() persists asynchronously.
        prefsEditor.putBoolean(key, value).apply();
    }

    /**
     * getLong wrapper
     *
     * @param key          The shared preference key to be used.
     * @param defaultValue The default value to be set.
     * @return Returns a long value from shared preferences.
     */
    public long getLong(@NonNull String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * putLong wrapper
     *
     * @param key   The shared preference key to be used.
     * @param value The value to be set.
     */
    public void putLong(@NonNull String key, long value) {
        prefsEditor.putLong(key, value).apply();
    }

    /**
     * getString wrapper
     *
     * @param key          The shared preference key to be used.
     * @param defaultValue The default value to be set.
     * @return Returns a string value from shared preferences.
     */
    @Nullable
    public String getString(@NonNull String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * putString wrapper
     *
     * @param key   The shared preference key to be used.
     * @param value The value to be set.
     */
    public void putString(@NonNull String key, String value) {
        prefsEditor.putString(key, value).apply();
    }

    /**
     * putStringSync wrapper
     *
     * @param key   The shared preference key to be used.
     * @param value The value to be set.
     */
    public void putStringSync(@NonNull String key, String value) {
        // commit() blocks until written, unlike putString, which uses apply().
        prefsEditor.putString(key, value).commit();
    }


    /**
     * Returns the instance created by getInstance(Context), and null before that call.
     */
    @NonNull
    public static Preferences2 getInstance() {
        return instance;
    }

    /**
     * Method to delete a preference from storage
     *
     * @param preferenceName Preference name to remove
     */
    public void remove(@NonNull String preferenceName) {
        prefsEditor.remove(preferenceName).apply();
    }

    /**
     * Method to check if a preference exists in shared prefs
     *
     * @param preferenceName Preference name to check
     * @return If the preference exists
     */
    public boolean contains(String preferenceName) {
        return prefs.contains(preferenceName);
    }

    /**
     * putObject wrapper
     *
     * @param key     The shared preference key to be used.
     * @param value   The object value to be set.
     * @param <T>     Generic type absed on gson serialization.
     * @param reflect Type to be used for gson serialized object.
     */
    public <T> void putObject(@NonNull String key, T value, @NonNull Type reflect) {
        try {
            if (value == null) {
                // Storing a null string through SharedPreferences removes the key.
                prefsEditor.putString(key, null).apply();
            } else {
                Gson gson = new GsonBuilder().create();
                String preferenceValueString = gson.toJson(value, reflect);
                putString(key, preferenceValueString);
            }
        } catch (JsonIOException jsonIOException) {
            ErrorLogger.log(jsonIOException);
        }
    }

    /**
     * putEnvelope wrapper
     *
     * @param key   The shared preference key to be used.
     * @param value The Envelope object value to be set.
     * @param <I>   Generic type absed on gson serialization.
     */
    public <I> void putEnvelope(@NonNull String key, @NonNull Envelope<I> value) {
        try {
            Type envelopeType = new TypeToken<Envelope<I>>() {
            }.getType();
            putObject(key, value, envelopeType);
        } catch (RuntimeException ex) {
            ErrorLogger.log(ex);
        }

    }

    /**
     * getEnvelope wrapper
     *
     * @param key   The shared preference key to be used.
     * @param clazz The class to make the parameterized Envelope&lt;clazz&gt;.
     * @param <T>   The generic type to be used Envelope object.
     * @return The Envelope object value.
     */
    @NonNull
    public <T> Envelope<T> getEnvelope(String key, Class<T> clazz) {
        // Returns an empty Envelope when the key is absent or a RuntimeException occurs. A Gson
        // parse failure repeats the same read once before falling through to the outer catch.
        Envelope<T> envelop = new Envelope<>();
        try {
            try {
                Gson gson = new GsonBuilder().create();
                String preferenceValueString = getString(key, null);
                if (preferenceValueString == null) {
                    return envelop;
                }
                // Builds Envelope<clazz> at runtime, since a TypeToken cannot capture a Class
                // argument.
                Type envelopeType = $Gson$Types.newParameterizedTypeWithOwner(null, Envelope.class, clazz);
                return gson.fromJson(preferenceValueString, envelopeType);
            } catch (JsonSyntaxException | JsonIOException typeJSONException) {
                Gson gson = new GsonBuilder().create();
                String preferenceValueString = getString(key, null);
                if (preferenceValueString == null) {
                    return envelop;
                }
                Type envelopeType = $Gson$Types.newParameterizedTypeWithOwner(null, Envelope.class, clazz);
                return gson.fromJson(preferenceValueString, envelopeType);
            }
        } catch (RuntimeException ex) {
            ErrorLogger.log(ex);
            AdEventReporter.logEvent(ErrorType.DEBUG, AppUtils.stackTraceToString(ex));
        }
        return envelop;
    }

    /**
     * Removes the given preferences in a single edit
     */
    public void removeAll(String... keys) {
        // An empty key list skips apply() entirely.
        if (keys.length < 1) {
            return;
        }
        // All removals are batched into a single apply().
        for (String key : keys) {
            prefsEditor.remove(key);
        }
        prefsEditor.apply();
    }

    public void storeConfig(String key, String path, String preferenceKey, String timeKey) {
        // The flag and the timestamp are stored only when the file write succeeds.
        if (FileStorage.writeFile(filesDirPath, path, key)) {
            putBoolean(preferenceKey, true);
            putLong(timeKey, System.currentTimeMillis());
        }
    }

    @NonNull
    public String readStoredFile(@NonNull String key, @NonNull String flagError) {
        // Any read failure returns "". It is reported as a corrupted file only when the flagError
        // preference is true.
        try {
            return FileStorage.readFile(filesDirPath, key);
        } catch (Exception e) {
            if (getBoolean(flagError, false)) {
                AdEventReporter.logEvent(ErrorType.FILE_CORRUPTED, "Couldn't read local file: '" + filesDirPath + "/" + key + "'\n" + e.getMessage());
            }
            ErrorLogger.log(e);
            return "";
        }
    }

    public Preferences2(@NonNull Context context) {
        prefs = context.getSharedPreferences("com_geoedge_storage", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Local files live in a "GEFiles" subdirectory of the app files dir.
        filesDirPath = context.getFilesDir() + "/GEFiles";
    }

    /**
     * This behaves the same as putString, which already writes asynchronously.
     */
    public void putStringAsync(@NonNull String key, String value) {
        putString(key, value);
    }
}
