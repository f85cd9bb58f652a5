/*
 * A click listener that does nothing; the constructor ignores its activity argument.
 */
package app.ui;

import android.view.View;

import com.dorveria.statusdownloaderforwa.MainActivity;

public class EmptyClickListener implements View.OnClickListener
{
    public EmptyClickListener(final MainActivity activity)
    {
    }

    @Override
    public void onClick(View view)
    {
        return;
    }
}
