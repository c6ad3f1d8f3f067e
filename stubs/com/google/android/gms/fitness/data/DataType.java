// Stand-in for com.google.android.gms.fitness.data.DataType (play-services-fitness, not served):
// the weight types the app writes, with their fields and OAuth scopes.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only the two weight types, each with the read and write scope strings that FitnessOptions
 * turns into scopes.
 */
public class DataType {
    private static final String BODY_READ = "https://www.googleapis.com/auth/fitness.body.read";
    private static final String BODY_WRITE = "https://www.googleapis.com/auth/fitness.body.write";

    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", BODY_READ, BODY_WRITE,
            Field.FIELD_WEIGHT);
    public static final DataType AGGREGATE_WEIGHT_SUMMARY = new DataType("com.google.weight.summary", BODY_READ,
            BODY_WRITE, Field.FIELD_AVERAGE, Field.FIELD_MAX, Field.FIELD_MIN);

    private final String name;
    private final String readScope;
    private final String writeScope;
    private final List<Field> fields;

    private DataType(String name, String readScope, String writeScope, Field... fields) {
        this.name = name;
        this.readScope = readScope;
        this.writeScope = writeScope;
        this.fields = Arrays.asList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getReadScope() {
        return readScope;
    }

    public String getWriteScope() {
        return writeScope;
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
