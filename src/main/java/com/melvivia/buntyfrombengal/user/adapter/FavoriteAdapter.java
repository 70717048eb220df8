/*
 * Binds a list of image URL strings to cells inflated from single_favorite. Each URL is loaded
 * into the cell's single ImageView through Glide with a loading placeholder, and the cells have no
 * click handling. The item count is the list size, so an empty list draws no cells.
 */
package com.melvivia.buntyfrombengal.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvivia.buntyfrombengal.R;

import java.util.ArrayList;

/**
 * One cell per stored favorite, each an image URL.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> favorites;

    /**
     * Keeps the caller's list by reference, so the adapter shows whatever that list holds at each
     * bind.
     */
    public FavoriteAdapter(Context context, ArrayList<String> favorites) {
        this.context = context;
        this.favorites = favorites;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loading into a recycled holder's ImageView makes Glide drop the request that view had
        // before, so an old image does not land in a reused cell.
        Glide.with(context)
                .load(favorites.get(position))
                .apply(RequestOptions.placeholderOf(R.drawable.loading))
                .into(holder.favoriteImage);
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView favoriteImage;

        public ViewHolder(View itemView) {
            super(itemView);
            favoriteImage = itemView.findViewById(R.id.favorite_image);
        }
    }
}
