package com.meltarix.portal.android.onlinestorage.utils;

import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands lists too large for an intent from one screen to the next inside the process, e.g. the
 * resources the image browser pages through or the uris waiting for an upload. The lists are gone
 * when the process was killed.
 */
public final class DataHelper {

    public enum DataType {
        URI,
        IMAGE_BROWSER
    }

    private static final Map<DataType, List<ResourceBasic>> RESOURCES = new EnumMap<>(DataType.class);
    private static final Map<DataType, List<Uri>> URIS = new EnumMap<>(DataType.class);

    private DataHelper() {
    }

    public static synchronized void putResources(DataType type, List<ResourceBasic> resources) {
        RESOURCES.put(type, new ArrayList<>(resources));
    }

    /** @return the list put for the type, or null when there is none. */
    public static synchronized List<ResourceBasic> getResources(DataType type) {
        List<ResourceBasic> resources = RESOURCES.get(type);
        return resources == null ? null : new ArrayList<>(resources);
    }

    public static synchronized void removeResources(DataType type) {
        RESOURCES.remove(type);
    }

    public static synchronized void putUriList(DataType type, List<Uri> uris) {
        URIS.put(type, new ArrayList<>(uris));
    }

    /** @return the list put for the type, or null when there is none. */
    public static synchronized List<Uri> getUriList(DataType type) {
        List<Uri> uris = URIS.get(type);
        return uris == null ? null : new ArrayList<>(uris);
    }

    public static synchronized void removeUriList(DataType type) {
        URIS.remove(type);
    }
}
