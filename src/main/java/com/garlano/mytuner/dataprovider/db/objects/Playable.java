/*
 * Base class for items that can be played, such as podcast episodes. Subclasses provide stream
 * URLs and seekability. The base class keeps play, start and end timestamps, and each is set once
 * by its setXToNow method. Equality here requires the same concrete class and the same getObjectId
 * value.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;

import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.util.Date;
import java.util.List;

public abstract class Playable implements NavigationEntityItem, UserSelectable {

    /*
     * Attributes
     */

    // UID to identify the object while serializing
    private static final long serialVersionUID = -1589094981643071885L;

    private Date mPlayDate;

    private Date mStartDate;
    private Date mEndDate;

    /*
     * Methods
     */

    public abstract List<StreamWrapper> getUrls();

    public abstract boolean isSeekable();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Playable))
            return false;
        else {
            if (this == o)
                return true;
            else {
                final Playable otherPlayable = (Playable)o;

                // Two different subclasses that share an object id are never equal, because the
                // concrete class is compared first.
                return this.getClass().equals(otherPlayable.getClass()) && getObjectId() == otherPlayable.getObjectId();
            }
        }
    }

    /*
     * Getters & Setters
     */

    public Date getEndDate() {
        return mEndDate;
    }

    public Date getPlayDate() {
        return mPlayDate;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setEndDateToNow() {
        // Only the first call records the time; later calls leave the stored date unchanged. The
        // same holds for the play and start date setters below.
        if (mEndDate == null) {
            mEndDate = DateTimeHelpers.getCurrentDate();
        }
    }

    public void setPlayDateToNow() {
        if (mPlayDate == null) {
            mPlayDate = DateTimeHelpers.getCurrentDate();
        }
    }

     public void setStartDateToNow() {
        if (mStartDate == null) {
            mStartDate = DateTimeHelpers.getCurrentDate();
        }
     }

    @Override
    @NonNull
    public String toString() {
        // Example: a PodcastEpisode with id 42 titled "Intro" prints "PodcastEpisode - 42
        // (Intro)".
        return this.getClass().getSimpleName() + " - " + this.getObjectId() + " (" + this.getTitle() + ")";
    }
}
