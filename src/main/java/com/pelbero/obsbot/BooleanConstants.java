/*
 * Exposes one shared boxed Boolean false constant for callers.
 */
package com.pelbero.obsbot;

public final class BooleanConstants {
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
}
