/*
 * Wraps a greenDAO radio row as a playable, user-selectable item, and provides static lookups that
 * query the radio table and its join tables (radio-city, radio-genre, radio-list details) through
 * a DaoSession. Constructors are private, so every instance comes from one of the static lookups,
 * each of which turns fetched rows into Radio objects. Accessors read straight from the wrapped
 * row. An optional custom subtitle, passed only by getClosest, overrides the row's frequency
 * description. Equality and hashing use the radio id alone, so sets and maps treat two wrappers of
 * the same id as one radio.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@SuppressWarnings("unused")
public class Radio extends Playable implements UserSelectable {

    /**
     * Wrapped database row that every accessor reads from; only getSubTitle checks it for null.
     */
    private final GDAORadio mDbRadio;
    /**
     * When non-empty, replaces the frequency description in getSubTitle; getClosest sets it to the
     * matched city name plus frequency, and every other factory leaves it null.
     */
    private final String mCustomSubtitle;

    // This constructor should not used outside of this class
    // People should use a Radio.function to access a Radio object
    @SuppressWarnings({"WeakerAccess"})
    private Radio (GDAORadio dbRadio) {
        // Passes a null subtitle so getSubTitle falls back to the row's frequency description.
        this(dbRadio, null);
    }

    @SuppressWarnings({"WeakerAccess"})
    private Radio (GDAORadio dbRadio, String customSubTitle) {
        super();
        this.mDbRadio = dbRadio;
        this.mCustomSubtitle = customSubTitle;
    }

    // region accessors
    public long getId() {
        return mDbRadio.getId();
    }

    public String getName() {
        return mDbRadio.getName();
    }

    public String getGeolocationCodes() {
        return mDbRadio.getGeolocation_codes();
    }

    public long getOrd() {
        return mDbRadio.getOrd();
    }

    public long getCountry() {
        return mDbRadio.getCountry();
    }

    public boolean getHidden() {
        return mDbRadio.getHidden();
    }

    private String getImageUrl() {
        return mDbRadio.getImage_url();
    }

    public boolean getHasMetadata() {
        return mDbRadio.getHas_metadata();
    }

    public boolean getIgnoreMetadata() {
        return mDbRadio.getIgnore_metadata();
    }

    @Override
    public long getObjectId() {
        return getId();
    }
    // endregion

    @Override
    @NonNull
    public String getSubTitle(@Nullable UserLocation userLocation) {
        // An empty custom subtitle is treated like null and falls through to the frequency
        // description.
        if (mCustomSubtitle != null && !mCustomSubtitle.isEmpty()) {
            return mCustomSubtitle;
        }

        if (mDbRadio != null) {
            // The frequency text depends on the given location, which may be null.
            return mDbRadio.getFrequencyDescription(userLocation);
        }

        return "";
    }

    @NonNull
    public String getAppLinkRegionalSlug() {
        String regionalSlug = mDbRadio.getRegional_slug();
        // A missing slug becomes an empty string to honour the @NonNull contract.
        return regionalSlug == null ? "" : regionalSlug;
    }

    public boolean isStatusUnavailable() {
        // Case-sensitive match; any other status value, including lowercase, counts as available.
        return mDbRadio.getStatus().equals("UNAVAILABLE");
    }

    // region id accessors
    @Nullable
    public static Radio get(DaoSession session, long id) {
        // loadByRowId yields null when no row has this id, and the method then returns null rather
        // than throwing.
        final GDAORadio dbRadio = session.getGDAORadioDao().loadByRowId(id);
        return dbRadio == null ? null : new Radio(dbRadio);
    }

    public static HashMap<Long, Radio> getAllForIds(DaoSession session, List<Long> ids) {
        HashMap<Long, Radio> map = new HashMap<>();
        // Queries the ids in chunks of at most 100 to bound the IN list; with 250 ids the chunks
        // are 0-99, 100-199 and 200-249, and Math.min keeps the last sublist inside the list.
        for (int i = 0; i < ids.size(); i += 100) {
            List<Long> sublist = ids.subList(i, Math.min(i + 100, ids.size()));
            QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
            queryBuilder.where(GDAORadioDao.Properties.Id.in(sublist));
            for (GDAORadio eachRadio : queryBuilder.list()) {
                if (eachRadio != null) {
                    // Ids with no matching row are simply absent from the map, duplicates collapse
                    // to one entry, and hidden radios are not filtered out here.
                    map.put(eachRadio.getId(), new Radio(eachRadio));
                }
            }
        }

        return map;
    }

    public static List<Radio> getAllForIdsSorted(DaoSession session, List<Long> ids) {
        // The map loses the caller's order, so the loop below walks the input ids to restore it.
        HashMap<Long, Radio> allForIds = getAllForIds(session, ids);
        List<Radio> result = new ArrayList<>(allForIds.size());

        //noinspection ForLoopReplaceableByForEach - this is sorted on purpose
        for (int i = 0; i < ids.size(); i++) {
            Long aLong = ids.get(i);
            Radio radio = allForIds.get(aLong);
            // Ids that matched no row are skipped; an id repeated in the input adds the same Radio
            // again.
            if (radio == null) {
                continue;
            }
            result.add(radio);
        }

        return result;
    }
    // endregion

    // region queries and object mapping
    private static List<Radio> convertList(List<GDAORadio> dbList) {
        // A null list maps to null, while null elements inside a list are dropped.
        if (dbList == null) {
            return null;
        } else {
            List<Radio> result = new ArrayList<>();
            for (GDAORadio eachDbObject : dbList) {
                Radio newObject = eachDbObject == null ? null : new Radio(eachDbObject);
                if (newObject != null) {
                    result.add(newObject);
                }
            }
            return result;
        }
    }

    public static List<Radio> getAll(DaoSession session) {
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false));
        queryBuilder.orderAsc(GDAORadioDao.Properties.Ord);
        return convertList(queryBuilder.list());
    }

    public static List<Radio> getTop(DaoSession session, int limit) {
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false));
        // The limit is always applied here, whereas getTopForCountry treats -1 as no limit.
        queryBuilder.orderAsc(GDAORadioDao.Properties.Ord).limit(limit);
        return convertList(queryBuilder.list());
    }

    public static List<Radio> getTopForCountry(DaoSession session, long countryId, int limit) {
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Country.eq(countryId));
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false));
        queryBuilder.orderAsc(GDAORadioDao.Properties.Ord);
        // -1 means no limit; other values, including 0, are passed to the query.
        if (limit != -1) {
            queryBuilder.limit(limit);
        }

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getAllForState(DaoSession session, long stateId, int limit) {
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        // Distinct is needed because the join yields one row per linked city, so a radio in three
        // cities of the state would otherwise appear three times.
        queryBuilder.distinct();

        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false));
        queryBuilder.orderAsc(GDAORadioDao.Properties.Ord);

        // The limit is applied in SQL after distinct and ordering, so it counts distinct radios.
        if (limit != -1) {
            queryBuilder.limit(limit);
        }

        // radio -> radios_cities -> city, filtered by the city's state
        queryBuilder.join(
                (Join) queryBuilder.join(GDAORadioCity.class, GDAORadioCityDao.Properties.Radio),
                GDAORadioCityDao.Properties.City,
                GDAOCity.class,
                GDAOCityDao.Properties.Id
        ).where(GDAOCityDao.Properties.State.eq(stateId));

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getClosest(DaoSession session, @NonNull UserLocation userLocation, int limit) {
        double latitude = userLocation.getLatitude();
        double longitude = userLocation.getLongitude();
        // Only cities within 20 degrees of the user are considered; latitude bounds are clamped to
        // the poles, while longitude bounds are wrapped below.
        double boundDistance = 20d;
        double cityLatitudeUpperBound = Math.min(latitude + boundDistance, 90d);
        double cityLatitudeLowerBound = Math.max(latitude - boundDistance, -90d);
        double cityLongitudeUpperBound = longitude + boundDistance;
        double cityLongitudeLowerBound = longitude - boundDistance;
        // Must be decided before wrapping, since the wrapped bounds no longer exceed the range;
        // when it is true the longitude test uses OR instead of AND.
        boolean longitudeWraps = cityLongitudeUpperBound > 180d || cityLongitudeLowerBound < -180d;

        // Wraps bounds that cross the antimeridian. With longitude 170 the upper bound 190 becomes
        // -170, which leaves the upper bound smaller than the lower one, so the filter then
        // accepts cities on either side of the antimeridian.
        if (cityLongitudeUpperBound > 180d) {
            cityLongitudeUpperBound = cityLongitudeUpperBound - 360d;
        }
        if (cityLongitudeLowerBound < -180d) {
            cityLongitudeLowerBound = cityLongitudeLowerBound + 360d;
        }

        // A degree of longitude shrinks by cos(latitude), so the squared longitude difference is
        // scaled by cos squared; at latitude 60 the factor is 0.25, making 10 degrees of longitude
        // count like 5 of latitude in the ordering.
        double longitudeScaleFactor = Math.pow(Math.cos(Math.toRadians(latitude)), 2);

        // Returns one row per radio-city pair: the radio id and the city name with " - frequency"
        // appended when the frequency is not empty, ordered by approximate squared distance and
        // then by ord. LIMIT counts these pairs, so a radio found in several nearby cities uses
        // several slots and the result can hold fewer than limit radios.
        Cursor rawQuery = session.getDatabase().rawQuery(
                "SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n" +
                        "FROM radio r\n" +
                        "INNER JOIN radios_cities rc ON rc.radio=r.id\n" +
                        "INNER JOIN city c ON rc.city=c.id\n" +
                        "WHERE NOT r.hidden\n" +
                        "    AND c.latitude>?1\n" +
                        "    AND c.latitude<?2\n" +
                        "    AND (c.longitude>?3 " + (longitudeWraps ? "OR" : "AND") + " c.longitude<?4)\n" +
                        "ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC\n" +
                        "LIMIT ?8",
                new String[]{
                        String.valueOf(cityLatitudeLowerBound),
                        String.valueOf(cityLatitudeUpperBound),
                        String.valueOf(cityLongitudeLowerBound),
                        String.valueOf(cityLongitudeUpperBound),
                        String.valueOf(latitude),
                        String.valueOf(longitude),
                        String.valueOf(longitudeScaleFactor),
                        String.valueOf(limit)
                }
        );

        // Built once with a placeholder id of 0; the loop rebinds parameter 0 for each cursor row
        // instead of rebuilding the query.
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Id.eq(0));
        final Query<GDAORadio> query = queryBuilder.build();

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        rawQuery.moveToFirst();

        // Insertion order keeps the distance ordering, and because equals compares ids only, a
        // radio seen again for a farther city is not added again, so the nearest city's subtitle
        // wins.
        Set<Radio> result = new LinkedHashSet<>();
        while (!rawQuery.isAfterLast()) {
            Long radioId = rawQuery.getLong(0);
            String cityFrequency = rawQuery.getString(1);

            query.setParameter(0, radioId);
            final GDAORadio dbRadio = query.unique();

            if (dbRadio != null) {
                result.add(new Radio(dbRadio, cityFrequency));
            }
            rawQuery.moveToNext();
        }
        rawQuery.close();

        return new ArrayList<>(result);
    }

    public static List<Radio> getTopForNearestState(DaoSession session, long countryId, @Nullable UserLocation userLocation, int limit) {

        Country country = Country.getById(session, countryId);
        // Falls back to the country-wide list when the country has no states, no location is
        // given, no closest city is found, or that city lies in another country.
        if (country != null && country.getUseStates() && userLocation != null) {
            City currentCity = City.getClosest(session, userLocation);
            if (currentCity != null && currentCity.getCountry() == countryId) {
                return getAllForState(session, currentCity.getState(), limit);
            }
        }

        return getTopForCountry(session, countryId, limit);
    }

    @Nullable
    public static Radio getBySlug(DaoSession session, @NonNull String slug) {
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        // Limiting to one row keeps unique() from failing if several radios share a slug.
        queryBuilder.where(GDAORadioDao.Properties.Regional_slug.eq(slug)).limit(1);

        final Query<GDAORadio> query = queryBuilder.build();
        final GDAORadio dbRadio = query.unique();

        return dbRadio == null ? null : new Radio(dbRadio);
    }

    @Nullable
    public static Radio searchRadio(DaoSession session, @NonNull String rawQuery, @NonNull Country currentCountry) {
        // A null session yields null here, unlike the other lookups, which dereference it
        // directly.
        if (session == null) {
            return null;
        }

        QueryBuilder<GDAORadio> builder = session.getGDAORadioDao().queryBuilder();
        builder.orderAsc(GDAORadioDao.Properties.Ord);
        builder.limit(1);

        // Each whitespace-separated word adds another condition, and greenDAO ANDs them all, so
        // the name must contain every word; "rock fm" requires both "%rock%" and "%fm%".
        // Apostrophes are stripped, and a leading space yields an empty first word whose "%%"
        // pattern matches any name.
        for (String eachWord : rawQuery.split("\\s+")) {
            String parsedQuery = "%" + eachWord.replace("'", "") + "%";
            WhereCondition condition1 = GDAORadioDao.Properties.Country.eq(currentCountry.getId());
            WhereCondition condition2 = GDAORadioDao.Properties.Name.like(parsedQuery);

            builder.where(condition1, condition2);
        }
        List<Radio> radios = convertList(builder.list());
        // Only the first radio by ord is returned, or null when no name matches.
        return radios.isEmpty() ? null : radios.get(0);
    }

    public static long countForRadioList(DaoSession session, long radioListId) {
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false));
        // Counts non-hidden radios joined to this list's detail rows.
        queryBuilder.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class,
                GDAORadioListDetailDao.Properties.Radio)
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioListId));
        return queryBuilder.count();
    }

    public static List<Radio> getAllForRadioList(DaoSession session, long radioListId, int limit) {

        // Maps each radio id to its rank within this list, used below to replace the radio's ord.
        LongSparseArray<Long> radioListDetailsRankMap = new LongSparseArray<>();

        QueryBuilder<GDAORadioListDetail> detailsQuery = session.getGDAORadioListDetailDao().queryBuilder();
        detailsQuery.where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioListId));
        for (GDAORadioListDetail eachRadioListDetail : detailsQuery.list()) {
            radioListDetailsRankMap.put(eachRadioListDetail.getRadio(), eachRadioListDetail.getRank());
        }

        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        queryBuilder.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class,
                GDAORadioListDetailDao.Properties.Radio)
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioListId));

        List<Radio> radios = new ArrayList<>();
        for (GDAORadio eachRadio : queryBuilder.list()) {
            // The row's ord is replaced in memory by its rank in the list, so the sort below
            // orders by list rank rather than global ord.
            eachRadio.setOrd(radioListDetailsRankMap.get(eachRadio.getId()));

            // Remove Hidden radios
            if (eachRadio.getHidden().equals(false)) {
                radios.add(new Radio(eachRadio));
            }
        }

        // Sort Radios By Ord returned by getOrd
        Collections.sort(radios, (lhs, rhs) -> Long.compare(lhs.getOrd(), rhs.getOrd()));

        // The limit is applied after hidden radios are filtered out and after sorting by rank.
        if (limit >= 0 && radios.size() > limit) {
            return new ArrayList<>(radios.subList(0, limit));
        }
        return radios;
    }

    public static List<Radio> getRelated(DaoSession session, long radioId, long defaultCountryId, int limit) {

        // Genre ids of the source radio, used to find radios sharing any of them.
        List<Long> radioGenres = new ArrayList<>();
        {
            QueryBuilder<GDAORadioGenre> queryBuilder = session.getGDAORadioGenreDao().queryBuilder();
            queryBuilder.where(GDAORadioGenreDao.Properties.Radio.eq(radioId));
            for (GDAORadioGenre eachRadioGenre : queryBuilder.list()) {
                radioGenres.add(eachRadioGenre.getGenre());
            }
        }

        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder();
        queryBuilder.distinct();
        // Excludes the source radio itself, hidden radios and radios outside the given country.
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false),
                GDAORadioDao.Properties.Id.notEq(radioId),
                GDAORadioDao.Properties.Country.eq(defaultCountryId));
        queryBuilder.orderAsc(GDAORadioDao.Properties.Ord).limit(limit);
        // Matches radios with at least one shared genre; distinct keeps a radio sharing several
        // genres from appearing once per genre, and the limit counts distinct radios.
        queryBuilder.join(GDAORadioDao.Properties.Id,
                GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.in(radioGenres.toArray()));
        List<Radio> related = convertList(queryBuilder.list());

        return related;
    }
    // endregion

    // region getters for generation of data structures in other entities
    @Override
    @NonNull
    public String getImageURL() {
        String imageUrl = getImageUrl();

        // Null becomes an empty string; otherwise every "/radios/" segment is swapped for
        // "/tvos_radios/" to select the alternate image path.
        return imageUrl == null ? "" : imageUrl.replace("/radios/", "/tvos_radios/");
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // Resetting drops the cached to-many stream list so the next call reloads it from the
        // database.
        mDbRadio.resetGDAOStreamList();

        final List<GDAOStream> allStreams = mDbRadio.getGDAOStreamList();
        List<StreamWrapper> result = new ArrayList<>();

        if (allStreams != null) {
            for (int i = 0; i < allStreams.size(); i++) {

                GDAOStream eachStream = allStreams.get(i);

                // The stream's base URL is parsed, then its ordered parameters are appended as
                // query parameters, which Uri.Builder encodes, keeping the order the stream
                // supplies.
                Uri.Builder uriBuilder = Uri.parse(
                        eachStream.deObfuscate()
                ).buildUpon();

                for (Map.Entry<String, String> eachParam : eachStream.getOrderedParamsJson()) {
                    uriBuilder.appendQueryParameter(eachParam.getKey(),
                            eachParam.getValue());
                }

                URLWrapper urlWrapper = new URLWrapper(uriBuilder.build().toString());
                // Pairs the built URL with the stream's id; the result keeps the order of the
                // stream list.
                StreamWrapper streamWrapper = new StreamWrapper(eachStream.getId(),
                        urlWrapper);

                result.add(streamWrapper);
            }
        }

        return result;
    }

    @Override
    public boolean isSeekable() {
        // Radios always report themselves as not seekable.
        return false;
    }
    // endregion

    @Override
    public @NonNull
    String getTitle() {
        // The title is the radio's name as stored in the row.
        return getName();
    }

    @Override
    public @NonNull
    UserSelectedEntity.MediaType getSelectedEntityType() {
        return UserSelectedEntity.MediaType.RADIO;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals.
        return Long.valueOf(getId()).hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object instanceof Radio) {
            // Only ids are compared, so two wrappers of the same radio with different custom
            // subtitles are equal.
            sameSame = getId() == ((Radio) object).getId();
        }

        return sameSame;
    }

    @Override
    @NonNull
    public String getMediaID() {
        // Prefixes the id with "Radio:", so radio 42 becomes "Radio:42".
        return "Radio:" + getId();
    }
}
