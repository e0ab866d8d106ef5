/*
 * Bottom bar built on BaseTransientBottomBar that shows a custom layout with a text view and an
 * optional action button. make inflates the layout and wires an animation callback that scales the
 * content vertically. setText and setAction then fill the views and return the same instance for
 * chaining. Pressing the action runs the caller's listener and then dismisses the bar.
 */
package com.dalrelia.android.customerApp.common;

import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrelia.android.customerApp.R;

public class CustomSnackbar extends BaseTransientBottomBar{
    /**
     * Private, so make is the only way to build one with its layout and callback.
     */
    private CustomSnackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static CustomSnackbar make(@NonNull ViewGroup parent, int duration) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the base class places the content in its own view.
        final View content = inflater.inflate(R.layout.custom_snackbar_view, parent, false);
        final ContentViewCallback contentViewCallback = new ContentViewCallback(content);
        final CustomSnackbar customSnackbar = new CustomSnackbar(parent, content, contentViewCallback);
        customSnackbar.setDuration(duration);

        return customSnackbar;
    }

    public CustomSnackbar setText(CharSequence text) {
        // Looks the text view up in the bar's view on each call, so the layout must contain
        // snackbar_text.
        final TextView textView = (TextView) getView().findViewById(R.id.snackbar_text);
        textView.setText(text);

        return this;
    }

    public CustomSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        Button actionView = (Button) getView().findViewById(R.id.snackbar_action);
        actionView.setText(text);
        // Made visible here; until setAction runs, the button keeps the visibility set in the
        // layout.
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                // Dismissal comes after the listener, so the listener runs while the bar is still
                // showing.
                dismiss();
            }
        });

        return this;
    }

    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {
        private View content;

        public ContentViewCallback(View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // Starts at zero vertical scale and grows to full size over duration, after delay.
            // animateContentOut runs the reverse, from 1 down to 0.
            ViewCompat.setScaleY(content, 0f);
            ViewCompat.animate(content).scaleY(1f).setDuration(duration).setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            ViewCompat.setScaleY(content, 1f);
            ViewCompat.animate(content).scaleY(0f).setDuration(duration).setStartDelay(delay);
        }
    }
}
