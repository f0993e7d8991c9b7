/*
 * Immutable podcast value object that can be built from API fields or from a GDAOPodcast row and
 * written back through convertToDb. Static helpers load, insert or replace, and delete podcast
 * rows through the session's podcast DAO. getImageURL rewrites a size token in the artwork URL to
 * request 400x400 artwork. getMediaID and getObjectId identify the podcast by its id.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcast;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

import java.util.Locale;

public class Podcast implements
        NavigationEntityItem,
        UserSelectable {

    /*
     * Attributes
     */

    private static final String SIZE_REGEX = "\\d+x\\d+b";
    /**
     * %1$d is used twice, so a size of 400 formats to "400x400b".
     */
    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";

    private final long id;
    private final String name;
    private final String artistName;
    private final String description;
    private final String artworkUrl;

    /*
     * Constructors
     */

    public Podcast(long id, @NonNull String name, @Nullable String description, @NonNull String artistName, @NonNull String artworkUrl) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.artistName = artistName;
        this.artworkUrl = artworkUrl;
    }

    /**
     * Copies the row's fields into this object, so later changes to the row do not reach it.
     */
    private Podcast(GDAOPodcast podcast) {
        this.id = podcast.getId();
        this.name = podcast.getName();
        this.artistName = podcast.getArtist();
        this.description = podcast.getDescription();
        this.artworkUrl = podcast.getImage_url();
    }

    /*
     * Methods
     */

    private GDAOPodcast convertToDb() {
        return new GDAOPodcast(id, name, artistName, description, artworkUrl);
    }

    public static void delete(DaoSession session, long podcastId) {
        // Deletes by primary key; an id with no row deletes nothing.
        session.getGDAOPodcastDao().deleteByKey(podcastId);
    }

    @Nullable
    public static Podcast get(DaoSession session, long id) {
        GDAOPodcast gdaoPodcast = session.getGDAOPodcastDao().loadByRowId(id);
        if (gdaoPodcast != null) {
            return new Podcast(gdaoPodcast);
        }
        return null;
    }

    public static void insertOrReplace(DaoSession session, Podcast podcast) {
        // A null podcast is ignored. Otherwise any existing row with the same key is overwritten.
        if (podcast != null)
            session.getGDAOPodcastDao().insertOrReplace(podcast.convertToDb());
    }

    /*
     * Getters & Setters
     */

    @NonNull
    public String getArtist() {
        return artistName;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @NonNull
    public String getArtworkUrl() {
        return artworkUrl;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String getImageURL() {
        final String target = String.format(Locale.US, SIZE_TARGET_FORMAT, 400);

        // Every match of digits x digits b is replaced, so ".../100x100bb.jpg" becomes
        // ".../400x400bb.jpg". A URL with no such token is returned unchanged, and a null artwork
        // URL yields "".
        return artworkUrl != null ? artworkUrl.replaceAll(SIZE_REGEX, target) : "";
    }

    /*
     * Interface implementation: NavigationEntityItem
     */

    @Override
    @NonNull
    public String getTitle() {
        return getName();
    }

    @Override
    @NonNull
    public String getSubTitle(@Nullable UserLocation userLocation) {
        return getArtist();
    }

    @NonNull
    @Override
    public String getMediaID() {
        // Example: id 7 gives "Podcast:7".
        return "Podcast:" + getObjectId();
    }

    /*
     * Interface implementation: UserSelectable
     */

    @Override
    public long getObjectId() {
        return getId();
    }

    @NonNull
    @Override
    public UserSelectedEntity.MediaType getSelectedEntityType() {
        return UserSelectedEntity.MediaType.PODCAST;
    }

    /*
     * Overrides
     */

    @Override
    public int hashCode() {
        // The hash comes from the id alone, the same value getObjectId returns.
        return Long.valueOf(this.getId()).hashCode();
    }
}
