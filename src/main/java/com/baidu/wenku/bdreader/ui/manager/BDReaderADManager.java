/*
 * A process-wide static counter that decides when an interstitial ad may show while pages are
 * flipped. initConfig switches the check on, sets the threshold and zeroes the counter.
 * checkShowAD then updates the counter by flip direction.
 */
package com.baidu.wenku.bdreader.ui.manager;

import com.baidu.bdlayout.ui.entity.MoveDirection;

/**
 * 广告管理
 */
public class BDReaderADManager {
    private static int max_show_screen = 3;
    private static int tag_show_screen = 0;

    public static boolean SHOWSCREENAD = false;

    public static void initConfig(boolean enable, int maxCount) {
        SHOWSCREENAD = enable;
        max_show_screen = maxCount;
        tag_show_screen = 0;
    }

    /**
     * 自动显示插屏广告
     */
    public static boolean checkShowAD(MoveDirection direction, int currentIndex, int pageNum) {
        boolean isAllow = false;
        if (SHOWSCREENAD) {
            // Short books pass at once: with max 3, a book of 3 or fewer pages returns true at
            // index 2 and resets the counter.
            if (pageNum <= max_show_screen && currentIndex == (max_show_screen - 1)) {
                resetTagShowScree();
                return true;
            }
            // Left flips add one and any other direction subtracts one, so back-and-forth flips
            // cancel out. With max 3, three left flips give 1, 2, 3, which returns true and resets
            // the counter to 0.
            if (direction == MoveDirection.FLIP_LEFT) {
                // 翻页后显示插屏广告
                ++tag_show_screen;
            } else {
                --tag_show_screen;
            }
            if (Math.abs(tag_show_screen) >= max_show_screen) {
                resetTagShowScree();
                isAllow = true;
            }
        }
        return isAllow;
    }

    public static void resetTagShowScree() {
        tag_show_screen = 0;
    }

}
