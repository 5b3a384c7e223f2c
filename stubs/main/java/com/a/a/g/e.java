// Stand-in for the image loader's request options (obfuscated name e): a placeholder image.
package com.a.a.g;

public class e {

    private final int placeholderRes;

    private e(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    // placeholderOf
    public static e a(int placeholderRes) {
        return new e(placeholderRes);
    }

    public int placeholder() {
        return placeholderRes;
    }
}
