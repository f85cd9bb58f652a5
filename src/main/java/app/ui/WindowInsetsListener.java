package app.ui;

import android.view.View;

/**
 * Declares the insets listener type with no members of its own.
 */
public class WindowInsetsListener implements View.OnApplyWindowInsetsListener
{
}
