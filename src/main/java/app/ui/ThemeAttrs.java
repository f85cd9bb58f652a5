/*
 * Exposes a one-entry int array as a public static constant.
 */
package app.ui;

public final class ThemeAttrs {
    public static final int[] ATTRS = {
            2130969387
    };
}
