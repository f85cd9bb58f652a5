package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.AppInitializer;

/** Provides a simple interface over FirebaseAnalytics. */
public class Analytics {

  /**
   * True only when isTestDevice is false. When false, firebase stays null and every call does
   * nothing.
   */
  public static final boolean enabled = !AppInitializer.isTestDevice;
  public FirebaseAnalytics firebase = null;

  public Analytics(Context context) {
    if (enabled) {
      this.firebase = FirebaseAnalytics.getInstance(context);
    }
  }

  public void logScreenView(String screenName, String screenClass) {
    if (enabled) {
      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
      bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);

      // firebase is non-null here because the constructor checks the same constant.
      this.firebase.a.zzg(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
  }
}
