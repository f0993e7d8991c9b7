package com.appharbr.sdk.utils;

/** How a field found by reflection holds the object it leads to. */
public enum CachedFieldType {
    REGULAR,
    PROXY,
    CHILD_VIEW,
    COLLECTION,
    MAP_KEY,
    MAP_VALUE,
    OBJECT_ARRAY,
    WEAKREFERENCE,
    ATOMICREFERENCE
}
