// Stand-in for the face SDK's DetectRegionProcessor (com.baidu.idl.face.platform): the region of
// the frame to look in. The stand-in detector looks at the whole frame.
package com.baidu.idl.face.platform;

import android.graphics.RectF;

public class DetectRegionProcessor {
    public void setDetectedRect(RectF rect) {
    }
}
