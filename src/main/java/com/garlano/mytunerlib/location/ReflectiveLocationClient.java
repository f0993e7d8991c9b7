/*
 * Implements LocationClient by calling methods on a target object through Java reflection. The
 * method names come from lazy fields of options, the class from classLazy and the target object
 * from clientLazy. Each public method packs its arguments into a map from argument value to
 * declared parameter type and passes it to callReflective. callReflective looks up the method by
 * name and those types, invokes it and returns the resulting Task. The two requestLocationUpdates
 * forms first copy LocationRequestParams into a Play Services LocationRequest.
 */
package com.garlano.mytunerlib.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.garlano.mytunerlib.location2.LocationResultCallback;
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Result;
import kotlin.Result$Failure;
import kotlin.LazyKt;
import kotlin.collections.EmptyMap;
import kotlin.collections.MapsKt__MapsKt;

public final class ReflectiveLocationClient implements LocationClient {

    public final Context context;
    /**
     * Supplies the target method names; each public method reads its name through getValue() on
     * every call.
     */
    public final StringProvider options;
    public final Lazy classLazy;
    public final Lazy clientLazy;

    public ReflectiveLocationClient(Context context, StringProvider options) {
        this.context = context;
        this.options = options;
        // Neither initializer runs until callReflective first reads the value; Kotlin's default
        // lazy then runs each one once, synchronized across threads.
        this.clientLazy = LazyKt.lazy(new ReflectiveLocationCall(this));
        this.classLazy = LazyKt.lazy(new ClassForNameLookup(this));
    }

    // Invokes the named client method by reflection; the map holds each argument with its parameter type.
    // Yields null when the call does not return a Task.
    public final Task callReflective(String methodName, Map paramsTypes) {
        try {
            Object result;
            // An empty map selects the overload with no parameters, as flushLocations and
            // getLastLocation pass.
            if (paramsTypes.isEmpty()) {
                Class<?> cls = (Class<?>) this.classLazy.getValue();
                Method declaredMethod = cls.getDeclaredMethod(methodName);

                Object clientValue = this.clientLazy.getValue();
                result = declaredMethod.invoke(clientValue);
            } else {
                // Types and values come from the same map, so position n of both arrays describes
                // the same argument, in the order the pairs were given to mapOf or singletonMap.
                // Arguments must be distinct keys: two equal arguments would merge into one entry
                // and the lookup would ask for a shorter signature.
                Class<?>[] paramTypes = (Class<?>[]) paramsTypes.values().toArray(new Class<?>[0]);
                Object[] params = paramsTypes.keySet().toArray(new Object[0]);

                Class<?> cls2 = (Class<?>) this.classLazy.getValue();
                Method declaredMethod2 = cls2.getDeclaredMethod(methodName, Arrays.copyOf(paramTypes, paramTypes.length));

                Object clientValue2 = this.clientLazy.getValue();
                result = declaredMethod2.invoke(clientValue2, Arrays.copyOf(params, params.length));
            }

            // task stays null when result is not a Task, including when the invoked method
            // returned null.
            Object task = null;
            try {
                if (result instanceof Task) {
                    task = (Task) result;
                }
            } catch (Throwable e) {
                task = new Result$Failure(e);
            }

            // A non-null failure becomes a failed Task wrapping it in an Exception; otherwise the
            // Task, or null, is returned as is.
            Throwable failure = Result.exceptionOrNull_impl(task);
            return (Task) (failure != null ? Tasks.forException(new Exception(failure)) : task);
        } catch (Throwable t) {
            // Lookup and invocation errors escape unchanged and unchecked, such as
            // NoSuchMethodException or an InvocationTargetException wrapping the callee's
            // exception; the throw only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Task flushLocations() {
        return callReflective((String) this.options.flushLocationsMethod.getValue(), EmptyMap.INSTANCE);
    }

    @Override
    public final Task getCurrentLocation(int i, CancellationToken cancellationToken) {
        String methodName = (String) this.options.getCurrentLocationMethod.getValue();
        Pair[] pairArr = new Pair[2];
        // int.class rather than Integer.class makes the lookup match a primitive int parameter,
        // and invoke unboxes the Integer. For example, priority 100 is looked up as (int,
        // CancellationToken) and passed as 100.
        pairArr[0] = new Pair(Integer.valueOf(i), int.class);
        pairArr[1] = new Pair(cancellationToken, CancellationToken.class);
        return callReflective(methodName, MapsKt__MapsKt.mapOf(pairArr));
    }

    @Override
    public final Task getLastLocation() {
        return callReflective((String) this.options.getLastLocationMethod.getValue(), EmptyMap.INSTANCE);
    }

    @Override
    public final Task removeLocationCallback(LocationResultCallback locationResultCallback) {
        // The argument is declared as LocationCallback, so at invoke time it must be an instance
        // of that class or reflection rejects it with IllegalArgumentException.
        Map paramsTypes = Collections.singletonMap(locationResultCallback, LocationCallback.class);

        // Shares its method name with removeLocationUpdates; the parameter type alone decides
        // which overload the lookup finds.
        return callReflective((String) this.options.removeLocationUpdatesMethod.getValue(), paramsTypes);
    }

    @Override
    public final Task removeLocationUpdates(PendingIntent pendingIntent) {
        return callReflective((String) this.options.removeLocationUpdatesMethod.getValue(), Collections.singletonMap(pendingIntent, PendingIntent.class));
    }

    @Override
    public final Task requestLocationUpdates(LocationRequestParams locationRequestParams, PendingIntent pendingIntent) {
        String methodName = (String) this.options.requestLocationUpdatesMethod.getValue();
        // Copies the request settings onto a fresh LocationRequest; interval, displacement,
        // priority, fastest interval and max wait are set on every call.
        LocationRequest paramsTypes = LocationRequest.create();
        paramsTypes.setInterval(locationRequestParams.interval);
        paramsTypes.setSmallestDisplacement(locationRequestParams.smallestDisplacement);
        paramsTypes.setPriority(locationRequestParams.priority);
        paramsTypes.setFastestInterval(locationRequestParams.fastestInterval);
        paramsTypes.setMaxWaitTime(locationRequestParams.maxWaitTime);
        Number expirationDurationMillis = locationRequestParams.expirationDurationMillis;
        // A null expiration or update count leaves the LocationRequest default in place; for
        // example, numUpdate 1 asks for a single update.
        if (expirationDurationMillis != null) {
            paramsTypes.setExpirationDuration(expirationDurationMillis.longValue());
        }
        Number numUpdate = locationRequestParams.numUpdate;
        if (numUpdate != null) {
            paramsTypes.setNumUpdates(numUpdate.intValue());
        }

        // The pair order gives the lookup signature (LocationRequest, PendingIntent).
        return callReflective(methodName, MapsKt__MapsKt.mapOf(new Pair(paramsTypes, LocationRequest.class), new Pair(pendingIntent, PendingIntent.class)));
    }

    @Override
    public final Task requestLocationUpdates(LocationRequestParams locationRequestParams, LocationResultCallback locationResultCallback, Looper looper) {
        String methodName = (String) this.options.requestLocationUpdatesMethod.getValue();
        LocationRequest paramsTypes = LocationRequest.create();
        paramsTypes.setInterval(locationRequestParams.interval);
        paramsTypes.setSmallestDisplacement(locationRequestParams.smallestDisplacement);
        paramsTypes.setPriority(locationRequestParams.priority);
        paramsTypes.setFastestInterval(locationRequestParams.fastestInterval);
        paramsTypes.setMaxWaitTime(locationRequestParams.maxWaitTime);
        Number expirationDurationMillis = locationRequestParams.expirationDurationMillis;
        if (expirationDurationMillis != null) {
            paramsTypes.setExpirationDuration(expirationDurationMillis.longValue());
        }
        Number numUpdate = locationRequestParams.numUpdate;
        if (numUpdate != null) {
            paramsTypes.setNumUpdates(numUpdate.intValue());
        }

        // The lookup signature is (LocationRequest, LocationCallback, Looper); the callback must
        // be a LocationCallback instance when invoked.
        return callReflective(methodName, MapsKt__MapsKt.mapOf(new Pair(paramsTypes, LocationRequest.class), new Pair(locationResultCallback, LocationCallback.class), new Pair(looper, Looper.class)));
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original throwable is thrown as it is,
        // checked or not.
        throw (T) thrown;
    }
}
