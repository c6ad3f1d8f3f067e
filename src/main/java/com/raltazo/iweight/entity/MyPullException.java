package com.raltazo.iweight.entity;

/**
 * A checked exception for the pull flow; it can be built with or without a message.
 */
public class MyPullException extends Exception {
    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public MyPullException() {
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public MyPullException(String detailMessage) {
        super(detailMessage);
    }
}
