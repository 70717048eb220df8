/*
 * Binds a list of Category_data to grid cells inflated from single_category. Each bind sets the
 * name text, loads the image through Glide with a loading placeholder, and attaches a click
 * listener. That listener starts Category_name with the category's name under CAT_KEY. The list is
 * kept by reference, so items its owner adds show only once the owner notifies this adapter.
 */
package com.melvivia.buntyfrombengal.admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.activity.Category_name;
import com.melvivia.buntyfrombengal.admin.model.Category_data;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

/**
 * One cell per category, its image and name; a tap opens that category's wallpapers.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy, so getItemCount and binding always reflect its current
     * contents.
     */
    private ArrayList<Category_data> categories;

    public CategoryAdapter(Context context, ArrayList<Category_data> categories, DataSnapshot dataSnapshot) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the cell itself, while parent still supplies the
        // layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured per bind, so a recycled cell gets a fresh listener and always opens the
        // category it currently shows.
        final String name = categories.get(position).getCateName();
        holder.categoryName.setText(name);
        Glide.with(context)
                .load(categories.get(position).getCate_image_url())
                .apply(RequestOptions.placeholderOf(R.drawable.loading))
                .into(holder.categoryImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Category_name.class);
                // The category is passed by name rather than by database key. CategoriesTest shows
                // Category_name then listing wallpapers whose category field matches that name.
                intent.putExtra(Category_name.CAT_KEY, name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up both views once per cell, so rebinding a recycled cell does not search its view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView categoryImage;
        TextView categoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.category_image);
            categoryName = itemView.findViewById(R.id.category_name);
        }
    }
}
