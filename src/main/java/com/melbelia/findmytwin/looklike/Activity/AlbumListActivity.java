/*
 * Reads every image row of the external MediaStore, newest modified first, groups the paths by
 * folder name into the static al_images list and shows one row per album. A tapped row sends its
 * index in al_images and its folder name to PhotosActivity, so that index is only valid while
 * al_images keeps the order ReadImages gave it. Each new onCreate rebuilds the list in place.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelia.findmytwin.looklike.Adapter.AlbumListAdapter;
import com.melbelia.findmytwin.looklike.Interface.OnAlbumClick;
import com.melbelia.findmytwin.looklike.Model.Model_images;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the device's images by folder. PhotosActivity reads the albums from al_images.
 */
public class AlbumListActivity extends AppCompatActivity implements OnAlbumClick {

    /**
     * Static, so the list outlives this screen and every instance shares it; ReadImages replaces
     * its contents but never the list object.
     */
    public static ArrayList<Model_images> al_images = new ArrayList<>();
    RecyclerView rv_album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        ConstantMethod.BottomNavigationColor(this);

        // Runs before the adapter is made, so the adapter is handed an already filled list.
        ReadImages();
        rv_album = findViewById(R.id.rv_album);
        rv_album.setLayoutManager(new LinearLayoutManager(this));
        rv_album.setAdapter(new AlbumListAdapter(this, al_images));
    }

    private void ReadImages() {
        // Albums keep the order in which their folders first appear.
        Map<String, Model_images> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorting by DATE_MODIFIED descending makes each album's first path its newest image.
        // Through the LinkedHashMap it also orders albums by their newest image: if the newest
        // photo is in Faces, Faces comes before Camera even when Camera holds more images.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor still reaches the clear below, so al_images ends up empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                Model_images album = albums.get(folder);
                if (album == null) {
                    album = new Model_images(folder);
                    albums.put(folder, album);
                }
                album.getAl_imagepath().add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
            cursor.close();
        }
        // Clearing first keeps a second onCreate from appending the same albums again.
        al_images.clear();
        al_images.addAll(albums.values());
    }

    @Override
    public void AlbumClick(int position, String folder_name) {
        Intent intent = new Intent(this, PhotosActivity.class);
        intent.putExtra("value", position);
        intent.putExtra("album_name", folder_name);
        startActivity(intent);
    }
}
