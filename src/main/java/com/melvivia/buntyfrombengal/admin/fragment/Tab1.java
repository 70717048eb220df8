/*
 * Shows every child of the "wallpapers" database node as a two-column grid of cells, each with a
 * title, a thumbnail and a delete icon. onCreateView sets up the grid and the database reference.
 * onStart then uses both to build a FirebaseRecyclerAdapter, so onCreateView must have run first.
 * onStop calls the adapter's cleanup, so the list listens for changes only while the fragment is
 * started. Tapping a cell opens Full_screen with the item's video URL and title as extras. Tapping
 * the delete icon removes matching entries by title, through a database reference each holder
 * keeps for itself.
 */
package com.melvivia.buntyfrombengal.admin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.activity.Full_screen;
import com.melvivia.buntyfrombengal.admin.model.Video_detail;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Tab1 extends Fragment {
    RecyclerView recyclerView;
    DatabaseReference mDatabase;
    ProgressDialog mProgressDialog;
    FirebaseRecyclerAdapter<Video_detail, VideoviewHolder> firebaseRecyclerAdapter;
    /**
     * The two extras are stored under these strings, so whatever reads the intent must use the
     * same keys.
     */
    public static final String VIDEO_URL_KEY = "key";
    public static final String VIDEO_TITLE_KEY = "title_key";

    public Tab1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab1, container, false);

        recyclerView = view.findViewById(R.id.video_list);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // This is the same "wallpapers" path the holders delete from, so a removal shows up in
        // this grid through the adapter's listener.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("wallpapers");

        mProgressDialog = new ProgressDialog(getActivity());


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter gets the model class, the cell layout, the holder class and the query, and
        // binds each child of "wallpapers" as a Video_detail. Each onStart builds a new adapter
        // and replaces the old one on the RecyclerView.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Video_detail, VideoviewHolder>(Video_detail.class, R.layout.single_admin, VideoviewHolder.class, mDatabase) {
            @Override
            protected void populateViewHolder(VideoviewHolder viewHolder, final Video_detail model, final int position) {
                viewHolder.setTitle(model.getTitle());
                // The thumbnail is loaded from the model's video field, and that same value is
                // passed to Full_screen as the URL.
                viewHolder.setVideo(model.getVideo(), getContext());
                // Deletion is matched by title, not by the child's key or the adapter position.
                viewHolder.setDeleteOption(model.getTitle(), getContext());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent videoIntent = new Intent(getActivity(), Full_screen.class);
                        videoIntent.putExtra(VIDEO_URL_KEY, model.getVideo());
                        videoIntent.putExtra(VIDEO_TITLE_KEY, model.getTitle());
                        startActivity(videoIntent);
                    }
                });

            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // This detaches the listeners opened by the adapter built in onStart. Without it, the old
        // adapter would keep listening after a new one replaces it.
        firebaseRecyclerAdapter.cleanup();
    }

    /**
     * Holds one grid cell; a tap on delete reads the whole "wallpapers" node once for the lookup.
     */
    public static class VideoviewHolder extends RecyclerView.ViewHolder {
        View mView;
        private DatabaseReference mDatabaseRef;

        /**
         * The adapter is given the holder class rather than an instance, so it builds holders
         * itself from the inflated cell view.
         */
        public VideoviewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;


            mDatabaseRef = FirebaseDatabase.getInstance().getReference("wallpapers");
        }

        public void setTitle(String title) {
            TextView videoTitle = mView.findViewById(R.id.item_name);
            videoTitle.setText(title);
        }

        public void setDeleteOption(final String title_of_image, final Context context) {
            ImageView videoDeleteImage = mView.findViewById(R.id.delete_item);
            videoDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single read fetches the whole node, then every child is checked. For
                    // example, if two entries are both titled "Sunset", tapping delete on either
                    // one removes both.
                    mDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                                // The comparison uses equals, so it is case-sensitive and must
                                // match the stored title exactly.
                                if (singleSnapshot.child("title").getValue().toString().equals(title_of_image)) {
                                    singleSnapshot.getRef().removeValue();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            });
        }

        public void setVideo(String videoUrl, Context context) {
            ImageView imageView = mView.findViewById(R.id.video_view_id);
            final ProgressBar progressBar = mView.findViewById(R.id.image_loading_progress);
            RequestOptions requestOptions = new RequestOptions();
            // centerCrop fills the cell. The loading drawable is shown while the bitmap is being
            // fetched.
            requestOptions = requestOptions.centerCrop();
            requestOptions = requestOptions.placeholder(R.drawable.loading);
            Glide.with(context)
                    .asBitmap()
                    .load(videoUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The spinner is hidden whether the load fails or succeeds. Returning
                            // false lets Glide go on with its own handling of the target.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .into(imageView);


        }
    }
}
