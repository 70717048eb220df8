/*
 * Shows the wallpapers whose category starts with the category name passed in by intent, in a
 * two-column grid. A FirebaseRecyclerAdapter over a query on the root wallpapers node binds each
 * Video_detail record to a Tab1.VideoviewHolder. Tapping an item opens Full_screen with its URL
 * and title and closes this screen. The add button opens AddWallpapersActivity, and onDestroy
 * cleans up the adapter.
 */
package com.melvivia.buntyfrombengal.admin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.fragment.Tab1;
import com.melvivia.buntyfrombengal.admin.model.Video_detail;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class Category_name extends  AppCompatActivity{
    /**
     * The default is replaced by the CAT_KEY extra in onCreate.
     */
    String current_cat="love";
    String finalCat;
    Toolbar toolbar;
    /**
     * Intent extra keys: CAT_KEY carries the category into this screen, and the other two carry an
     * item's URL and title to Full_screen.
     */
    public static final String CAT_KEY="cat_key";
    public static final String VIDEO_URL_KEY="key";
    public static final String VIDEO_TITLE_KEY="title_key";



    RecyclerView recyclerView;

    DatabaseReference mDatabase;
    ProgressDialog mProgressDialog;

    String gettingcatdata;
    Button addImagesInner;
    FirebaseRecyclerAdapter<Video_detail,Tab1.VideoviewHolder> firebaseRecyclerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_name);

        /*getting data from the category page*/
        current_cat=getIntent().getStringExtra(CAT_KEY);

         toolbar = findViewById(R.id.toolbar);
         toolbar.setTitleTextColor(Color.WHITE);
         addImagesInner=findViewById(R.id.addImagesInner);

         setSupportActionBar(toolbar);
         toolbar.setTitle(current_cat);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setDisplayShowHomeEnabled(true);
         getSupportActionBar().setTitle(current_cat);

        recyclerView=findViewById(R.id.single_cat_list);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager= new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);


        mDatabase= FirebaseDatabase.getInstance().getReference().child("wallpapers");
        mProgressDialog=new ProgressDialog(getApplicationContext());

        /*getting current category**/
        finalCat=current_cat.toLowerCase();

        /*going to addwallpapersactivity*/
        addImagesInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*moving to the add image activity*/
                Intent intent=new Intent(Category_name.this,AddWallpapersActivity.class);
                startActivity(intent);

            }
        });

        Query query= mDatabase.orderByChild("category").startAt(current_cat).endAt(current_cat+"\uf8ff");

                // The adapter listens to the query and calls populateViewHolder for each record,
                // using the single_admin layout.
                firebaseRecyclerAdapter
                =new FirebaseRecyclerAdapter<Video_detail,Tab1.VideoviewHolder>(Video_detail.class,R.layout.single_admin,
                Tab1.VideoviewHolder.class,
                query
        ) {
            @Override
            protected void populateViewHolder(Tab1.VideoviewHolder videoviewHolder, final Video_detail model, int position) {

                videoviewHolder.setTitle(model.getTitle());
                videoviewHolder.setVideo(model.getVideo(),getApplicationContext());
                // The delete option is given the record's title and this activity.
                videoviewHolder.setDeleteOption(model.getTitle(),Category_name.this);

                videoviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent=new Intent(getApplicationContext(),Full_screen.class);
                        intent.putExtra(VIDEO_URL_KEY,model.getVideo());
                        intent.putExtra(VIDEO_TITLE_KEY,model.getTitle());

                        startActivity(intent);

                        // finish() removes this screen, so going back from Full_screen does not
                        // return here.
                        finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }//oncreate ends

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanup detaches the adapter's database listener when the screen goes away.
        firebaseRecyclerAdapter.cleanup();
    }


}
