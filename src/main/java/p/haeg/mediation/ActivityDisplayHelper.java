/*
 * Gathers URL strings out of an arbitrary object graph by reading fields reflectively. The async
 * entry points wrap the walk in an AdObject, hand it to ThreadManager and deliver the resulting
 * set to the callback. The synchronous ones create a fresh visited set and start the recursive
 * walk at depth 0. For each field value, the walk picks an action by type: add it directly, scan
 * text for embedded URLs, read a view's URI, or descend one level deeper. Every branch writes into
 * one shared result set. A visited set and a depth limit bound the walk; exceptions are swallowed
 * per field, and one escaping the walk makes collectUrlsUpTo return an empty set.
 */
package p.haeg.mediation;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ActivityDisplayHelper {

    public static void collectUrlsAsync(
            @Nullable Object object,
            @NonNull ActivityCallback<Set<String>> callback
    ) {
        // Runs the default-depth walk through ThreadManager; a null object reaches
        // collectUrlsUpTo, which returns an empty set.
        ThreadManager.getInstance().executeWithCallback(new AdObject(() -> collectUrlsDefault(object)), callback);
    }

    public static void collectUrlsAsync(
            @Nullable Object object,
            Integer maxSearchDepth,
            @NonNull ActivityCallback<Set<String>> callback
    ) {
        // Same as the two-argument form but with the caller's depth limit; a null maxSearchDepth
        // fails on unboxing inside the try in collectUrlsUpTo, so the callback gets an empty set.
        ThreadManager.getInstance().executeWithCallback(new AdObject(() -> collectUrlsUpTo(object, maxSearchDepth)), callback);
    }

    @NonNull
    public static Set<String> collectUrlsDefault(@Nullable Object obj) {
        // A limit of 50 means depths 0 through 50 are read (51 levels); a call at depth 51 returns
        // at once.
        return collectUrlsUpTo(obj, 50);
    }

    public static Set<String> collectUrlsUpTo(@Nullable Object obj, Integer maxExplicitDepth) {
        if (obj == null) return new HashSet<>();
        // The visited set lives only for this one walk, so separate calls never share remembered
        // objects; it holds at most 2000 keys.
        LruKeySet<Object> visitedKeys = new LruKeySet<>(2000);
        try {
            return collectUrlsRecursive(obj, visitedKeys, new HashSet<>(), 0, maxExplicitDepth);
        } catch (Exception e) {
            return new HashSet<>();
        } finally {
            // Cleared on every exit, normal or failing, so the remembered objects are not held
            // after returning.
            visitedKeys.clear();
        }
    }

    // Walks the object's fields recursively and collects every URL found in them.
    @NonNull
    public static Set<String> collectUrlsRecursive(
            @NonNull Object obj,
            @NonNull LruKeySet<Object> visited,
            @NonNull HashSet<String> result,
            int currentDepth,
            int maxExplicitDepth
    ) {
        // Depth guard: with maxExplicitDepth 2, calls at depths 0, 1 and 2 read fields, and a call
        // at depth 3 returns result unchanged.
        if (currentDepth > maxExplicitDepth) {
            return result;
        }
        // The field scope passed to getFields is derived from the current depth, so the set of
        // fields read can differ between the root and nested objects.
        Field[] haveurls = ActivityProvider.getFields(obj, false, ActivityProvider.getFieldScope(currentDepth));
        if (haveurls.length < 1) {
            return result;
        }
        // Each field is handled inside its own try, so a failure on one field leaves the remaining
        // fields and the result set intact.
        for (Field field : haveurls) {
            try {
                Object value = ActivityProvider.getFieldValue(obj, field);
                if (value != null) {
                    // java.net.URI values are taken as they are, with no validity check and
                    // without being marked visited.
                    if (value instanceof URI) {
                        result.add(value.toString());
                        continue;
                    }
                    // Values the helpers classify as complex or skippable, and anything already
                    // visited, are passed over before any type handling.
                    if (AppUtils.isComplexType(value.getClass(), String.class)
                            || ActivityProvider.shouldSkip(value)
                            || visited.contains(value)) continue;

                    // A String that is a valid URL is added whole and the loop moves on; otherwise
                    // URLs in its text are extracted and the value falls through to the type
                    // checks below, where only the final branch matches a String.
                    if (value instanceof String) {
                        String string = (String) value;
                        if (URLUtil.isValidUrl(string)) {
                            result.add(string);
                            continue;
                        } else {
                            result.addAll(AppUtils.extractUrlsFromString(string));
                        }
                    }

                    // For a dynamic proxy the invocation handler is walked one level deeper
                    // instead of the proxy; the proxy itself is not marked visited.
                    if (value instanceof Proxy) {
                        InvocationHandler handler = Proxy.getInvocationHandler(value);
                        collectUrlsRecursive(handler, visited, result, currentDepth + 1, maxExplicitDepth);
                    } else if (value instanceof Collection) {
                        Collection<?> collection = (Collection<?>) value;
                        // Collections over 30 elements are marked visited and skipped whole, while
                        // one of exactly 30 is walked; the collection is marked visited before
                        // each non-null element is walked, so a reference back to it stops.
                        if (collection.size() > 30) {
                            visited.add(value);
                            continue;
                        }
                        for (Object element : collection) {
                            if (element != null) {
                                visited.add(value);
                                collectUrlsRecursive(element, visited, result, currentDepth + 1, maxExplicitDepth);
                            }
                        }
                    } else if (value instanceof Map) {
                        Map<?, ?> map = (Map<?, ?>) value;
                        if (map.size() > 30) {
                            visited.add(value);
                            continue;
                        }
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            // Keys and values are both walked; an entry whose key or value is null
                            // is skipped entirely.
                            if (entry.getKey() != null && entry.getValue() != null) {
                                visited.add(value);
                                collectUrlsRecursive(entry.getKey(), visited, result, currentDepth + 1, maxExplicitDepth);
                                collectUrlsRecursive(entry.getValue(), visited, result, currentDepth + 1, maxExplicitDepth);
                            }
                        }
                    } else if (value instanceof String[]) {
                        String[] stringArray = (String[]) value;
                        // Arrays over 30 are skipped as with collections; shorter ones are scanned
                        // in place without being marked visited, and null or empty entries add
                        // nothing.
                        if (stringArray.length > 30) {
                            visited.add(value);
                            continue;
                        }
                        for (String element : stringArray) {
                            if (URLUtil.isValidUrl(element)) {
                                result.add(element);
                            } else if (!TextUtils.isEmpty(element)) {
                                result.addAll(AppUtils.extractUrlsFromString(element));
                            }
                        }
                    } else if (value instanceof JSONObject) {
                        // Every string gathered from the JSON tree is tested the same way as a
                        // lone String field.
                        for (String element : JsonUtils.collectStrings((JSONObject) value)) {
                            if (URLUtil.isValidUrl(element)) {
                                result.add(element);
                            } else {
                                result.addAll(AppUtils.extractUrlsFromString(element));
                            }
                        }
                    } else if (value instanceof ImageView) {
                        // Views contribute only the URI read from their internal field and are not
                        // walked further.
                        Uri getUri = getImageViewUri((ImageView) value);
                        if (getUri != null) {
                            result.add(getUri.toString());
                        }
                    } else if (value instanceof VideoView) {
                        Uri getUri = getVideoViewUri((VideoView) value);
                        if (getUri != null) {
                            result.add(getUri.toString());
                        }
                    } else if (value instanceof WeakReference && ((WeakReference<?>) value).get() instanceof String) {
                        String string = (String) ((WeakReference<?>) value).get();
                        if (URLUtil.isValidUrl(string)) {
                            result.add(string);
                        } else {
                            result.addAll(AppUtils.extractUrlsFromString(string));
                        }
                    } else {
                        // Any other object is marked visited before descending so a later
                        // reference back to it is skipped.
                        visited.add(value);
                        collectUrlsRecursive(value, visited, result, currentDepth + 1, maxExplicitDepth);
                    }
                }
            } catch (Exception e) {
                // Ignore any exceptions
            }
        }
        // Returns the same set passed in as result; nested calls add to it rather than building
        // their own.
        return result;
    }

    @Nullable
    public static Uri getVideoViewUri(@Nullable VideoView videoView) {
        // Reads VideoView's private mUri field reflectively, looking the field up again on each
        // call.
        Field field = ActivityProvider.getField(VideoView.class, "mUri");
        field.setAccessible(true);
        try {
            // An IllegalAccessException gives null, as does a field that holds no URI.
            return (Uri) field.get(videoView);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Nullable
    public static Uri getImageViewUri(@Nullable ImageView imageView) {
        // Same reflective read as getVideoViewUri, against the mUri field declared on ImageView.
        Field field = ActivityProvider.getField(ImageView.class, "mUri");
        field.setAccessible(true);
        try {
            return (Uri) field.get(imageView);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
