/*
 * Data-binding adapter that loads an image from a URL into a CircleImageView with Picasso. It
 * shows the same person icon while loading and on error.
 */
package com.dalrelia.android.customerApp.common;

import android.databinding.BindingAdapter;

import com.dalrelia.android.customerApp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class DataBinder {

    private DataBinder() {}

    /**
     * Lets a layout set imageUrl on a CircleImageView.
     */
    @BindingAdapter("imageUrl")
    public static void setImageUrl(CircleImageView imageView, String url) {

        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.ic_perm_identity).error(R.drawable.ic_perm_identity).into(imageView);
    }
}
