/*
 * Maps a stored variant key to that messenger's status folder and fixes the app's own save folder
 * under external storage. STATUS_DIR ends with a separator, so a file name can be appended
 * directly. Any key other than the six handled ones throws InvalidParameterException. The keys
 * accepted are the same six that the welcome dialog stores.
 */
package app.media.storage;

import android.os.Environment;

import app.util.StringUtils;

import java.io.File;
import java.security.InvalidParameterException;

public class StatusPaths {

    /**
     * Built as external storage root + separator + "StatusDownloaderForWA" + separator.
     */
    public static final String STATUS_DIR = StringUtils.concat(
            new StringBuilder().append(Environment.getExternalStorageDirectory().toString()), File.separator,
            "StatusDownloaderForWA", File.separator);

    static {
        Environment.getExternalStorageDirectory().toString();
    }

    /**
     * Each value starts with a slash and has no storage root of its own.
     */
    private static final String gb_whatsapp = "/GBWhatsApp/Media/.Statuses", whatsapp = "/WhatsApp/Media/.Statuses",
            whatsapp_plus = "/WhatsApp Plus/Media/.Statuses", whatsapp_business = "/WhatsApp Business/Media/.Statuses",
            whatsapp_parallel_space = "/parallel_intl/0/WhatsApp/Media/.Statuses",
            whatsapp_parallel_space_lite = "/parallel_lite/0/WhatsApp/Media/.Statuses";

    /**
     * A null key makes the string switch throw NullPointerException.
     */
    public static String getStatusPath(String currentWhatsApp) {
        switch (currentWhatsApp) {
            case "whatsapp":
                return whatsapp;
            case "gb_whatsapp":
                return gb_whatsapp;
            case "whatsapp_business":
                return whatsapp_business;
            case "whatsapp_plus":
                return whatsapp_plus;
            case "whatsapp_parallel_space":
                return whatsapp_parallel_space;
            case "whatsapp_parallel_space_lite":
                return whatsapp_parallel_space_lite;
            default:
                throw new InvalidParameterException("Current WhatsApp version not valid!");
        }
    }
}
