package com.my.sdk.stpush.open;

/**
 * 推送标签
 */
public class Tag {

    /** characters a tag or an alias may not hold: tags travel joined by commas */
    public static final String TAG_ILLEGAL = ",";

    private final String name;

    public Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
