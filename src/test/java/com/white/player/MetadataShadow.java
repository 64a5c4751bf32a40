package com.white.player;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import device.media.MediaStoreProvider;

import java.io.File;

/**
 * The device's metadata reader, which reads the length of any readable file (a path or file: URI) as its data source
 * is set. Robolectric's own shadow answers only the metadata a test added beforehand.
 */
@Implements(MediaMetadataRetriever.class)
public class MetadataShadow extends ShadowMediaMetadataRetriever {

    @Override
    public void setDataSource(DataSource source) {
        String name = ReflectionHelpers.getField(source, "dataSource");
        long duration = MediaStoreProvider.duration(name.startsWith("file:") ? new File(Uri.parse(name).getPath()) : new File(name));
        if (duration > 0) {
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
        super.setDataSource(source);
    }
}
