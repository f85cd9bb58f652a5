/*
 * Holds the personal info manager that the consent listeners and MoPubInitListener read, and
 * attaches a fixed test-device list to a MoPub ad as local extras under the "testDevices" key.
 */
package app.ads;

import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubAd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubAdHelper {
    public static PersonalInfoManager personalInfoManager;
    public static void setTestDevices(MoPubAd moPubAd)
    {
        final List<String> list = Arrays.asList("CE6F1BF2B82D784D0D4B215A9E428DC4", "68F3F42F2B596E7ECE4BC58AEEAB8440", "6F73F4F513182A1B277EA97050915F32", "AE9EA784431BDE3556806D2F3E2988B6");

        Map<String, Object> extras = new HashMap<>();

        extras.put("testDevices", list);

        moPubAd.setLocalExtras(extras);
    }

    /**
     * Marker with no methods; MoPubInitListener casts its holder to BannerParams, so any other
     * implementation fails that cast.
     */
    public interface AdHolder {

    }
}
