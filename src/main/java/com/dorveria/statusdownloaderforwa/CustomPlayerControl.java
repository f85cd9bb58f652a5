/*
 * Player control view that, once linked to a window view through setWindowView, keeps that view's
 * system UI state in step with its own visibility. It calls AppLog.setShown whenever the two
 * disagree.
 */
package com.dorveria.statusdownloaderforwa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppLog;
import com.google.android.exoplayer2.ui.PlayerControlView;

public class CustomPlayerControl extends PlayerControlView {

    public View windowView;

    public CustomPlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Until setWindowView supplies a view, only the base visibility handling runs.
        if (windowView == null) {
            return;
        }

        boolean controlVisibility = visibility == VISIBLE;
        AppLog.log("MyControl", "isControlVisible = " + controlVisibility);
        int systemUiVisibility = windowView.getSystemUiVisibility();

        // System bars count as hidden only when both fullscreen flags are set
        boolean systemVisibility = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0
                || (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;

        // Example: the controls become VISIBLE while both fullscreen flags are set, so
        // systemVisibility is false and setShown gets true. If either flag is already clear, the
        // states match and nothing is called.
        if (controlVisibility != systemVisibility) {
            AppLog.log("MyControl", "controlVisibility != systemVisibility");
            AppLog.setShown(windowView, controlVisibility);
        }

    }

    public void setWindowView(View windowView) {
        this.windowView = windowView;
    }

}
