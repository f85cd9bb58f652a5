/*
 * Hosts the main screen and wires the toolbar and a three-tab bottom navigation with one
 * NavHostFragment per graph. It starts the ad SDK chosen by AppInitializer.analyticsEnabled: MoPub
 * when true, Unity Ads otherwise. It also drives an update banner from remote version codes and
 * runs either the first-launch dialog or a storage permission request. The static whatsappDir,
 * read from the "whatsapp_version" preference, feeds refreshStatusDirectory, which resolves a
 * status folder and hands it to the view model's FolderLiveData. onResume and
 * onSharedPreferenceChanged both rely on viewModel and whatsappDir being set in onCreate. Ad
 * objects are torn down in onDestroy.
 */
package com.dorveria.statusdownloaderforwa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;

import com.dorveria.commons.banner.UpdateBanner;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import app.core.AppInitializer;
import app.ads.AdConfig;
import app.ads.AdUnitId;
import app.ads.BannerParams;
import app.ads.ConsentChangeListener;
import app.ads.MoPubAdHelper;
import app.ads.InterstitialManager;
import app.ads.MoPubInitListener;
import app.ads.UnityBannerParams;
import app.ads.UnityInitListener;
import app.ads.UnityInterstitialAd;
import app.nav.BackStackListener;
import app.nav.NavItemListener;
import app.nav.NavSelectionListener;
import app.ui.EmptyClickListener;
import app.ui.NavSetupObserver;
import app.ui.dialog.WelcomeDialogFragment;
import app.gallery.DownloadsViewModel;
import app.gallery.FolderLiveData;
import app.media.storage.StatusPaths;
import app.util.AppLog;

import g.e.d.v.h_2;
import g.e.d.v.n.k;
import g.e.d.v.n.m;
import g.f.e.m0;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static, so every instance shares one value; set in onCreate and again on each
     * "whatsapp_version" change.
     */
    public static String whatsappDir;
    public DownloadsViewModel viewModel;
    public RelativeLayout adContainer;
    public Toolbar toolbar;
    /**
     * Stays null until setupBottomNavigation stores the LiveData tracking the selected tab's
     * controller.
     */
    public LiveData<NavController> navController = null;

    /**
     * Returns true only when a controller is present and its navigateUp() returned true. The log lines do
     * not affect the result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = this.navController.getValue();
        boolean navigatedUp = navController != null && navController.navigateUp();
        if (navController != null) {
            if (navigatedUp) {
                AppLog.log(MainActivity.class.getSimpleName(), "#onSupportNavigateUp navigateUp");
            } else {
                AppLog.log(MainActivity.class.getSimpleName(), "#onSupportNavigateUp NOT navigateUp");
            }
        }
        return navigatedUp;
    }


    /**
     * Builds external storage + separator + whatsappDir + separator. When that folder is missing
     * it tries the matching dir under Android/media/com.whatsapp, and keeps the base path unless
     * the alternate exists. Example: for "/WhatsApp/Media/.Statuses" with no such folder, the
     * result becomes the Android/media/com.whatsapp/WhatsApp/Media/.Statuses path if that one
     * exists.
     */
    public final void refreshStatusDirectory() {
        String path = Environment.getExternalStorageDirectory().toString()
                + File.separator + whatsappDir + File.separator;
        // Try alternate paths if base dir is not found
        if (!new File(path).exists()) {
            // The alternate lookup runs only when the base path is missing, so an unrecognised
            // whatsappDir throws InvalidParameterException only in that case.
            String alternatePath = Environment.getExternalStorageDirectory().toString()
                    + File.separator + getAlternativeWAMediaRoot(whatsappDir) + File.separator;
            // If alternate path also doesnot exist then just use base path
            if (new File(alternatePath).exists()) {
                path = alternatePath;
            }
        }
        FolderLiveData folderLiveData = viewModel.folderLiveData;
        AppLog.log("LiveDat", path);
        folderLiveData.path = path;
        folderLiveData.loadFiles();
    }

    // Maps a WhatsApp status dir to its location under /Android/media
    private static String getAlternativeWAMediaRoot(String baseRootDir) {
        // Matching is exact string equality: each of the six known dirs keeps its relative path
        // under /Android/media/com.whatsapp, and any other value throws.
        switch (baseRootDir) {
            case "/WhatsApp/Media/.Statuses":
                return "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
            case "/GBWhatsApp/Media/.Statuses":
                return "/Android/media/com.whatsapp/GBWhatsApp/Media/.Statuses";
            case "/parallel_intl/0/WhatsApp/Media/.Statuses":
                return "/Android/media/com.whatsapp/parallel_intl/0/WhatsApp/Media/.Statuses";
            case "/parallel_lite/0/WhatsApp/Media/.Statuses":
                return "/Android/media/com.whatsapp/parallel_lite/0/WhatsApp/Media/.Statuses";
            case "/WhatsApp Business/Media/.Statuses":
                return "/Android/media/com.whatsapp/WhatsApp Business/Media/.Statuses";
            case "/WhatsApp Plus/Media/.Statuses":
                return "/Android/media/com.whatsapp/WhatsApp Plus/Media/.Statuses";
            default:
                throw new InvalidParameterException("Current WhatsApp dir not valid!");
        }
    }

    /**
     * Builds one NavHostFragment per graph, tagged "bottomNavigation#" plus its index, and leaves
     * only the selected tab's host attached. Selection, reselection and back stack changes then go
     * to listeners that share tagMap, the one-element arrays and navControllerLiveData. Each menu
     * item id must equal a graph id from navGraphIds, because graph ids are compared with
     * navView.getSelectedItemId().
     */
    public final void setupBottomNavigation() {
        // Navigation
        final BottomNavigationView navView = findViewById(R.id.nav_view);

        // Id for base navigation resource file that define navigation graph
        final List<Integer> navGraphIds = Arrays.asList(
                R.xml.status,
                R.xml.downloads,
                R.xml.more
        );

        final FragmentManager manager = getSupportFragmentManager();
        final Intent intent = getIntent();

        // Initialize tag map
        final SparseArray<String> tagMap = new SparseArray<>();
        // Keep track of selected NavController
        final MutableLiveData<NavController> navControllerLiveData = new MutableLiveData<>();
        // Store the first itemId to check if it's selected
        int firstItemId = 0;
        // Inflate and setup navigation views by default
        for (int i = 0; i < navGraphIds.size(); i += 1) {
            // Current fragmentNavigation hosting host resId
            final int navResId = navGraphIds.get(i);
            // Current fragment container tag
            final String navTag = "bottomNavigation#" + i;
            // Inflate, Setup and Set base fragments
            final NavHostFragment navHost = AppLog.setupNavHost(manager, navTag, navResId, R.id.nav_host_fragment);
            // The graph id is both the key in tagMap and the value compared with menu item ids.
            @SuppressLint("RestrictedApi")
            final int navId = navHost.getNavController().getGraph().getId();
            if(i == 0) {
                firstItemId = navId;
            }
            // Associate tag with ItemId for later retrieval
            tagMap.put(navId, navTag);
            // Show the selected navHost
            if (navView.getSelectedItemId() == navId) {
                navControllerLiveData.setValue(navHost.getNavController());
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.attach(navHost);
                // Only the first graph's host is made the primary navigation fragment here, and
                // only when it is the selected tab.
                if (i == 0) {
                    transaction.setPrimaryNavigationFragment(navHost);
                }
                // commitNow applies each attach or detach synchronously, so every host is in its
                // final state before the deep-link pass below.
                transaction.commitNow();
            }
            // Hide all other fragmentNavigation
            else {
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.detach(navHost);
                transaction.commitNow();
            }
        }

        // One-element arrays serve as mutable holders that the listeners update in place. Example:
        // with the downloads tab (index 1) selected, currentTag holds "bottomNavigation#1",
        // startTag holds "bottomNavigation#0", and onStartTab starts false.
        final String[] currentTag = {tagMap.get(navView.getSelectedItemId())};
        final String startTag = tagMap.get(firstItemId);
        final boolean[] onStartTab = {currentTag[0].equals(startTag)};

        navView
                .setOnNavigationItemSelectedListener(new NavSelectionListener(manager, tagMap, currentTag, startTag, onStartTab, navControllerLiveData));
        // Handle reselection of the current tab
        navView.setOnNavigationItemReselectedListener(new NavItemListener(tagMap, manager));
        // After navigation graphs have been loaded
        for (int i = 0; i < navGraphIds.size(); i += 1) {
            final int navResId = navGraphIds.get(i);
            final String navTag = "bottomNavigation#" + i;
            // Hosts are fetched again with the same tag, graph and container as in the first loop.
            final NavHostFragment navHost = AppLog.setupNavHost(manager, navTag, navResId, R.id.nav_host_fragment);
            @SuppressLint("RestrictedApi")
            final int navId = navHost.getNavController().getGraph().getId();
            // If several graphs return true from handleDeepLink(intent), the last one in list order ends up
            // selected.
            if (navHost.getNavController().handleDeepLink(intent)) {
                // setSelectedItemId goes through the selection listener installed above, which
                // switches the shown host.
                if (navView.getSelectedItemId() != navId) {
                    // Select the tab whose graph handles the intent
                    navView.setSelectedItemId(navId);
                }
            }
        }

        // The back stack listener receives the same onStartTab holder, startTag and
        // navControllerLiveData as the selection listener, so both work on one shared tab state.
        final BackStackListener backStackListener =
                new BackStackListener(onStartTab, manager, startTag, navView, firstItemId, navControllerLiveData);
        manager.addOnBackStackChangedListener(backStackListener);
        navControllerLiveData.observe(this, new NavSetupObserver(this, navView));
        // Published only after setup finishes, so onSupportNavigateUp sees the previous value (or
        // null) until then.
        this.navController = navControllerLiveData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        adContainer = findViewById(R.id.ad_container);

        setSupportActionBar(toolbar);

        if (AppInitializer.isTestDevice) {
            Toast.makeText(this, "Test mode is enabled", Toast.LENGTH_LONG).show();
        }

        if (AppInitializer.analyticsEnabled) {
            MoPub.onCreate(this);

            g.e.b.d.a.W(this, "",
                    m0.REWARDED_VIDEO,
                    m0.INTERSTITIAL);
        }

        // whatsappDir and viewModel are both set here, before onResume first calls
        // refreshStatusDirectory and viewModel.refresh.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        whatsappDir = StatusPaths.getStatusPath(pref.getString("whatsapp_version",
                getString(R.string.whatsapp_version_default_value)));
        viewModel = new ViewModelProvider(this)
                .get(DownloadsViewModel.class);


        // Setup banners
        String adUnitId = "banner_main";
        String interstitialAdUnit = "interstitial_main";
        if (AppInitializer.analyticsEnabled) {
            adUnitId = getString(R.string.mopub_mediation_banner);
            interstitialAdUnit = getString(R.string.mopub_mediation_interstitial_main);
        }
        // checkNotEmpty throws when the unit id is null or empty, so a blank
        // mopub_mediation_interstitial_main string stops onCreate here. The "interstitial_main"
        // default passes.
        final String interstitialAdUnitId = Preconditions.checkNotEmpty(interstitialAdUnit, "ApiKey must be set.");
        final HashMap<String, AdUnitId> adMap = new HashMap<>();
        adMap.put("interstitial-main", new AdUnitId(interstitialAdUnitId));

        // Banner size depends on the screen width in dp
        AdConfig.getInstance();
        // Width comes from the system display metrics, density from this activity's resources.
        // Example: 1080 px at density 2.625 is 411 dp, giving 320 x 50; 1536 px at density 2 is
        // 768 dp, giving 728 x 90.
        float screenWidthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenWidthDp = Math.round(screenWidthPixels / getResources().getDisplayMetrics().density);
        if (screenWidthDp >= 728) {
            AdConfig.bannerWidth = 728;
            AdConfig.bannerHeight = 90;
        } else if (AppInitializer.analyticsEnabled && screenWidthDp >= 468) {
            AdConfig.bannerWidth = 468;
            AdConfig.bannerHeight = 60;
        } else {
            AdConfig.bannerWidth = 320;
            AdConfig.bannerHeight = 50;
        }
        AdConfig.adUnitId = adUnitId;

        if (AppInitializer.analyticsEnabled) {
            final BannerParams bannerParams = new BannerParams(adContainer, adMap);
            final Context context = getApplicationContext();
            AdConfig.getInstance();
            // The SDK configuration is keyed by the banner unit id stored just above, with DEBUG
            // logging on test devices and INFO otherwise.
            SdkConfiguration.Builder builder = new SdkConfiguration.Builder(AdConfig.adUnitId);
            if (AppInitializer.isTestDevice) {
                builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
            } else {
                builder.withLogLevel(MoPubLog.LogLevel.INFO);
            }
            builder.withLegitimateInterestAllowed(false);
            MoPub.initializeSdk(context, builder.build(), new MoPubInitListener(context, bannerParams));
            ConsentChangeListener consentListener = ConsentChangeListener.INSTANCE;
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            // MoPubAdHelper receives the manager even when it is null, but a listener is subscribed
            // only to a non-null one.
            MoPubAdHelper.personalInfoManager = personalInfoManager;
            if (personalInfoManager != null) {
                personalInfoManager.subscribeConsentStatusChangeListener(consentListener);
            }
        } else {
            final UnityBannerParams bannerParams = new UnityBannerParams(this, adContainer, adMap);
            // Debug mode and the test flag passed to initialize both follow
            // AppInitializer.isTestDevice.
            UnityAds.setDebugMode(AppInitializer.isTestDevice);
            AppLog.log("UnityAdsControl", "App Id init= UNITY_GAME_ID");
            UnityAds.initialize(this, "UNITY_GAME_ID", AppInitializer.isTestDevice, true,
                    new UnityInitListener(bannerParams));
        }

        // With saved state, navigation is rebuilt in onRestoreInstanceState instead, so setup runs
        // once per creation either way.
        if (savedInstanceState == null) {
            setupBottomNavigation();
        }


        // Remote config --------------------------------------------------------------------------
        h_2 config = h_2.a();

        // Both codes come from config.b and are compared below with the fixed currentVersionCode
        // of 16.
        long recommendedVersionCode = config.b(
                "recommended_version_code");
        long minimumVersionCode = config.b(
                "minimum_version_code");

        // The string "update_store_url" is looked up first in the entry from cache.c; if found,
        // cache.a is called with the key and that entry. Otherwise the entry from cache.d is
        // tried, and m.d is called with the key and "String" when neither yields a string.
        String updateStoreUrl = null;
        m cache = config.g_4;
        k entry = m.b(cache.c);
        if (entry != null) {
            try {
                updateStoreUrl = entry.b.getString("update_store_url");
            } catch (JSONException e) {
                // Not a string value
            }
        }
        if (updateStoreUrl != null) {
            cache.a(
                    "update_store_url",
                    m.b(cache.c));
        } else {
            entry = m.b(cache.d);
            if (entry != null) {
                try {
                    updateStoreUrl = entry.b.getString("update_store_url");
                } catch (JSONException e) {
                    // Not a string value
                }
            }
            if (updateStoreUrl == null) {
                m.d(
                        "update_store_url",
                        "String"
                );
            }
        }
        // ----------------------------------------------------------------------------------------

        long currentVersionCode = 16;

        if (currentVersionCode < minimumVersionCode) {
            AppLog.w("ForceUpdateChecker", "TODO: Force Update, close app if NO is selected");
        } else if (currentVersionCode < recommendedVersionCode) {
            UpdateBanner banner = findViewById(R.id.update_banner);
            banner.setOnClickUpdateListener(new EmptyClickListener(this));
        } else {
            if (AppInitializer.isTestDevice) {
                UpdateBanner banner = findViewById(R.id.update_banner);
                banner.setOnClickUpdateListener(new EmptyClickListener(this));
            }
        }

        // A first launch shows the welcome dialog rather than requesting permissions; later
        // launches on API 23 and up request storage access directly.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IsFirstTimeLaunch", true)) {
            // first time task
            final FragmentManager manager = this.getSupportFragmentManager();
            // Finding the dialog by tag reuses one restored after recreation, and the isAdded
            // check keeps it from being shown twice.
            WelcomeDialogFragment welcomeDialogFragment = (WelcomeDialogFragment)
                    manager.findFragmentByTag("WelcomeDialog");
            if (welcomeDialogFragment == null) {
                welcomeDialogFragment = new WelcomeDialogFragment();
            }
            // Show fragment if not already shown
            if (!welcomeDialogFragment.isAdded()) {
                welcomeDialogFragment.show(manager, "WelcomeDialog");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter
                    .withContext(this)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // A full grant needs nothing more. Otherwise a permanent denial of any
                            // permission picks the permanent-denial dialog over the plain one.
                            if (report.areAllPermissionsGranted()) {
                                return;
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // Show permanent denial dialog
                                WelcomeDialogFragment.showPermanentDenialDialog(MainActivity.this);
                            } else {
                                // Show single denial dialog
                                WelcomeDialogFragment.showPermissionDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request proceeds without showing a rationale first.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is expected as the container's first child; getChildAt returns null for an
        // empty container, which the null checks below cover.
        final ViewGroup adContainer = this.adContainer;
        if (AppInitializer.analyticsEnabled) {
            MoPub.onDestroy(this);

            final MoPubView mopubBanner = (MoPubView) adContainer.getChildAt(0);
            if (mopubBanner != null) mopubBanner.destroy();

            synchronized (InterstitialManager.lock) {
                for (InterstitialManager interstitial : InterstitialManager.interstitials.values()) {
                    // compareAndSet flips deleted from false to true once, so entries already
                    // marked are skipped. The inner block re-enters the same monitor, which Java
                    // locks allow.
                    if (interstitial.deleted.compareAndSet(false, true)) {
                        synchronized (InterstitialManager.lock) {
                            // The MoPub interstitial is destroyed and its reference cleared before
                            // the entry is removed by name.
                            MoPubInterstitial mInterstitial = interstitial.interstitial;
                            if (mInterstitial != null) {
                                mInterstitial.destroy();
                                interstitial.interstitial = null;
                            }
                            InterstitialManager.interstitials.remove(interstitial.name);
                        }
                    }
                }
            }
        } else {
            final BannerView banner = (BannerView) adContainer.getChildAt(0);
            if (banner != null) banner.destroy();

            synchronized (UnityInterstitialAd.lock) {
                for (UnityInterstitialAd interstitial : UnityInterstitialAd.instances.values()) {
                    if (interstitial.deleted.compareAndSet(false, true)) {
                        synchronized (UnityInterstitialAd.lock) {
                            UnityInterstitialAd.instances.remove(interstitial.placement);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds navigation after a restore, pairing with the savedInstanceState check in
        // onCreate.
        setupBottomNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The folder is re-resolved on every resume, so a status directory that appeared while the
        // app was in the background is found; viewModel.refresh follows the directory update.
        refreshStatusDirectory();
        viewModel.refresh();
    }

    // Update here on option change
    // reset/refresh directory
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        AppLog.log(MainActivity.class.getSimpleName(), "Preference changed KEY=" + key);
        // Only "whatsapp_version" matters: it re-resolves whatsappDir with the same default as
        // onCreate and reloads the folder.
        if ("whatsapp_version".equals(key)) {
            AppLog.log(MainActivity.class.getSimpleName(), "setting WhatsApp Dir preference");
            whatsappDir = StatusPaths.getStatusPath(sharedPreferences.getString("whatsapp_version",
                    getString(R.string.whatsapp_version_default_value)));
            refreshStatusDirectory();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log(MainActivity.class.getSimpleName(), "Registering preferences listener");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Registering here and unregistering in onStop limits listening to the started state, so
        // changes made while stopped never reach onSharedPreferenceChanged.
        pref.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log(MainActivity.class.getSimpleName(), "UNRegistering preferences listener");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.unregisterOnSharedPreferenceChangeListener(this);
    }

}
