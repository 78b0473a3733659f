/*
 * Ranks media folders by image count, largest first; INSTANCE is one shared, stateless comparator.
 */
package com.luck.picture.lib.model;

import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.Comparator;

public final class LocalMediaLoaderFolderComparator implements Comparator<LocalMediaFolder> {
    public static final LocalMediaLoaderFolderComparator INSTANCE = new LocalMediaLoaderFolderComparator();
    @Override
    public final int compare(LocalMediaFolder o1, LocalMediaFolder o2) {
        // Swapped arguments sort descending; either getData() null makes the pair equal.
        return o1.getData() != null && o2.getData() != null ? Integer.compare(o2.getImageNum(), o1.getImageNum()) : 0;
    }
}
