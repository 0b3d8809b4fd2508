// Stand-in for the face SDK's PreviewView (com.baidu.idl.face.platform): the camera preview.
package com.baidu.idl.face.platform;

public interface PreviewView {
    enum ScaleType {
        FIT_WIDTH
    }

    void setScaleType(ScaleType scaleType);
}
