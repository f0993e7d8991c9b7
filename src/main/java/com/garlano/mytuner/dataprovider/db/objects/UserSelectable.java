package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

import java.io.Serializable;

/**
 * An item the user can keep as a favourite or a recent: a radio, a podcast or an episode.
 */
public interface UserSelectable extends Serializable {

    long getObjectId();

    @NonNull
    UserSelectedEntity.MediaType getSelectedEntityType();

    @NonNull
    String getTitle();

    @NonNull
    String getSubTitle(@Nullable UserLocation userLocation);

    @NonNull
    String getImageURL();

    @NonNull
    String getMediaID();
}
