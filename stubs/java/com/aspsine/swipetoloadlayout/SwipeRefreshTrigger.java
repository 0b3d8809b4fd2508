// Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger (com.aspsine.swipetoloadlayout): the
// header hears that refreshing started.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
