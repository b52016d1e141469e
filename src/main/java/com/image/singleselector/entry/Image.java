package com.image.singleselector.entry;

import java.util.Comparator;

/**
 * One photo or video of the album, or a date header (itemType 0). time is date_added in seconds,
 * duration in ms. As a Comparator it orders newest first.
 */
public class Image implements Comparator<Image> {
    public String path;
    public long time;
    public long duration;
    public String name;
    public int itemType;
    public String dateText;

    public Image() {
    }

    public Image(String path, long time, String name, long duration) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
    }

    @Override
    public int compare(Image a, Image b) {
        return Long.compare(b.time, a.time);
    }
}
