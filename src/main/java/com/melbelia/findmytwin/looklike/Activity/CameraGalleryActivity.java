/*
 * Offers two ways to get a face photo. The camera path sends a capture intent with no output file,
 * writes the returned bitmap as a JPEG into the app's private files and publishes it through
 * Constant.uri before opening the preview. The gallery path opens the album list only once
 * READ_EXTERNAL_STORAGE is granted, asking first when it is not. The two request codes tell the
 * callbacks apart.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.Constant;
import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks the photo of a face: a new one from the camera goes straight to ImagePreviewActivity, the
 * gallery goes through AlbumListActivity.
 */
public class CameraGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both codes are only compared inside this class; they just need to differ from each other.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_READ_IMAGES = 102;

    Button btn_camera, btn_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_gallery);
        ConstantMethod.BottomNavigationColor(this);

        btn_camera = findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);
        btn_gallery = findViewById(R.id.btn_gallery);
        btn_gallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_camera) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (view.getId() == R.id.btn_gallery) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AlbumListScreen();
            } else {
                // Nothing opens here; the album list follows from onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_IMAGES);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from an interrupted request, leaves the user on this screen
        // with nothing opened.
        if (requestCode == REQUEST_READ_IMAGES && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AlbumListScreen();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture changes nothing, so Constant.uri keeps whatever photo it held
        // before.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            // Without an output file the camera app returns the photo as the "data" bitmap.
            Bitmap photo = data.getParcelableExtra("data");
            // The same file name is reused, so each capture overwrites the last one.
            File file = new File(getFilesDir(), "camera_photo.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here skips both the Constant.uri update and the preview.
                return;
            }
            // Set before the preview starts because the preview shows and searches with
            // Constant.uri.
            Constant.uri = Uri.fromFile(file);
            startActivity(new Intent(this, ImagePreviewActivity.class));
        }
    }

    private void AlbumListScreen() {
        startActivity(new Intent(this, AlbumListActivity.class));
    }
}
