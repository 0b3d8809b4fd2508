// Stand-in for SwipeToLoadLayout's SwipeTrigger (com.aspsine.swipetoloadlayout): the header or
// footer view hears each step of a pull: onPrepare when it starts, onMove while it moves (y is the
// layout's offset, positive pulling the header down, negative pulling the footer up; automatic
// when started from code), onRelease when let go past the view's height, onComplete when the
// refresh or load ends, onReset when it is back in place.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
