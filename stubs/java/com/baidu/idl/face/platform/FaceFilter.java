// Stand-in for the face SDK's FaceFilter (com.baidu.idl.face.platform): the tracked-face types
// that FaceDetectManager reports through OnTrackListener.
package com.baidu.idl.face.platform;

import android.graphics.Bitmap;

public class FaceFilter {
    public enum Event {
        OnEnter, OnUpdate, OnLeave
    }

    public interface OnTrackListener {
        void onTrack(TrackedModel trackedModel);
    }

    public static class TrackedModel {
        private final Event mEvent;
        private final Bitmap mFace;

        TrackedModel(Event event, Bitmap face) {
            mEvent = event;
            mFace = face;
        }

        public Event getEvent() {
            return mEvent;
        }

        public boolean meetCriteria() {
            return mFace != null;
        }

        public Bitmap cropFace() {
            return mFace;
        }
    }
}
