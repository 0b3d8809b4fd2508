// Stands in for the device's media under Robolectric (the host's part, not app code): the photo gallery
// (MediaStore images: the files of the folder in setting eduai.album, none when unset), the microphone
// (silence at the pace of its rate, with whole-frame buffer sizes, which the host's own shadow gets wrong
// for stereo; a test or the driver names it in @Config(shadows)) and the media player's decoder (a WAV's
// length from its size).
package com.baidu.eduai;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioRecord;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

public final class HostMedia {
    /**
     * Only static members and nested classes are used, so the class is never instantiated.
     */
    private HostMedia() {
    }

    /** Installs the gallery and the decoder for the current test (Robolectric resets them after each). */
    public static void install() {
        // Registers Gallery under the MediaStore authority, so image queries resolve to it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Reads the DataSource's private dataSource field by reflection to get the URI string.
            String uri = ReflectionHelpers.getField(source, "dataSource");
            long size;
            try {
                // For http sources the length comes from the connection headers and may be -1,
                // which the clamp below turns into 0. A missing local file has length 0.
                size = uri.startsWith("http") ? new URL(uri).openConnection().getContentLengthLong()
                        : new File(Uri.parse(uri).getPath()).length();
            } catch (Exception e) {
                // Any failure, including a null path, counts as an empty file.
                size = 0;
            }
            // Duration in ms is (size - 44) / 16: a 44-byte header is removed and 16 bytes make
            // one ms, as with 8000 Hz 16-bit mono. For example, 160044 bytes give 10000 ms. The
            // second argument sets no preparation delay.
            return new ShadowMediaPlayer.MediaInfo((int) Math.max(0, (size - 44) / 16), 0);
        });
    }

    /** The microphone: 16-bit silence, a read taking as long as its bytes last. */
    @Implements(AudioRecord.class)
    public static class Microphone {
        /**
         * The real AudioRecord, used to read its sample rate and channel count.
         */
        @RealObject
        private AudioRecord record;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // A quarter second of 16-bit frames. Dividing first keeps the size a whole number of
            // frames; for example, 44100 Hz stereo gives 11025 * 2 * 2 = 44100 bytes.
            return sampleRate / 4 * channelCount * 2;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            // Reports success without any device.
            return 0;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            try {
                // Sleeps as long as the bytes would last. For example, 4000 bytes at 8000 Hz mono
                // take 4000 * 1000 / 16000 = 250 ms.
                Thread.sleep(sizeInBytes * 1000L / (record.getSampleRate() * record.getChannelCount() * 2));
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can see it; the read still returns
                // full data.
                Thread.currentThread().interrupt();
            }
            Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
            // Always reports the full requested size, whatever isBlocking is.
            return sizeInBytes;
        }
    }

    /** The gallery: one image row per jpg/png file of the eduai.album folder, newest first. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Nothing to set up, because the folder is listed again on every query.
            return true;
        }

        /**
         * The URI, selection, arguments and sort order are ignored; every matching file is
         * returned.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            String dir = System.getProperty("eduai.album");
            // listFiles returns null when the folder is missing or not a directory. The match
            // ignores case and accepts jpg, jpeg and png.
            File[] files = dir == null ? null : new File(dir).listFiles((d, n) -> n.matches("(?i).*\\.(jpe?g|png)"));
            // An unset property or unreadable folder gives an empty cursor that still has the
            // projected columns.
            if (files == null) {
                return c;
            }
            // Newest modification time comes first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.DATA: row[i] = f.getAbsolutePath(); break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = f.getParentFile().getName(); break;
                        // The type comes from the extension: png, otherwise jpeg.
                        case MediaStore.Images.Media.MIME_TYPE: row[i] = f.getName().toLowerCase().endsWith("png") ? "image/png" : "image/jpeg"; break;
                        case MediaStore.Images.Media.SIZE: row[i] = f.length(); break;
                        // Any other projected column, such as an id or date column, gets the
                        // modification time in seconds.
                        default: row[i] = f.lastModified() / 1000;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: nothing is inserted and zero rows are ever changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
