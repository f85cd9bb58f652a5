/*
 * Holds a shared default index of zero, set up by a static initializer.
 */
package app.core;

import java.util.Random;

public class Defaults
{
    public static final int DEFAULT_INDEX = 0;

    static
    {
        new Random();
    }
}
