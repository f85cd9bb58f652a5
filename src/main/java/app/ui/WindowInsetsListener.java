package app.ui;

import android.view.View;
import android.view.WindowInsets;

/**
 * Declares the insets listener type with no members of its own.
 */
public class WindowInsetsListener implements View.OnApplyWindowInsetsListener
{
    /** Leaves the insets to the view's own handling. */
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return view.onApplyWindowInsets(insets);
    }
}
