/*
 * Handles highlight selections, where each selection row is a six-int array and a highlight is an
 * int[][] of such rows. parseData checks that a raw object has that shape. getEdge reduces it to
 * the selection's top-left and bottom-right corners plus the blue-line top and bottom. inMagifier
 * tests a selection box against the magnifier rectangle, and isSameData compares data with the
 * shared static curData. Instances come from a lazily created singleton that release discards.
 */
package com.baidu.wenku.bdreader.helper;

import android.graphics.Rect;

public class BDReaderCloudSyncHelper {

    /**
     * Created on the first getInstance call and cleared by release; none of the static methods use
     * it.
     */
    private static BDReaderCloudSyncHelper mInstance;
    public static final int RECTINFO_SIZE = 6;
    /**
     * Reference data that isSameData compares against; it is static, so release leaves it
     * unchanged.
     */
    public static int[][] curData;

    /**
     * 选区左上角X
     */
    private static final int LEFT_TOP_X = 0;

    /**
     * 选区左上角Y
     */
    private static final int LEFT_TOP_Y = 1;

    /**
     * 第一行数据蓝线顶y值
     */
    private static final int Y_TOP = 2;

    /**
     * 选区右下角X
     */
    private static final int RIGHT_BOTTOM_X = 3;

    /**
     * 选区右下角Y
     */
    private static final int RIGHT_BOTTOM_Y = 4;

    /**
     * 最后一行数据下边的蓝线底Y值
     */
    private static final int Y_BOTTOM = 5;

    private BDReaderCloudSyncHelper() {

    }

    public static BDReaderCloudSyncHelper getInstance() {
        if (mInstance == null) {
            mInstance = new BDReaderCloudSyncHelper();
        }
        return mInstance;
    }

    /**
     * 选区与放大区域是否相交
     *
     * @param x      选区左上角X
     * @param y      选区左上角Y
     * @param right  选区右下角X
     * @param bottom 选区右下角y
     * @param rect   放大镜放大区域
     */
    public static boolean inMagifier(int x, int y, int right, int bottom, Rect rect) {
        // Overlap is found when any selection corner lies strictly inside rect, or when the
        // selection crosses rect from edge to edge with no corner inside, which pointOutRect
        // covers.
        return BDReaderCloudSyncHelper.pointInRect(rect, x, y) ||
                BDReaderCloudSyncHelper.pointInRect(rect, x, bottom) ||
                BDReaderCloudSyncHelper.pointInRect(rect, right, y) ||
                BDReaderCloudSyncHelper.pointInRect(rect, right, bottom) ||
                BDReaderCloudSyncHelper.pointOutRect(x, y, right, bottom, rect);
    }

    /**
     * 点是否在选区内
     */
    private static boolean pointInRect(Rect rect, int x, int y) {

        // Strict comparisons, so a point lying exactly on an edge of rect counts as outside.
        if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Example with rect 0..100 on both axes and a selection with x=20, right=200, y=-10,
     * bottom=150: no corner is inside, but x lies within rect horizontally while the selection
     * spans above the top and below the bottom, so the first test returns true.
     */
    private static boolean pointOutRect(int x, int y, int right, int bottom, Rect rect) {
        // 点上下超出rect顶边和底边，左右都在rect边内部
        if ((x > rect.left && x < rect.right || right > rect.left && right < rect.right)
                && y < rect.top
                && bottom > rect.bottom) {
            return true;
        }

        // 点左右超出rect左边和右边，上下都在rect边内部
        if ((y > rect.top && y < rect.bottom || bottom > rect.top && bottom < rect.bottom)
                && x < rect.left
                && right > rect.right) {
            return true;
        }
        return false;
    }

    /**
     * 格式化data数据
     */
    public static String rectDataToString(final int[][] rectData) {
        if (rectData == null) {
            return "rectData is null";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < rectData.length; i++) {
                int[] rectInfo = rectData[i];
                if (rectInfo != null) {
                    // A non-null row shorter than six entries throws here, and the catch turns the
                    // whole result into the invalid message; null rows are skipped.
                    String rectInfoString = String.format("[%s %s %s %s %s %s]", rectInfo[0], rectInfo[1],
                            rectInfo[2], rectInfo[3], rectInfo[4], rectInfo[5]);
                    sb.append(rectInfoString);
                }

            }
            return "rectData:" + sb.toString();
        } catch (Exception e) {
            // do nothing
        }
        return "rectData is invalid";
    }

    public static int[][] parseData(Object data) {
        try {
            // A non-int[][] object fails the cast and a null object fails the length read; both
            // end in the catch and yield null.
            int[][] highlightInfo = (int[][])data;
            if (highlightInfo.length == 0) {
                return null;
            }

            // Only the first row is checked for a length of six; later rows may be null or of any
            // size.
            if (highlightInfo[0] != null && highlightInfo[0].length == RECTINFO_SIZE) {
                return highlightInfo;
            }
        } catch (Exception e) {
            // do nothing
        }

        return null;
    }

    /**
     * 获取此次高亮的左上角与右下角坐标
     *
     * @param data
     * @return int[] 返回的结构：int[]{x,y,y_top,right,bottom, y_bottom}
     */
    public static int[] getEdge(int[][] data) {
        // Every slot starts at -1, so any slot the loop never fills reads -1.
        int[] result = new int[]{-1, -1, -1, -1, -1, -1};
        if (data == null) {
            return result;
        }
        for (int i = 0; i < data.length; i++) {
            int[] rectData = data[i];
            if (rectData != null && rectData.length == RECTINFO_SIZE) {
                if (i == 0) {
                    result[LEFT_TOP_X] = rectData[0];
                    result[LEFT_TOP_Y] = rectData[1];
                    result[Y_TOP] = rectData[2];
                }
                // The bottom-right values come from the row just before a null entry. The array's
                // last row never qualifies, so data without a null separator leaves slots 3 to 5
                // at -1, and when there are several null gaps the last one wins. Example:
                // {{10,20,5,30,15,0},{40,50,6,8,12,0},null} gives {10,20,5,40,58,18}.
                if (rectData != null && i <= data.length - 2 && data[i + 1] == null) {
                    result[RIGHT_BOTTOM_X] = rectData[0];
                    result[RIGHT_BOTTOM_Y] = rectData[1] + rectData[3];
                    result[Y_BOTTOM] = rectData[2] + rectData[4];
                }
            }
        }
        return result;
    }

    public void release() {
        // Only drops the singleton; the next getInstance builds a fresh one.
        mInstance = null;
    }

    public boolean isSameData(int[][] data) {
        boolean flag = false;
        // Both arrays must be non-null with equal row counts, otherwise the result is false.
        if(data!=null && curData!=null && data.length == curData.length ){
            for (int i = 0; i < data.length; i++) {
                // A null row in data matches whatever curData holds at that index. A non-null row
                // only has to equal the leading entries of the curData row, so a longer curData
                // row still matches.
                if (data[i] != null) {
                    if (curData[i] == null || curData[i].length < data[i].length) {
                        return flag;
                    }
                    for (int j = 0; j < data[i].length; j++) {
                        if (data[i][j] != curData[i][j]) {
                            return flag;
                        }
                    }
                }
            }
            flag = true;
        }
        return flag;
    }

    public String printInfo(int[] rect){
        // Joins the values with commas, e.g. {1,2,3} gives "[1,2,3]" and an empty array gives
        // "[]".
        String s = "[";
        for (int i=0;i<rect.length;i++) {
            s+=rect[i];
            if (i!=rect.length-1) {
                s+=",";
            }
        }
        s+="]";
        return s;
    }
}
