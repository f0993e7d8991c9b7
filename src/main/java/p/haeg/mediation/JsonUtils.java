package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class JsonUtils {

    /**
     * Builds a query parameter string for the given key-value pair.
     *
     * @param key       the key of the query parameter
     * @param value     the value of the query parameter
     * @param separator the text put in front of the parameter
     * @return the query parameter string (e.g., "&key=value")
     * @throws JSONException                 if an error occurs while constructing the parameter
     * @throws UnsupportedEncodingException  if the encoding format is unsupported
     */
    public static String buildQueryParam(@NonNull String key, @NonNull String value, @NonNull String separator) throws JSONException,
            UnsupportedEncodingException {
        // URLEncoder encodes spaces as '+', so '+' becomes "%20"; a literal plus is already "%2B"
        // and is left alone. For example "a b" gives "=a%20b".
        return separator + key + "=" + URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    /**
     * Constructs a JSONArray holding the indices in the range [0, maxIndex).
     * The array returned includes indices 0, 1, 2, ..., maxIndex - 1.
     *
     * @param maxIndex the number of indices to add to the array
     * @return a JSONArray populated with indices from 0 to maxIndex - 1
     */
    @NonNull
    public static JSONArray createIndexArray(int maxIndex) {
        // A zero or negative maxIndex gives an empty array.
        JSONArray resultArray = new JSONArray();
        for (int i = 0; i < maxIndex; i++) {
            resultArray.put(i);
        }
        return resultArray;
    }

    /**
     * Collects strings from provided JSON object and returns as list.
     *
     * @param obj the specified object
     * @return Full list of strings found in {@code obj}
     */
    @NonNull
    public static List<String> collectStrings(@NonNull final JSONObject obj) {
        // On a parse error, the strings gathered before the failure are still returned.
        List<String> list = new ArrayList<>();
        try {
            return collectStringsInto(obj, list);
        } catch (JSONException e) {
            return list;
        }
    }

    /**
     * Collects strings from provided JSON object and adds them to the specified list.
     *
     * @param obj  the specified object.
     * @param list Result
     * @return list containing the same instance passed in.
     * @throws JSONException if serialization has failed.
     */
    @NonNull
    public static List<String> collectStringsInto(@NonNull final JSONObject obj,
                                                  @NonNull final List<String> list) throws JSONException {
        Iterator<String> stringIterator = obj.keys();
        while (stringIterator.hasNext()) {
            String key = stringIterator.next();
            Object value = obj.get(key);
            // Numbers, booleans and nulls are skipped.
            if (value instanceof String) {
                list.add((String) value);
            } else if (value instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) value;
                collectStringsInto(jsonObject, list);
            } else if (value instanceof JSONArray) {
                final JSONArray array = obj.getJSONArray(key);
                if (array.length() > 0) {
                    // Array positions become keys "0", "1", and so on, so arrays are walked like
                    // objects.
                    final JSONObject objectToCollect = array.toJSONObject(JsonUtils.createIndexArray(array.length()));
                    collectStringsInto(objectToCollect, list);
                }
            }
        }

        return list;
    }

    /**
     * Recursively merges JSON objects into a flat target object.
     *
     * <p>This method traverses nested JSON objects and arrays, merging them into the target JSON object.
     * Values that were already seen are skipped. If a key already exists in the target, a randomized
     * suffix is added to the key name to keep both entries. "vast_xml" values are split into
     * separate entries.</p>
     *
     * @param source the source JSON object to merge from
     * @param target the target JSON object to merge into
     * @param seen   a set to track already merged values, used to prevent duplicates
     * @return the merged JSON object
     * @throws JSONException if any merging operation fails
     */
    @NonNull
    public static JSONObject mergeParams(@NonNull final JSONObject source,
                                         @NonNull final JSONObject target,
                                         @NonNull final Set<Object> seen) throws JSONException {
        mergeParamsInto(source, target, seen);
        // Clearing happens once, after the whole source has been merged.
        seen.clear();
        return target;
    }

    private static void mergeParamsInto(@NonNull final JSONObject source,
                                        @NonNull final JSONObject target,
                                        @NonNull final Set<Object> seen) throws JSONException {
        // Nested values are flattened into target under their leaf keys; the parent keys are
        // dropped.
        Iterator<String> keys = source.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.get(key);

            if (value instanceof JSONObject) {
                mergeParamsInto((JSONObject) value, target, seen);
                continue;
            }

            if (value instanceof JSONArray) {
                JSONArray array = source.getJSONArray(key);
                if (array.length() > 0) {
                    JSONObject arrayAsObject = array.toJSONObject(JsonUtils.createIndexArray(array.length()));
                    mergeParamsInto(arrayAsObject, target, seen);
                }
                continue;
            }

            // The check is by value, so a repeated value is dropped even when it sits under a
            // different key.
            if (seen.contains(value)) {
                continue;
            }

            seen.add(value);

            // The suffix may collide; a collision overwrites the earlier entry.
            if (target.has(key)) {
                target.put(withRandomSuffix(key), value);
                continue;
            }

            // A vast_xml key is split only when target lacks that key; otherwise it is kept whole
            // under a suffixed key.
            if (key.equalsIgnoreCase("vast_xml")) {
                addVastXml(value, target);
                continue;
            }

            target.put(key, value);
        }
    }

    /**
     * Adds VAST XML entries to the target JSON object, ensuring unique keys by appending a random suffix.
     *
     * @param value  the VAST XML string to be processed
     * @param target the target JSON object to add processed entries to
     */
    public static void addVastXml(@Nullable Object value, @NonNull final JSONObject target) {
        try {
            if (value instanceof String) {
                // A parse failure drops the remaining entries silently; entries already added
                // stay.
                for (String s : MraidScriptCleaner.parseUrlsFromXml((String) value)) {
                    target.put(withRandomSuffix("vast_xml"), s);
                }
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            // silent
        }
    }

    public static String withRandomSuffix(@NonNull final String param) {
        // Suffix range is 0 to 99999, for example "vast_xml_4821".
        return param + "_" + new Random().nextInt(100000);
    }

    @Nullable
    public static JSONObject toJsonObject(@NonNull Object object, @NonNull ExclusionStrategy exclusionStrategy) {
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(exclusionStrategy)
                .addDeserializationExclusionStrategy(exclusionStrategy)
                .create();
        try {
            String json = gson.toJson(object);
            // Gson output that is empty gives null, the same as a failure.
            if (!TextUtils.isEmpty(json)) {
                return new JSONObject(json);
            }
        } catch (JSONException | JsonIOException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    @NonNull
    public static JSONObject cloneParams(@NonNull JSONObject from) {
        JSONObject result = new JSONObject();
        try {
            // A clone is a flattened copy without duplicates, not an exact copy. On failure, the
            // partly filled result is returned.
            return mergeParams(from, result, new HashSet<>());
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Builds a query string from the given JSONObject.
     *
     * @param params the JSONObject containing the query parameters
     * @return the query string (e.g., "key1=value1&key2=value2")
     * @throws JSONException                if an error occurs while reading from the JSONObject
     * @throws UnsupportedEncodingException if the encoding format is unsupported
     */
    @NonNull
    public static String buildQueryString(@NonNull JSONObject params) throws JSONException,
            UnsupportedEncodingException {
        StringBuilder queryString = new StringBuilder();

        // If the params object is empty, return an empty string
        if (params.length() == 0) {
            return queryString.toString();
        }

        // Get the keys in the JSONObject
        JSONArray keys = params.names();
        // Handle the first parameter without an '&'
        String firstKey = keys.getString(0);
        queryString.append(buildQueryParam(firstKey, params.getString(firstKey), ""));

        // If there's only one parameter, return the query string
        if (params.length() == 1) {
            return queryString.toString();
        }

        // Process the remaining parameters
        for (int i = 1; i < params.names().length(); i++) {
            String key = keys.getString(i);
            // getString throws if a value cannot be turned into a string.
            queryString.append(buildQueryParam(key, params.getString(key), "&"));
        }

        return queryString.toString();
    }

}
