/*
 * Wraps one podcast episode from an API response as a playable item, copying its id, title,
 * publish time in seconds and media URL, plus the podcast id and artwork URL that the caller
 * passes in. Playback gets one stream built from the media URL. Display uses the title, a subtitle
 * holding the publish date formatted once and cached, and the artwork URL rewritten to a 400 size
 * token. Equality and hashing rest on the media URL, while the media id and object id come from
 * the episode id.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PodcastEpisode extends Playable {

    /*
     * Attributes
     */

    private static final String SIZE_REGEX = "\\d+x\\d+b";
    /**
     * Both placeholders read the same argument, so 400 yields "400x400b".
     */
    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";
    /**
     * Built once, with the default locale, when the class loads.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);

    private final long episodeId;
    private final String title;
    private final long parsedDateSeconds;
    private final String mediaUrl;
    private final String artworkUrl;
    private final long podcastId;

    private String formattedPublishDate;

    /*
     * Constructors
     */

    public PodcastEpisode(@NonNull APIResponse.APIPodcastEpisode episode, long podcastId, String artworkUrl) {
        this.episodeId = episode.getId();
        this.title = episode.getTitle();
        this.parsedDateSeconds = episode.getParsedDateSeconds();
        this.mediaUrl = episode.getMediaUrl();
        this.podcastId = podcastId;
        this.artworkUrl = artworkUrl;
    }

    /*
     * Methods
     */

    @Override
    public List<StreamWrapper> getUrls() {
        final List<StreamWrapper> urls = new ArrayList<>();

        // Each call builds a new list that holds exactly this one stream.
        urls.add(new StreamWrapper(new URLWrapper(mediaUrl)));

        return urls;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PodcastEpisode))
            return false;
        else {
            final PodcastEpisode episode = (PodcastEpisode)o;
            // Equality uses the media URL, as does hashCode; two episodes with the same media URL
            // are equal and hash alike even when their ids differ.
            return this.mediaUrl.equals(episode.mediaUrl);
        }
    }

    /*
     * Getters & Setters
     */

    public long getEpisodeId() {
        return episodeId;
    }

    public long getPodcastId() {
        return podcastId;
    }

    @NonNull
    @Override
    public String getImageURL() {
        final String target = String.format(Locale.US, SIZE_TARGET_FORMAT, 400);

        // Every match is replaced, so ".../600x600bb.jpg" becomes ".../400x400bb.jpg"; a null
        // artwork URL gives an empty string instead.
        return artworkUrl != null ? artworkUrl.replaceAll(SIZE_REGEX, target) : "";
    }

    /*
     * Interface implementation: NavigationEntityItem
     */

    @Override
    @NonNull
    public String getTitle() {
        return title;
    }

    @Override
    @NonNull
    public String getSubTitle(@Nullable UserLocation userLocation) {
        // The date is formatted on the first call only, and the location argument is never used.
        if (formattedPublishDate == null) {
            // Seconds are turned into milliseconds, so 1,000,000 becomes 1,000,000,000.
            final Date date = new Date(parsedDateSeconds * 1000);

            formattedPublishDate = DATE_FORMAT.format(date);
        }

        return formattedPublishDate;
    }

    @NonNull
    @Override
    public String getMediaID() {
        // For example, episode 7 of podcast 3 gives "PodcastEpisode:7/Podcast:3".
        return "PodcastEpisode:" + episodeId + "/Podcast:" + podcastId;
    }

    /*
     * Interface implementation: UserSelectable
     */

    @Override
    public long getObjectId() {
        return episodeId;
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
        return mediaUrl.hashCode();
    }
}
