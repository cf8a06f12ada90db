package com.belvitro.artery.utils;

import java.util.Map;

/**
 * Creates small immutable maps, such as the params of a request.
 */
public final class MapBuilder
{
    private MapBuilder()
    {
    }

    /**
     * @return an empty map.
     */
    public static <K, V> Map<K, V> empty()
    {
        return Map.of();
    }

    /**
     * @return a map holding the one given entry.
     */
    public static <K, V> Map<K, V> of( K key, V value )
    {
        // Map.of throws NullPointerException for a null key or value, so a null param fails before
        // any request.
        return Map.of( key, value );
    }
}
