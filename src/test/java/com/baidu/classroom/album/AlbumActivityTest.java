/*
 * Robolectric test of the album picker. It fills a temporary folder with three images, points the
 * eduai.album property at it and opens AlbumActivity with a selection limit of two. It then picks
 * the first two grid items and checks that the third is locked and that the result lists the
 * picks.
 */
package com.baidu.classroom.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.baidu.eduai.HostMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @After
    public void noGallery() {
        // The property is cleared so later tests in the same JVM do not see this folder.
        System.clearProperty("eduai.album");
    }

    @Test
    public void choosesUpToTheLimitAndReturnsTheChosenImages() throws Exception {
        File dir = Files.createTempDirectory("album").toFile();
        for (int i = 1; i <= 3; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            Files.write(f.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
            // Modification times rise by one second per file, so p3 is the newest and p1 the
            // oldest.
            f.setLastModified(1700000000000L + i * 1000L);
        }
        System.setProperty("eduai.album", dir.getPath());
        HostMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumActivity page = Robolectric.buildActivity(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AlbumActivity.class).putExtra(AlbumActivity.INTENT_KEY_MAX_SELECT_COUNT, 2)).setup().get();
        GridView grid = page.findViewById(R.id.grid);
        // The grid fills in the background, so the main looper is drained every 10 ms for up to
        // ten seconds until all three items appear.
        for (long end = System.currentTimeMillis() + 10000; grid.getAdapter().getCount() < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox_container).performClick();
        }
        View third = grid.getAdapter().getView(2, null, grid);
        // With two of two chosen, the remaining item is covered and cannot be ticked.
        assertEquals(View.VISIBLE, third.findViewById(R.id.unselectable_cover).getVisibility());
        assertFalse(third.findViewById(R.id.checkbox_container).isEnabled());
        page.findViewById(R.id.finish_button).performClick();
        assertEquals(AlbumActivity.RESULT_PICTURE_SUCCESS, shadowOf(page).getResultCode());
        ArrayList<String> chosen = shadowOf(page).getResultIntent().getStringArrayListExtra(AlbumActivity.PARCELABLE_ALBUM_PHOTOS_EXTRA);
        // Grid positions 0 and 1 come back as p3 then p2, the two newest files.
        assertEquals(new File(dir, "p3.jpg").getPath() + "," + new File(dir, "p2.jpg").getPath(), String.join(",", chosen));
    }
}
