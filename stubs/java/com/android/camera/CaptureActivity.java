// Stand-in for the device's camera app (android.media.action.IMAGE_CAPTURE): takes the picture
// the camera sees, the image file named by the system property eduai.face.image, writes it to the
// caller's EXTRA_OUTPUT uri and returns RESULT_OK. With the property unset, or a file it cannot
// copy, it returns RESULT_CANCELED as a camera closed without a picture.
package com.android.camera;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("eduai.face.image");
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int result = RESULT_CANCELED;
        // Without EXTRA_OUTPUT this stub cancels, whereas the platform's image capture action then
        // returns a small Bitmap in the result's "data" extra.
        if (path != null && output != null) {
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = getContentResolver().openOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                result = RESULT_OK;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(result);
        finish();
    }
}
