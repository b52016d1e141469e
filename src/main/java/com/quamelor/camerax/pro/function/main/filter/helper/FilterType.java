/*
 * Holds, for each filter, the label shown to the user, an optional pack key and five colour-look
 * values. Three shorter constructors all delegate to the full one. FilterFactory reads adjusted
 * and the five values to build an AdjustFilter. FilterHelper reads pack to tell downloaded filters
 * apart and to list a pack, and the lower-cased constant name picks the thumbnail file.
 * Declaration order is the panel order, so inserting a constant in the built-in block shifts every
 * later position.
 */
package com.quamelor.camerax.pro.function.main.filter.helper;

/**
 * Every filter the camera knows. The first 95 constants are the built-in list in the order the
 * filter panel shows them (position 0 is the store entry, 1 is "Original"); VIGNETTE_FILTER and the
 * downloaded packs come after them. Colour looks carry the parameters of their AdjustFilter.
 */
public enum FilterType {
    /**
     * Not adjusted and without a pack, so FilterFactory hands it a pass-through.
     */
    STORE("Store"),
    NONE("Original"),
    AMARO("Amaro"),
    HUDSON("Hudson"),
    KEVIN("Kevin"),
    LOMO("Lomo"),
    N1977("1977"),
    NASHVILLE("Nashville"),
    FREUD("Freud"),
    CRAYON("Crayon"),
    /**
     * FilterHelper.loadThumbnail looks for files/thumbs/fairy_tale.png, the lower-cased constant
     * name, so renaming a constant changes which thumbnail it finds.
     */
    FAIRY_TALE("Fairy Tale"),
    /**
     * The first colour look: saturation 0.7, contrast 1.0, brightness +0.02 and a 0.25 tint toward
     * 0xC8A070, in that argument order.
     */
    NOSTALGIA("Nostalgia", 0.7f, 1.0f, 0.02f, 0xC8A070, 0.25f),
    PINK("Pink", 1.0f, 1.0f, 0.03f, 0xFF9EC0, 0.2f),
    OSLO("Oslo", 0.8f, 1.05f, 0.0f, 0x9FC3E0, 0.2f),
    ROCOCO("Rococo", 1.15f, 1.05f, 0.02f, 0xE8C070, 0.15f),
    RISE("Rise", 1.05f, 0.95f, 0.05f, 0xFFD8A0, 0.15f),
    ROSY("Rosy", 1.1f, 1.0f, 0.03f, 0xFF8080, 0.15f),
    ROMANCE("Romance", 1.0f, 0.95f, 0.04f, 0xF0A0C0, 0.2f),
    SKIN_WHITEN("Skin Whiten", 0.95f, 0.95f, 0.08f, 0xFFF0F0, 0.1f),
    SWEETS("Sweets", 1.2f, 1.0f, 0.03f, 0xFFB0D0, 0.15f),
    SAKURA("Sakura", 1.05f, 0.95f, 0.05f, 0xFFC0D8, 0.2f),
    /**
     * Saturation 0 takes the colour out before a strong 0.6 tint brings one hue back.
     */
    SEPIA("Sepia", 0.0f, 1.0f, 0.0f, 0xC09060, 0.6f),
    /**
     * Tint strength 0 leaves the colours as the other three values make them, so the white tint
     * has no effect here.
     */
    MONO("Mono", 0.0f, 1.1f, 0.0f, 0xFFFFFF, 0.0f),
    NOIR("Noir", 0.0f, 1.4f, -0.05f, 0xFFFFFF, 0.0f),
    SILVER("Silver", 0.0f, 1.05f, 0.03f, 0xD8E0E8, 0.3f),
    WARM("Warm", 1.1f, 1.0f, 0.02f, 0xFFB060, 0.15f),
    COOL("Cool", 1.0f, 1.0f, 0.0f, 0x60A0FF, 0.15f),
    VIVID("Vivid", 1.5f, 1.1f, 0.0f, 0xFFFFFF, 0.0f),
    FADE("Fade", 0.8f, 0.8f, 0.06f, 0xFFFFFF, 0.0f),
    SUNSET("Sunset", 1.2f, 1.05f, 0.0f, 0xFF7040, 0.25f),
    OCEAN("Ocean", 1.1f, 1.0f, 0.0f, 0x3080C0, 0.25f),
    FOREST("Forest", 1.05f, 1.0f, -0.02f, 0x40A060, 0.2f),
    AUTUMN("Autumn", 1.2f, 1.05f, 0.0f, 0xD08030, 0.25f),
    WINTER("Winter", 0.7f, 1.0f, 0.04f, 0xB0D0F0, 0.25f),
    SPRING("Spring", 1.1f, 0.95f, 0.04f, 0xA0E0A0, 0.15f),
    SUMMER("Summer", 1.25f, 1.05f, 0.03f, 0xFFE070, 0.15f),
    FILM("Film", 0.85f, 1.1f, 0.0f, 0xE0D0B0, 0.15f),
    RETRO("Retro", 0.75f, 0.9f, 0.03f, 0xD0A070, 0.3f),
    VINTAGE("Vintage", 0.6f, 0.9f, 0.04f, 0xC0A080, 0.35f),
    LATTE("Latte", 0.8f, 0.95f, 0.03f, 0xD8B890, 0.25f),
    MOCHA("Mocha", 0.8f, 1.05f, -0.02f, 0xA07050, 0.25f),
    CREAM("Cream", 0.9f, 0.9f, 0.06f, 0xFFF0D0, 0.2f),
    PEACH("Peach", 1.05f, 0.95f, 0.04f, 0xFFB090, 0.2f),
    MINT("Mint", 1.0f, 0.95f, 0.04f, 0xA0F0D0, 0.2f),
    LAVENDER("Lavender", 0.95f, 0.95f, 0.04f, 0xC0A0FF, 0.2f),
    LEMON("Lemon", 1.1f, 1.0f, 0.04f, 0xFFF080, 0.2f),
    CHERRY("Cherry", 1.2f, 1.05f, 0.0f, 0xE04060, 0.2f),
    BERRY("Berry", 1.1f, 1.05f, -0.02f, 0xA04080, 0.2f),
    CORAL("Coral", 1.15f, 1.0f, 0.02f, 0xFF8070, 0.2f),
    AMBER("Amber", 1.1f, 1.05f, 0.0f, 0xFFB030, 0.25f),
    JADE("Jade", 1.0f, 1.05f, 0.0f, 0x60C0A0, 0.2f),
    PEARL("Pearl", 0.8f, 0.9f, 0.07f, 0xF0F0F8, 0.15f),
    GOLD("Gold", 1.1f, 1.1f, 0.02f, 0xFFD040, 0.3f),
    BRONZE("Bronze", 0.9f, 1.1f, 0.0f, 0xC08040, 0.3f),
    COPPER("Copper", 1.0f, 1.1f, 0.0f, 0xD07040, 0.3f),
    RUBY("Ruby", 1.2f, 1.1f, 0.0f, 0xD02040, 0.2f),
    EMERALD("Emerald", 1.2f, 1.1f, 0.0f, 0x20C080, 0.2f),
    SAPPHIRE("Sapphire", 1.2f, 1.1f, 0.0f, 0x2060D0, 0.2f),
    DUSK("Dusk", 0.9f, 1.05f, -0.04f, 0x806090, 0.25f),
    DAWN("Dawn", 1.0f, 0.95f, 0.05f, 0xFFC0A0, 0.2f),
    NOON("Noon", 1.2f, 1.15f, 0.04f, 0xFFFFE0, 0.1f),
    MIDNIGHT("Midnight", 0.8f, 1.1f, -0.08f, 0x2030A0, 0.3f),
    HAZE("Haze", 0.8f, 0.8f, 0.08f, 0xE0E0F0, 0.15f),
    MIST("Mist", 0.7f, 0.85f, 0.06f, 0xD0E0E0, 0.2f),
    FROST("Frost", 0.8f, 1.05f, 0.05f, 0xC0E0FF, 0.25f),
    GLOW("Glow", 1.1f, 0.9f, 0.08f, 0xFFE0B0, 0.15f),
    BRIGHT("Bright", 1.1f, 1.0f, 0.1f, 0xFFFFFF, 0.0f),
    MATTE("Matte", 0.9f, 0.75f, 0.04f, 0xFFFFFF, 0.0f),
    PASTEL("Pastel", 0.7f, 0.85f, 0.08f, 0xFFD0E0, 0.15f),
    POP("Pop", 1.7f, 1.2f, 0.0f, 0xFFFFFF, 0.0f),
    PUNCH("Punch", 1.4f, 1.25f, 0.0f, 0xFF4040, 0.1f),
    DRAMA("Drama", 0.9f, 1.5f, -0.05f, 0xFFFFFF, 0.0f),
    SOFT("Soft", 0.95f, 0.85f, 0.04f, 0xFFF0E0, 0.1f),
    CLEAR("Clear", 1.1f, 1.1f, 0.02f, 0xFFFFFF, 0.0f),
    CRISP("Crisp", 1.2f, 1.2f, 0.0f, 0xE0F0FF, 0.1f),
    CALM("Calm", 0.85f, 0.9f, 0.02f, 0xA0C0D0, 0.2f),
    BREEZE("Breeze", 1.0f, 0.95f, 0.04f, 0xC0F0F0, 0.2f),
    BLOSSOM("Blossom", 1.1f, 1.0f, 0.03f, 0xFFA0C0, 0.25f),
    CANDY("Candy", 1.4f, 1.05f, 0.03f, 0xFF80C0, 0.2f),
    HONEY("Honey", 1.1f, 1.0f, 0.02f, 0xE0A040, 0.3f),
    COCOA("Cocoa", 0.8f, 1.1f, -0.03f, 0x805030, 0.3f),
    TOKYO("Tokyo", 1.1f, 1.1f, 0.0f, 0xD080FF, 0.15f),
    PARIS("Paris", 0.9f, 0.95f, 0.04f, 0xF0C0C0, 0.2f),
    LONDON("London", 0.7f, 1.05f, 0.0f, 0xA0B0C0, 0.2f),
    MILAN("Milan", 1.0f, 1.05f, 0.02f, 0xE0C090, 0.2f),
    SEOUL("Seoul", 0.95f, 0.9f, 0.06f, 0xF0D0E0, 0.15f),
    HAVANA("Havana", 1.2f, 1.1f, 0.0f, 0xE09040, 0.25f),
    CAIRO("Cairo", 0.9f, 1.05f, 0.02f, 0xD0B080, 0.3f),
    SAHARA("Sahara", 1.0f, 1.1f, 0.03f, 0xE0B060, 0.3f),
    ARCTIC("Arctic", 0.6f, 1.05f, 0.06f, 0xD0F0FF, 0.3f),
    TROPIC("Tropic", 1.3f, 1.05f, 0.02f, 0x40E0A0, 0.2f),
    LAGOON("Lagoon", 1.2f, 1.0f, 0.02f, 0x30C0D0, 0.25f),
    MEADOW("Meadow", 1.15f, 1.0f, 0.02f, 0x90D060, 0.2f),
    VALLEY("Valley", 0.95f, 1.0f, 0.0f, 0x80A070, 0.2f),
    SUNNY("Sunny", 1.2f, 1.1f, 0.05f, 0xFFE060, 0.15f),

    /**
     * Not adjusted, so FilterFactory builds a VignetteFilter for it from its own case.
     */
    VIGNETTE_FILTER("Vignette"),

    // Downloaded packs: one type per pack, repeated once per filter of the pack.
    OUTSIDE_R("Outside", "outside_r"),
    /**
     * The key string is what FilterHelper.getFilters matches and passes to FilterShop together
     * with the files directory.
     */
    BLACKWHITE("Black & White", "blackwhite"),
    LIFE("Life", "life"),
    PORTRAIT_B("Portrait", "portrait_b"),
    /**
     * Shares the label Portrait with PORTRAIT_B, as OUTSIDE_V shares Outside with OUTSIDE_R, so
     * code comparing getName results cannot tell these pairs apart.
     */
    PORTRAIT_M("Portrait", "portrait_m"),
    SEASIDE_A("Seaside", "seaside_a"),
    FOODIE_A("Foodie", "foodie_a"),
    STILLLIFE_C("Still Life", "stilllife_c"),
    ARCHITECTURE_M("Architecture", "architecture_m"),
    OUTSIDE_V("Outside", "outside_v"),
    SEASON("Season", "season");

    /**
     * Returned by FilterHelper.getName; it is not unique across constants.
     */
    final String displayName;
    /**
     * Pack key for downloaded filters, null for the built-in ones.
     */
    final String pack;
    /**
     * Colour look parameters; adjusted is false for the types that have their own filter class.
     */
    final boolean adjusted;
    final float saturation;
    final float contrast;
    final float brightness;
    final int tint;
    final float tintStrength;

    /**
     * For built-in types with their own filter class or none: no pack, not adjusted, and neutral
     * look values (saturation and contrast 1, brightness 0, white tint at strength 0) that
     * FilterFactory never reads.
     */
    FilterType(String displayName) {
        this(displayName, null, false, 1f, 1f, 0f, 0xFFFFFF, 0f);
    }

    /**
     * For downloaded-pack types: the same neutral values, and only the pack key differs.
     */
    FilterType(String displayName, String pack) {
        this(displayName, pack, false, 1f, 1f, 0f, 0xFFFFFF, 0f);
    }

    /**
     * For colour looks: adjusted is fixed to true and there is no pack, so FilterFactory always
     * builds an AdjustFilter for them.
     */
    FilterType(String displayName, float saturation, float contrast, float brightness, int tint, float tintStrength) {
        this(displayName, null, true, saturation, contrast, brightness, tint, tintStrength);
    }

    FilterType(String displayName, String pack, boolean adjusted, float saturation, float contrast,
               float brightness, int tint, float tintStrength) {
        this.displayName = displayName;
        this.pack = pack;
        this.adjusted = adjusted;
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        this.tint = tint;
        this.tintStrength = tintStrength;
    }
}
