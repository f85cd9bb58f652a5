/*
 * Computed once at class load: true unless AppInitializer reports a test device.
 */
package app.analytics;

import app.core.AppInitializer;

public class BuildFlags {

    public static final boolean enabled = ! AppInitializer.isTestDevice;
    
}
