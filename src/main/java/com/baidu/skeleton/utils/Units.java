/*
 * Formats numbers for display. Distances in metres become m or km strings, byte counts become B, K
 * or M with one decimal, and prices get two or one decimals, optionally joined with currency
 * strings from resources. The distance overloads chain from String to Double to Long, so parsing,
 * rounding and the negative check each happen once before the Long version picks the unit. All
 * String.format calls use the default locale, so the decimal separator can be a comma.
 */
package com.baidu.skeleton.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;

import com.baidu.skeleton.R;

/**
 * Unit: 物理量单位
 */
public class Units {

    /**
     * 把表示距离的数字转换为字符串，标准：<br>
     * <ul>
     * <li>1.小于 <strong>1.0km</strong>：<span>126m</span></li>
     * <li>2.等于 <strong>1.0km</strong>：<span>1km</span></li>
     * <li>3.大于 <strong>1.0km</strong>：<span>1.2km</span></li>
     * </ul>
     *
     * @param distance    表示距离的数字
     * @param zeroToEmpty true 当距离为0时返回空字符串，
     *                    false 当距离为0时返回“0m”。
     * @return 距离数字转字符串的结果。如果distance为非数字，返回原字符串；如果为负值，返回空字符串。否则，返回转换后的字符串。
     */
    public static String wrapDistance(String distance, boolean zeroToEmpty) {
        double v;
        try {
            // Unparsable text such as abc is returned unchanged instead of being formatted.
            v = Double.parseDouble(distance);
        } catch (NumberFormatException e) {
            return distance;
        }
        return wrapDistance(v, zeroToEmpty);
    }

    /**
     * 把表示距离的数字转换为字符串，标准：<br>
     * <ul>
     * <li>1.小于 <strong>1.0km</strong>：<span>126m</span></li>
     * <li>2.等于 <strong>1.0km</strong>：<span>1km</span></li>
     * <li>3.大于 <strong>1.0km</strong>：<span>1.2km</span></li>
     * </ul>
     *
     * @param distance    表示距离的数字
     * @param zeroToEmpty true 当距离为0时返回空字符串，
     *                    false 当距离为0时返回“0m”。
     * @return 距离数字转字符串的结果。如果distance为空或者为负值，返回空字符串。
     */
    public static String wrapDistance(Double distance, boolean zeroToEmpty) {
        if (distance == null || distance < 0) {
            return "";
        }
        // Rounds to the nearest metre before the unit is chosen. For example, 999.6 becomes 1000
        // and prints 1km.
        long d = Math.round(distance);
        return wrapDistance(d, zeroToEmpty);
    }

    /**
     * 把表示距离的数字转换为字符串，标准：<br>
     * <ul>
     * <li>1.小于 <strong>1.0km</strong>：<span>126m</span></li>
     * <li>2.等于 <strong>1.0km</strong>：<span>1km</span></li>
     * <li>3.大于 <strong>1.0km</strong>：<span>1.2km</span></li>
     * </ul>
     *
     * @param distance    表示距离的数字
     * @param zeroToEmpty true 当距离为0时返回空字符串，
     *                    false 当距离为0时返回“0m”。
     * @return 距离数字转字符串的结果。如果distance为空或者为负值，返回空字符串。
     */
    public static String wrapDistance(Long distance, boolean zeroToEmpty) {
        boolean noData = distance == null || distance < 0;
        if (noData) {
            return "";
        }
        // With zeroToEmpty false, zero falls through to the metre branch and gives 0m.
        if (distance == 0 && zeroToEmpty) {
            return "";
        }

        String s;
        if (distance < 1000) {
            s = distance + "m";
        } else if (distance % 1000 == 0) {
            s = distance / 1000 + "km";
        } else {
            double km = distance / 1000.0;
            s = String.format("%.1fkm", km);
        }
        return s;
    }

    public static String wrapByte(long bytes) {
        // The thresholds are binary, 1024 and 1024*1024 bytes. For example, 1536 gives 1.5K and
        // 500 gives 500.0B. Anything at or above the higher threshold is shown in M, however
        // large.
        double unit = 1024 * 1024;
        String suffix;
        double size;
        if (bytes >= unit) {
            size = bytes / unit;
            suffix = "M";
        } else if (bytes >= 1024) {
            size = bytes / 1024.0;
            suffix = "K";
        } else {
            size = bytes;
            suffix = "B";
        }

        return String.format("%.1f%s", size, suffix);
    }

    public static String wrapPrice(@Nullable Double price) {
        if (price == null) {
            return "";
        }

        // Always two decimals, so 12.5 gives 12.50.
        return String.format("%.2f", price);
    }

    public static String wrapPriceOne(@Nullable Double price) {
        if (price == null) {
            return "";
        }

        return String.format("%.1f", price);
    }

    public static CharSequence wrapSupRmbPrice(Context context, @Nullable Double price) {
        if (price == null) {
            // With no price, only the resource text is shown. It is still parsed as HTML, so the
            // resource may carry markup.
            return Html.fromHtml(context.getString(R.string.common__price_sup_rmb));
        }

        return Html.fromHtml(String.format("%s%s", context.getString(R.string.common__price_sup_rmb), wrapPrice(price)));
    }

    public static String wrapRmbPrice(Context context, @Nullable Double price) {
        if (price == null) {
            return context.getString(R.string.common__price_rmb);
        }

        // A space separates the currency string from the amount here, unlike wrapSupRmbPrice and
        // the yuan variants.
        return String.format("%s %s", context.getString(R.string.common__price_rmb), wrapPrice(price));
    }

    /**
     * 返回 金额：元
     */
    public static String wrapPriceYuan(Context context, @Nullable Double price) {
        if (price == null) {
            return context.getString(R.string.common__price_yuan);
        }

        // The amount comes first, and the resource string follows with no space between them.
        return String.format("%s%s", wrapPrice(price), context.getString(R.string.common__price_yuan));
    }

    /**
     * 返回 金额：元
     */
    public static String wrapPriceYuanOne(Context context, @Nullable Double price) {
        if (price == null) {
            return context.getString(R.string.common__price_yuan);
        }

        return String.format("%s%s", wrapPriceOne(price), context.getString(R.string.common__price_yuan));
    }
}
