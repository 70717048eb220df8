/*
 * Builds a three-column grid of saved favorites: each time the view is created, it reads the
 * string set stored under DATE_LIST in the private App_settings preferences, copies it into a list
 * and hands that list to FavoriteAdapter.
 */
package com.melvivia.buntyfrombengal.user.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.user.adapter.FavoriteAdapter;

import java.util.ArrayList;
import java.util.Set;

public class Tab4 extends Fragment {
    ArrayList<String> favorites;
    ProgressDialog mProgressDialog;
    RecyclerView recyclerView;
    SharedPreferences shared;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab4, container, false);
        recyclerView = view.findViewById(R.id.video_list);

        // Three columns per row, so seven favorites fill three rows: 3, 3, then 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);


        recyclerView.setLayoutManager(layoutManager);

        mProgressDialog = new ProgressDialog(getActivity());

        shared = getActivity().getSharedPreferences("App_settings", Context.MODE_PRIVATE);

        favorites = new ArrayList<String>();

        // Null is returned when the key was never saved, so a first launch shows an empty grid.
        Set<String> set = shared.getStringSet("DATE_LIST", null);
        if (set != null) {
            if (!set.isEmpty()){
                // The set has no defined order, so the grid order may differ between launches.
                favorites.addAll(set);
            }
        }
        // Initialize the RecyclerViewAdapter and pass the stored
        // favorites list
        FavoriteAdapter adapter = new FavoriteAdapter(getContext(), favorites);

        recyclerView.setAdapter(adapter);

        return view;
    }




}
