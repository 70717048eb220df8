/*
 * Listens to WallpapersApp/Categories and turns each child's Name and Image values into
 * Category_data items. These items are shown in a three-column grid through CategoryAdapter, which
 * also receives the raw snapshot. The listener is added in onCreateView and removed in
 * onDestroyView. Every change rebuilds the lists, the layout managers and the adapter from the new
 * snapshot.
 */
package com.melvivia.buntyfrombengal.admin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.adapter.CategoryAdapter;
import com.melvivia.buntyfrombengal.admin.model.Category_data;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Tab2 extends Fragment {
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    DatabaseReference mDatabase;
    ArrayList<Integer> alImage;
    ArrayList<String> alName;
    RecyclerView cateRecyclerview;
    private ArrayList<String> categoryNames;
    private ArrayList<String> categoryImageUrls;
    private DatabaseReference mDatabaseRef;
    private ValueEventListener categoriesListener;

    public Tab2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab2, container, false);

        // Stored so that onDestroyView removes the listener from the same reference it was added
        // to.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");
        categoryNames = new ArrayList<>();
        categoryImageUrls = new ArrayList<>();

        // The listener stays attached until the view is destroyed, so the grid is rebuilt on every
        // change to Categories.
        getCategories(v);


        return v;
    }

    private void getCategories(final View view) {
        categoryNames.clear();
        categoryImageUrls.clear();
        // addValueEventListener returns the listener it was given. It is kept here so
        // onDestroyView can remove that exact instance.
        categoriesListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each callback delivers the full current set of children. Clearing first rebuilds
                // the lists from scratch; without it, every change would append duplicates of all
                // categories.
                categoryNames.clear();
                categoryImageUrls.clear();
                for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                    String category_name = singleSnapshot.child("Name").getValue().toString();
                    String category_image = singleSnapshot.child("Image").getValue().toString();
                    // Names and URLs are added in pairs, so index i in both lists describes the
                    // same child. prepareData depends on this.
                    categoryNames.add(category_name);
                    categoryImageUrls.add(category_image);
                }

                // Views are looked up and configured inside the callback, so each data change
                // creates fresh layout managers. The horizontal list gets a layout manager here
                // but no adapter.
                mRecyclerView = view.findViewById(R.id.horizontal_recycler_view);
                mRecyclerView.setHasFixedSize(true);

                cateRecyclerview = view.findViewById(R.id.vertical_recyclerview);
                cateRecyclerview.setHasFixedSize(true);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                cateRecyclerview.setLayoutManager(gridLayoutManager);


                mDatabase = FirebaseDatabase.getInstance().getReference().child("videos");

                mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);
                ArrayList<Category_data> prepareData = prepareData();
                // A new adapter replaces the previous one on every change, so the grid always
                // shows the latest snapshot.
                CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), prepareData, dataSnapshot);
                cateRecyclerview.setAdapter(categoryAdapter);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // categoriesListener is set in onCreateView through getCategories, so it is present when
        // the view is torn down.
        mDatabaseRef.removeEventListener(categoriesListener);
    }

    /**
     * Pairs the two lists by index. For example, names ["Nature", "Cars"] and URLs ["n.jpg",
     * "c.jpg"] give two items, Nature/n.jpg and Cars/c.jpg. The loop uses the names list's size,
     * which equals the URL list's size because entries are added in pairs.
     */
    private ArrayList<Category_data> prepareData() {

        ArrayList<Category_data> categories = new ArrayList<>();
        for (int i = 0; i < categoryNames.size(); i++) {
            Category_data category_data = new Category_data();
            category_data.setCateName(categoryNames.get(i));
            category_data.setCate_image_url(categoryImageUrls.get(i));
            categories.add(category_data);
        }
        return categories;
    }

}
