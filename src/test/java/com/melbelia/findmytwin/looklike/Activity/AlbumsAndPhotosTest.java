/*
 * Robolectric tests for the album list and the photo grid, run against a content provider
 * registered under the MediaStore authority. Before each test, real files are written into two
 * folders, three in Camera and two in Faces, and one row per file is queued for the provider. The
 * first test checks grouping, row text and the intent a tapped album sends. The second opens the
 * Faces album and checks that a tapped photo becomes Constant.uri.
 */
package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumsAndPhotosTest {

    /** The device's MediaStore: one row (path, folder) for each image the test wrote. */
    public static class DeviceImages extends ContentProvider {

        /**
         * Static and shared by all tests, hence cleared in writeImages.
         */
        static final List<String[]> images = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String[] image : images) {
                cursor.addRow(image);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void writeImages() throws IOException {
        DeviceImages.images.clear();
        // The files really exist, so the path in each row points at a readable file.
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Element 0 of each array is the folder name and the rest are file names, so the loop
        // starts at 1.
        String[][] folders = {{"Camera", "a.jpg", "b.jpg", "c.jpg"}, {"Faces", "d.jpg", "e.jpg"}};
        for (String[] folder : folders) {
            File dir = new File(pictures, folder[0]);
            dir.mkdirs();
            for (int i = 1; i < folder.length; i++) {
                File image = new File(dir, folder[i]);
                try (FileOutputStream out = new FileOutputStream(image)) {
                    // The file name's bytes serve as content, so no file is empty.
                    out.write(folder[i].getBytes());
                }
                // Row order: indexes 0 to 2 are a, b and c in Camera; 3 and 4 are d and e in
                // Faces.
                DeviceImages.images.add(new String[]{image.getPath(), folder[0]});
            }
        }
        // Registering under MediaStore.AUTHORITY routes the activity's query on
        // EXTERNAL_CONTENT_URI to DeviceImages.
        Robolectric.buildContentProvider(DeviceImages.class).create(MediaStore.AUTHORITY);
    }

    private static View row(RecyclerView list, int position) {
        // Runs pending main looper work before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 by 1920 layout makes the RecyclerView bind its visible rows, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void albumsGroupTheDeviceImagesByFolderAndOpenOne() {
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        assertEquals(2, AlbumListActivity.al_images.size());
        // Camera is first because its rows come first, and it holds a, b and c.
        assertEquals(3, AlbumListActivity.al_images.get(0).getAl_imagepath().size());

        View faces = row(albums.findViewById(R.id.rv_album), 1);
        assertEquals("Faces", ((TextView) faces.findViewById(R.id.atvn_album_name)).getText().toString());
        assertEquals("2", ((TextView) faces.findViewById(R.id.atvn_album_size)).getText().toString());

        faces.performClick();
        Intent photos = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        // 1 is the index of Faces in al_images, the index PhotosActivity is told to show.
        assertEquals(1, photos.getIntExtra("value", -1));
        assertEquals("Faces", photos.getStringExtra("album_name"));
    }

    @Test
    public void aTappedPhotoIsPreviewed() {
        // Only fills the static al_images that PhotosActivity reads; without it the album at index
        // 1 would not exist.
        Robolectric.buildActivity(AlbumListActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class)
                .putExtra("value", 1).putExtra("album_name", "Faces");
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
        assertEquals("Faces", ((TextView) photos.findViewById(R.id.atv_title)).getText().toString());

        RecyclerView grid = photos.findViewById(R.id.riv_photos);
        row(grid, 1).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Row 1 of Faces is e.jpg, the row at index 4 of the provider.
        assertEquals(DeviceImages.images.get(4)[0], Constant.uri.getPath());
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }
}
