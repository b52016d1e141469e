package com.quamelor.camerax.pro.function.main.effect.data.model;

/**
 * One effect: its name, its type code (-1 none, 0 shader, 1 sticker, 2 distortion, 3 group,
 * 4 makeup, 5 default distortion, 6 simple distortion), the folder that holds its params.txt
 * (relative to the bundled or the download directory) and its kind.
 */
public class EffectFilter {
    public final String name;
    public final int type;
    public final String folder;
    public final String kind;

    public EffectFilter(String name, int type, String folder, String kind) {
        this.name = name;
        this.type = type;
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EffectFilter)) {
            return false;
        }
        EffectFilter other = (EffectFilter) o;
        return type == other.type && eq(name, other.name) && eq(folder, other.folder) && eq(kind, other.kind);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + type;
    }

    @Override
    public String toString() {
        return name;
    }
}
