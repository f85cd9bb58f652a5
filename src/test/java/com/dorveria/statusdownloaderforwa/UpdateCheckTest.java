/*
 * Puts remote config values, recommended 17 and minimum 12, in a temporary JSON file that a system
 * property names before the tests and clears after them. The tests expect the update banner to be
 * wired for the newer recommended value and the written numbers to come back.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;

import android.view.View;

import com.dorveria.commons.banner.UpdateBanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import g.e.d.v.h_2;

/** The remote config values come from a local JSON file in place of the server, set before App starts. */
public class UpdateCheckTest extends AppTestBase {

    @BeforeClass
    public static void serverValues() throws Exception {
        File json = File.createTempFile("remote-config", ".json");
        // deleteOnExit removes the file when the JVM exits, not when this class ends.
        json.deleteOnExit();
        Files.write(json.toPath(), "{\"recommended_version_code\": \"17\", \"minimum_version_code\": \"12\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", json.getPath());
    }

    @AfterClass
    public static void noServer() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void aNewerRecommendedVersionWiresTheUpdateBannerWhoseCloseButtonHidesIt() {
        idle(100);
        UpdateBanner banner = launch("whatsapp").findViewById(R.id.update_banner);
        assertTrue(banner.actionButton.hasOnClickListeners());
        click(banner.closeButton);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void fetchedValuesComeBeforeTheDefaults() {
        idle(100);
        h_2 config = h_2.a();
        assertEquals(17, config.b("recommended_version_code"));
        assertEquals(12, config.b("minimum_version_code"));
        // A key absent from the JSON is expected to read 0.
        assertEquals(0, config.b("no_such_key"));
    }
}
