/*
 * Horizontal banner view that inflates R.layout.update_banner into itself and colors it from two
 * styled attributes. Callers attach the action button's click listener through
 * setOnClickUpdateListener. The close button gets a BannerDismissListener built around this view.
 */
package com.dorveria.commons.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dorveria.statusdownloaderforwa.R;

import app.core.ThemeIds;
import app.banner.BannerDismissListener;

public class UpdateBanner extends LinearLayoutCompat {

    public AppCompatButton actionButton;
    public AppCompatImageButton closeButton;

    public UpdateBanner(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, ThemeIds.ids, 0, 0);

        // The color at index 1 of ThemeIds.ids, or green_may if unset, goes on the action button.
        // The color at index 0, or blue_crayola if unset, becomes this view's own background.
        int background = a.getColor(
                1, getResources().getColor(R.color.green_may));
        int textColor = a.getColor(
                0, getResources().getColor(R.color.blue_crayola));

        a.recycle();

        this.setOrientation(HORIZONTAL);
        // Inflate
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.update_banner, this, true);
        // Update button
        actionButton = (AppCompatButton) getChildAt(2);
        actionButton.setBackgroundColor(background);
        // Close button
        closeButton = (AppCompatImageButton) getChildAt(3);
        closeButton.setOnClickListener(new BannerDismissListener(this));
        // Background
        this.setBackgroundColor(textColor);
    }

    public void setOnClickUpdateListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
