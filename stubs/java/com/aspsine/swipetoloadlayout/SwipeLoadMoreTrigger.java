// Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger (com.aspsine.swipetoloadlayout): the
// footer hears that loading more started.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
