// Stand-in for the face SDK's ImageFrame (com.baidu.idl.face.platform): one camera frame.
package com.baidu.idl.face.platform;

import android.graphics.Bitmap;

public class ImageFrame {
    final Bitmap bitmap;

    ImageFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }
}
