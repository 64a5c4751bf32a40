/*
 * Adds a duration entry for each file source before handing the source to the normal shadow's
 * setDataSource.
 */
package com.white.player;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import device.media.MediaStoreProvider;

/**
 * The device's metadata reader, which reads the length of any readable file (a path or file: URI) as its data source
 * is set. Robolectric's own shadow answers only the metadata a test added beforehand.
 */
@Implements(MediaMetadataRetriever.class)
public class MetadataShadow extends ShadowMediaMetadataRetriever {

    @Override
    public void setDataSource(DataSource source) {
        // The name becomes a file the same way Host.file turns it into one. A length of zero or
        // less adds no entry, so the duration key stays unanswered.
        long duration = MediaStoreProvider.duration(Host.file(ReflectionHelpers.getField(source, "dataSource")));
        if (duration > 0) {
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
        // The entry is added before the normal setDataSource runs, so it is already keyed to this
        // source once the source is set.
        super.setDataSource(source);
    }
}
