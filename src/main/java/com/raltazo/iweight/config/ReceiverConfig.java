/*
 * Declares an empty class with no fields or methods.
 */
package com.raltazo.iweight.config;

public class ReceiverConfig {
}
