/*
 * Holds a fixed public array of two integer identifiers.
 */
package app.core;

public final class ThemeIds {
    public static final int[] ids = {2130968651, 2130968681};
}
