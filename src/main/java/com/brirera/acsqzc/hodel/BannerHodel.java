/*
 * Wraps a banner item view so a RecyclerView adapter can reach its image directly.
 */
package com.brirera.acsqzc.hodel;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.widget.RoundRectImageView;

public class BannerHodel  extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public BannerHodel(@NonNull View itemView) {
        super(itemView);
        // The item view itself must be a RoundRectImageView, or this cast throws
        // ClassCastException.
        imageView= (RoundRectImageView) itemView;
    }
}
