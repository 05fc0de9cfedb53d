/*
 * Robolectric tests for both ways of picking a photo. The camera test answers the recorded capture
 * request with a small bitmap, then checks the JPEG written into the app's files and the start of
 * the preview. The gallery test first sees the storage permission requested. It then grants the
 * permission and delivers the callback by hand to reach the album list.
 */
package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraGalleryActivityTest {

    @Test
    public void cameraPhotoIsStoredAndPreviewed() {
        CameraGalleryActivity activity = Robolectric.buildActivity(CameraGalleryActivity.class).setup().get();
        activity.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // Any bitmap compresses to a non-empty JPEG; 8 by 8 keeps it small.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Delivered with the recorded intent, so it reaches onActivityResult with REQUEST_CAMERA.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        File file = new File(Constant.uri.getPath());
        assertTrue(file.length() > 0);
        assertTrue(file.getPath().startsWith(activity.getFilesDir().getPath()));
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryAsksToReadImagesFirst() {
        CameraGalleryActivity activity = Robolectric.buildActivity(CameraGalleryActivity.class).setup().get();
        activity.findViewById(R.id.btn_gallery).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permission request itself is recorded as a started intent. Taking it here leaves the
        // album list as the next started activity at the end.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The request code is the one the activity used, so the REQUEST_READ_IMAGES check passes.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(AlbumListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
