/*
 * Loads each slide's image with Glide into item_slider rows, using a URL made from the API base
 * URL plus the DataModel's img_url. A bundled background drawable shows until the image arrives.
 * The list is held by reference and never replaced, so its owner must notify the adapter after
 * changing it.
 */
package com.telvefen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvefen.R;
import com.telvefen.models.DataModel;
import com.telvefen.rest.ApiClient;

import java.util.List;

/**
 * The home screen's image slider: one image per slide, loaded from the server.
 */
public class HorizontalSliderAdapter extends RecyclerView.Adapter<HorizontalSliderAdapter.ViewHolder> {

    private final Context context;
    private final List<DataModel> slides;

    public HorizontalSliderAdapter(Context context, List<DataModel> slides) {
        this.context = context;
        this.slides = slides;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Plain string concatenation: a base URL ending in a slash plus "sliders/1.jpg" gives the
        // full image address. The path is appended as is, so the slash belongs on exactly one
        // side.
        Glide.with(context)
                .load(ApiClient.getBASE_URL() + slides.get(position).getImg_url())
                .placeholder(R.drawable.bg)
                .into(holder.sliderImage);
    }

    @Override
    public int getItemCount() {
        // One page per list entry; the slide count shown depends only on this list.
        return slides.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView sliderImage;

        ViewHolder(View itemView) {
            super(itemView);
            sliderImage = itemView.findViewById(R.id.sliderImage);
        }
    }
}
