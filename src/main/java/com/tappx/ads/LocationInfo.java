/*
 * Collects the device's time-zone offset and, when allowed, a recent location, and returns both as
 * an immutable `LocationInfo`. `LocationProvider` is a lazily built singleton reading the LPM
 * setting from stored preferences. A location is read only when that setting is on and a fix
 * exists. The fix is the newer of the network and GPS last-known locations, each gated by its
 * permission. The snapshot records latitude, longitude, whole-metre accuracy and the fix's age in
 * milliseconds.
 */
package com.tappx.ads;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class LocationInfo
{
    public static class LocationProvider
    {

        /**
         * Volatile so the double-checked locking in `getInstance` publishes a fully constructed
         * instance to other threads.
         */
        private static volatile LocationProvider instance;
        private final Context context;
        private final LpmPreferences configuration;

        /**
         * The first caller's context and preferences are kept for the life of the process.
         * Contexts passed on later calls are ignored.
         */
        public static final LocationProvider getInstance(Context context1)
        {
            if (instance == null)
            {
                synchronized (LocationProvider.class)
                {
                    if (instance == null)
                    {
                        LpmPreferences lpmpreferences = StorageProvider.getInstance(context1).getLpmPreferences();
                        instance = new LocationProvider(context1, lpmpreferences);
                    }
                }
            }
            return instance;
        }

        /**
         * Returns null when LPM is disabled or neither provider has a fix.
         */
        private LocationSnapshot readSnapshot()
        {
            if (!configuration.isLpmEnabled())
            {
                return null;
            }
            Location location = getBestLocation();
            if (location == null)
            {
                return null;
            } else
            {
                double d = location.getLatitude();
                double d1 = location.getLongitude();
                // Accuracy is truncated, so 12.7 m becomes 12. The age is the current wall clock
                // minus the fix time.
                long l = (long)location.getAccuracy();
                return new LocationSnapshot(d, d1, l, System.currentTimeMillis() - location.getTime());
            }
        }

        /**
         * A revoked permission (`SecurityException`) or an unknown provider
         * (`IllegalArgumentException`) both yield null, so that provider is simply skipped.
         */
        private Location getLastKnown(String s)
        {
            LocationManager locationmanager = (LocationManager)context.getSystemService("location");
            Location location;
            try
            {
                location = locationmanager.getLastKnownLocation(s);
            }
            catch (SecurityException | IllegalArgumentException e)
            {
                e.printStackTrace();
                return null;
            }
            return location;
        }

        /**
         * Either argument may be null, and the other is returned. On equal timestamps the second
         * argument, here the GPS fix, wins.
         */
        private Location newerOf(Location location, Location location1)
        {
            if (location == null)
            {
                return location1;
            }
            if (location1 == null)
            {
                return location;
            }
            if (location.getTime() > location1.getTime())
            {
                return location;
            } else
            {
                return location1;
            }
        }

        public LocationProvider(Context context1, LpmPreferences lpmpreferences)
        {
            context = context1;
            configuration = lpmpreferences;
        }

        /**
         * The GPS provider needs fine location permission.
         */
        private Location getGpsLocation()
        {
            if (!DimensionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
            {
                return null;
            } else
            {
                return getLastKnown("gps");
            }
        }

        private Location getBestLocation()
        {
            return newerOf(getNetworkLocation(), getGpsLocation());
        }

        /**
         * The network provider is read with either fine or coarse permission.
         */
        private Location getNetworkLocation()
        {
            if (DimensionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") || DimensionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))
            {
                return getLastKnown("network");
            } else
            {
                return null;
            }
        }

        /**
         * `SimpleDateFormat` formats in its own default zone, the device's, so the result is the
         * local RFC 822 offset such as "+0100". `Locale.US` keeps the digits ASCII.
         */
        private String formatTimeZoneOffset()
        {
            Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
            return (new SimpleDateFormat("Z", Locale.US)).format(date);
        }

        public LocationInfo collect()
        {
            String s = formatTimeZoneOffset();
            LocationSnapshot locationsnapshot = readSnapshot();
            return new LocationInfo(s, locationsnapshot);
        }
    }


    public final String timeZone;
    /**
     * Null when no location could be read. The time-zone offset is always present.
     */
    public final LocationSnapshot location;

    public LocationInfo(String s, LocationSnapshot locationsnapshot)
    {
        timeZone = s;
        location = locationsnapshot;
    }

    public static class LocationSnapshot
    {
        public final double latitude;
        public final double longitude;
        public final long accuracyMeters;
        public final long ageMillis;

        public LocationSnapshot(double d, double d1, long l, long l1)
        {
            latitude = d;
            longitude = d1;
            accuracyMeters = l;
            ageMillis = l1;
        }
    }


}
