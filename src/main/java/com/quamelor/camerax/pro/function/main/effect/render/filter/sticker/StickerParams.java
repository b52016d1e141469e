package com.quamelor.camerax.pro.function.main.effect.render.filter.sticker;

import java.util.ArrayList;
import java.util.List;

/** A face sticker effect (type 1): images placed on every tracked face. */
public class StickerParams {
    /**
     * One image of the effect folder. anchor is the landmark (of 106) the image is centred on,
     * scale its width in face widths, offsetX/offsetY a shift in face widths (y downwards).
     */
    public static class Item {
        public String image;
        public int anchor;
        public float scale = 1f;
        public float offsetX;
        public float offsetY;
    }

    public final List<Item> items = new ArrayList<>();
}
