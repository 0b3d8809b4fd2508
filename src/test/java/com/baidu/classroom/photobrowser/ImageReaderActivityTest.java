/*
 * Robolectric tests of the image browser. openSelected starts ImageReaderActivity with one list as
 * both the pictures and the selection, and listens on the local broadcast that carries the saved
 * list. Each test deselects one picture, presses finish and checks what was broadcast.
 */
package com.baidu.classroom.photobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.baidu.classroom.album.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageReaderActivityTest {

    /**
     * Gives each test its own empty folder, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the browser on the photos, all selected and editable; what it saves lands in saved. */
    private ImageReaderActivity openSelected(ArrayList<String> photos, final List<String> saved) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Fills the caller's list, so the test reads the result without going through the
                // activity.
                saved.addAll(intent.getStringArrayListExtra(ImageReaderActivity.RESULT_KEY_SET_FINISH_RESULT));
            }
        }, new IntentFilter(ImageReaderActivity.ACTION_RECEIVE_ALBUM_FILES));
        // Passing the list twice starts with every picture selected, and a limit of 20 is well
        // above two pictures, so the limit never blocks a choice here.
        return Robolectric.buildActivity(ImageReaderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageReaderActivity.class)
                        .putStringArrayListExtra(ImageReaderActivity.KEY_PIC_DATA, photos)
                        .putStringArrayListExtra(ImageReaderActivity.KEY_SELECTED_PIC_DATA, photos)
                        .putExtra(ImageReaderActivity.KEY_EDITABLE, true)
                        .putExtra(ImageReaderActivity.KEY_SELECTABLE_COUNT, 20)).setup().get();
    }

    @Test
    public void pagesThroughTheChosenImagesAndSavesWithoutTheDeselectedOne() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        final List<String> saved = new ArrayList<>();
        ImageReaderActivity page = openSelected(photos, saved);
        ViewPager pager = page.findViewById(R.id.ea_cr_image_reader_viewpager);
        // The pager has one page and the indicator has one child per picture.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(R.id.ea_album_imagereader_photoview) instanceof PhotoView);
        assertEquals(2, ((Indicator) page.findViewById(R.id.ea_cr_image_reader_indicator)).getChildCount());

        // Pressing select on the first page deselects a.jpg, leaving one chosen picture, which the
        // count on the finish button shows.
        page.findViewById(R.id.ea_cr_image_reader_select).performClick();
        Button finish = page.findViewById(R.id.ea_cr_image_reader_finish);
        assertEquals("完成  1", finish.getText().toString());
        pager.setCurrentItem(1);
        // b.jpg is still chosen, so select shows as selected on its page.
        assertTrue(page.findViewById(R.id.ea_cr_image_reader_select).isSelected());
        finish.performClick();
        // The local broadcast is delivered through the main looper, so the looper must be drained
        // before saved is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/sdcard/b.jpg"), saved);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPictureOverTenMegabytesCanBeDeselected() throws Exception {
        File big = folder.newFile("big.jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength makes an 11 MiB file without writing its bytes, which puts it just over
            // the ten-megabyte mark the test is named for.
            f.setLength(11 * 1024 * 1024);
        }
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", big.getPath()));
        final List<String> saved = new ArrayList<>();
        ImageReaderActivity page = openSelected(photos, saved);
        ((ViewPager) page.findViewById(R.id.ea_cr_image_reader_viewpager)).setCurrentItem(1);
        // The large file is on the second page, so pressing select there deselects it.
        page.findViewById(R.id.ea_cr_image_reader_select).performClick();
        Button finish = page.findViewById(R.id.ea_cr_image_reader_finish);
        assertEquals("完成  1", finish.getText().toString());
        finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only a.jpg is saved, so the large picture was removed like any other.
        assertEquals(Arrays.asList("/sdcard/a.jpg"), saved);
    }
}
