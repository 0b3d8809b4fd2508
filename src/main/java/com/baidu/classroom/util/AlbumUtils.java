/*
 * Builds a path only and does not create the jpg file itself. The random UUID name makes a clash
 * with an existing file unlikely.
 */
package com.baidu.classroom.util;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class AlbumUtils {

    /**
     * A new, unused jpg path in the album cache folder on external storage.
     */
    public static String randomJPGPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "AlbumCache");
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + ".jpg").getPath();
    }
}
