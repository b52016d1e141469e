package com.image.singleselector.entry;

import java.util.ArrayList;

/**
 * Hands the list of paths to the preview screen without putting it in the intent.
 */
public class ImagePathHolder {
    private static ArrayList<String> paths = new ArrayList<>();

    public static void setPaths(ArrayList<String> list) {
        paths = new ArrayList<>(list);
    }

    public static ArrayList<String> getPaths() {
        return paths;
    }
}
