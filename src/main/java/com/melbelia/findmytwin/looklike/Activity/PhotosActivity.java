/*
 * Shows the images of one album in a three-column grid. onCreate applies the saved theme, takes
 * the album index ("value", default 0) and the album name from the launching intent, uses the name
 * as the title, and hands the static AlbumListActivity.al_images list and the index to
 * PhotosAdapter.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelia.findmytwin.looklike.Adapter.PhotosAdapter;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;
import com.melbelia.findmytwin.looklike.Utils.MyPref;
import com.melbelia.findmytwin.looklike.Utils.ThemeMode;
import com.melbelia.findmytwin.looklike.Views.AppTextView;

public class PhotosActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    PhotosAdapter photosAdapter;
    AppTextView atv_title;
    int int_position;
    RecyclerView riv_photos;

    String album_name;
    ThemeMode themeMode;
    MyPref myPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the layout inflates with the chosen
        // style.
        themeMode = new ThemeMode(this);
        if (themeMode.getNightModeState()) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_photos);
        myPref = new MyPref(PhotosActivity.this);
        ConstantMethod.BottomNavigationColor(PhotosActivity.this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        int_position = getIntent().getIntExtra("value", 0);
        album_name = getIntent().getStringExtra("album_name");

        atv_title = findViewById(R.id.atv_title);
        atv_title.setText(album_name);


        riv_photos = findViewById(R.id.riv_photos);
        riv_photos.setLayoutManager(new GridLayoutManager(this, 3));
        riv_photos.setHasFixedSize(true);
        // Keeps up to 5000 off-screen item views before the RecyclerView rebinds any of them.
        riv_photos.setItemViewCacheSize(5000);
        // The adapter receives the shared static list, not a copy made here.
        photosAdapter = new PhotosAdapter(this, AlbumListActivity.al_images, int_position);
        riv_photos.setAdapter(photosAdapter);

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
