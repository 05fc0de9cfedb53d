/*
 * Robolectric tests for the preview screen. Each test writes bytes into a file in the app's files,
 * points Constant.uri at it and builds ImagePreviewActivity, then waits for the search button to
 * appear before using it. Two different images must lead to two different results links with the
 * same search prefix, and cancel must start nothing. An empty image must end in an error toast
 * with status 400.
 */
package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.Constant;
import com.melbelia.findmytwin.looklike.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    private static ImagePreviewActivity preview(String name, byte[] image) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        // Set before the activity is built because the preview reads Constant.uri.
        Constant.uri = Uri.fromFile(file);
        return Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
    }

    /** Uploads the image, opens the results with OK and returns the link that was opened. */
    private static String search(String name, byte[] image) throws Exception {
        ImagePreviewActivity preview = preview(name, image);
        View btn_search = preview.findViewById(R.id.btn_search);
        // The button's appearance is the signal the test waits for before searching.
        Waits.until(() -> btn_search.getVisibility() == View.VISIBLE);

        btn_search.performClick();
        // The latest dialog is the one the search tap just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent results = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, results.getAction());
        return results.getDataString();
    }

    @Test
    public void eachUploadedImageOpensItsOwnResults() throws Exception {
        String first = search("first.jpg", new byte[]{1, 2, 3, 4});
        // Different names and bytes, so assertNotEquals shows that each upload gets its own link
        // rather than a reused one.
        String second = search("second.jpg", new byte[]{5, 6, 7, 8, 9});
        assertTrue(first, first.startsWith("https://www.google.com/search?tbs=sbi:"));
        assertTrue(second, second.startsWith("https://www.google.com/search?tbs=sbi:"));
        assertNotEquals(first, second);
    }

    @Test
    public void cancelClosesTheDialogAndBackFinishes() throws Exception {
        ImagePreviewActivity preview = preview("face.jpg", new byte[]{1, 2, 3});
        Waits.until(() -> preview.findViewById(R.id.btn_search).getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.btn_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Null means cancel started no activity.
        assertNull(shadowOf(preview).getNextStartedActivity());

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void anEmptyImageEndsInTheErrorToast() throws Exception {
        // A zero-byte file, for which the upload is expected to fail.
        preview("empty.jpg", new byte[0]);
        // Waits for any toast, then checks its text.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("POST call to reverse search failed [400]"));
    }
}
