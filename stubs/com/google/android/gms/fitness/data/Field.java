// Stand-in for com.google.android.gms.fitness.data.Field (play-services-fitness, not served).
package com.google.android.gms.fitness.data;

/**
 * Only a name, without the library's value format.
 */
public class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_AVERAGE = new Field("average");
    public static final Field FIELD_MAX = new Field("max");
    public static final Field FIELD_MIN = new Field("min");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
