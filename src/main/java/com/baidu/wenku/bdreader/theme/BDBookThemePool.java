/*
 * Holds parsed theme values as a tree of plain objects: font sizes per size level and family,
 * layout spacing per gap, size level and family, and text colours per background index. Every
 * field starts as an empty instance and every numeric leaf as 0, so a pool built without input
 * still answers every lookup. Lookup methods pick a field by an int or string key and return a
 * fresh empty object for keys they don't map, so anything written to that object is not kept.
 * LayoutSpacing.inherit merges spacings, treating 0 as unset.
 */
package com.baidu.wenku.bdreader.theme;

public class BDBookThemePool {
    public BDBookThemePool.FontSizePool mFontSizePool = new BDBookThemePool.FontSizePool();
    public BDBookThemePool.LayoutSpacingPool mLayoutSpacingPool = new BDBookThemePool.LayoutSpacingPool();
    public BDBookThemePool.ReadBackgroundPool mReadBackgroundPool = new BDBookThemePool.ReadBackgroundPool();

    public static class FontSizePool {
        public BDBookThemePool.FontSize size0 = new BDBookThemePool.FontSize();
        public BDBookThemePool.FontSize size1 = new BDBookThemePool.FontSize();
        public BDBookThemePool.FontSize size2 = new BDBookThemePool.FontSize();
        public BDBookThemePool.FontSize size3 = new BDBookThemePool.FontSize();
        public BDBookThemePool.FontSize size4 = new BDBookThemePool.FontSize();
        public BDBookThemePool.FontSize size5 = new BDBookThemePool.FontSize();
        public BDBookThemePool.FontSize size6 = new BDBookThemePool.FontSize();
        public BDBookThemePool.FontSize size7 = new BDBookThemePool.FontSize();
        public double _default = 0;

        /**
         * Keys 0 to 7 pick size0 to size7; for example 3 returns size3, while 8 or -1 returns a
         * new FontSize whose three values are 0.
         */
        public BDBookThemePool.FontSize getFontSize(int fontSize) {
            return fontSize == 0 ? this.size0 : (fontSize == 1 ? this.size1 : (fontSize == 2 ? this.size2 : (fontSize == 3 ? this.size3 : (fontSize == 4 ? this.size4 : (fontSize == 5 ? this.size5 : (fontSize == 6 ? this.size6 : (fontSize == 7 ? this.size7 : new BDBookThemePool.FontSize())))))));
        }

        /**
         * getFontSize never uses _default; callers read it separately.
         */
        public double getDefaultFontSize() {
            return this._default;
        }
    }

    public static class FontSize {
        public double bold = 0.0D;
        public double tahoma = 0.0D;
        public double verdana = 0.0D;

        public FontSize() {
        }

        /**
         * Matching ignores case: FZLTH gives bold, FZJT tahoma and FZKT verdana, and any other
         * string falls back to bold rather than to 0. A null argument throws NullPointerException.
         */
        public double getFontSize(String font) {
            return font.equalsIgnoreCase("FZLTH") ? this.bold : (font.equalsIgnoreCase("FZJT") ? this.tahoma : (font.equalsIgnoreCase("FZKT") ? this.verdana : this.bold));
        }
    }

    public static class LayoutSpacingPool {
        public BDBookThemePool.LayoutFontSizeSpacing standard = new BDBookThemePool.LayoutFontSizeSpacing();
        public BDBookThemePool.LayoutFontSizeSpacing tight = new BDBookThemePool.LayoutFontSizeSpacing();
        public BDBookThemePool.LayoutFontSizeSpacing loose = new BDBookThemePool.LayoutFontSizeSpacing();

        public LayoutSpacingPool() {
        }

        /**
         * Gap 0 maps to standard, -1 to tight and 1 to loose; for example 2 yields a new empty
         * LayoutFontSizeSpacing.
         */
        public BDBookThemePool.LayoutFontSizeSpacing getLayoutFontSizeSpacing(int gap) {
            return gap == 0 ? this.standard : (gap == -1 ? this.tight : (gap == 1 ? this.loose : new BDBookThemePool.LayoutFontSizeSpacing()));
        }
    }

    public static class LayoutFontSizeSpacing {
        public BDBookThemePool.LayoutFontFamilySpacing small = new BDBookThemePool.LayoutFontFamilySpacing();
        public BDBookThemePool.LayoutFontFamilySpacing middle = new BDBookThemePool.LayoutFontFamilySpacing();
        public BDBookThemePool.LayoutFontFamilySpacing large = new BDBookThemePool.LayoutFontFamilySpacing();
        public BDBookThemePool.LayoutSpacing _default = new BDBookThemePool.LayoutSpacing();

        public LayoutFontSizeSpacing() {
        }

        /**
         * Only 0, 1 and 2 are mapped, to small, middle and large, while FontSizePool goes up to 7;
         * for example level 3 gets an empty object.
         */
        public BDBookThemePool.LayoutFontFamilySpacing getLayoutFontFamilySpacing(int fontSize) {
            return fontSize == 0 ? this.small : (fontSize == 1 ? this.middle : (fontSize == 2 ? this.large : new BDBookThemePool.LayoutFontFamilySpacing()));
        }

        public BDBookThemePool.LayoutSpacing getDefaultLayoutSpacing() {
            return this._default;
        }
    }

    public static class LayoutFontFamilySpacing {
        public BDBookThemePool.LayoutSpacing bold = new BDBookThemePool.LayoutSpacing();
        public BDBookThemePool.LayoutSpacing tahoma = new BDBookThemePool.LayoutSpacing();
        public BDBookThemePool.LayoutSpacing verdana = new BDBookThemePool.LayoutSpacing();
        public BDBookThemePool.LayoutSpacing _default = new BDBookThemePool.LayoutSpacing();

        public LayoutFontFamilySpacing() {
        }

        /**
         * Uses the same family strings as FontSize.getFontSize, but an unknown family yields an
         * empty LayoutSpacing instead of bold, and _default is reached only through
         * getDefaultLayoutSpacing.
         */
        public BDBookThemePool.LayoutSpacing getLayoutSpacing(String family) {
            return family.equalsIgnoreCase("FZLTH") ? this.bold : (family.equalsIgnoreCase("FZJT") ? this.tahoma : (family.equalsIgnoreCase("FZKT") ? this.verdana : new BDBookThemePool.LayoutSpacing()));
        }

        public BDBookThemePool.LayoutSpacing getDefaultLayoutSpacing() {
            return this._default;
        }
    }

    public static class LayoutSpacing {
        public double kerning = 0.0D;
        public double lineSpacing = 0.0D;
        public double paragraphSpacing = 0.0D;

        public LayoutSpacing() {
        }

        public double getKerning() {
            return this.kerning;
        }

        public double getLineSpacing() {
            return this.lineSpacing;
        }

        public double getParagraphSpacing() {
            return this.paragraphSpacing;
        }

        /**
         * Copies each non-zero value from the argument over this one and keeps the rest; a null
         * argument changes nothing. For example, this {kerning 2, lineSpacing 1.2,
         * paragraphSpacing 0} inheriting {0, 1.5, 0.3} becomes {2, 1.5, 0.3}. A value can never be
         * reset to 0 this way, and over repeated calls the last non-zero value wins.
         */
        public void inherit(BDBookThemePool.LayoutSpacing layoutSpacing) {
            if (layoutSpacing != null) {
                if (layoutSpacing.kerning != 0.0D) {
                    this.kerning = layoutSpacing.kerning;
                }

                if (layoutSpacing.lineSpacing != 0.0D) {
                    this.lineSpacing = layoutSpacing.lineSpacing;
                }

                if (layoutSpacing.paragraphSpacing != 0.0D) {
                    this.paragraphSpacing = layoutSpacing.paragraphSpacing;
                }

            }
        }
    }

    public static class ReadBackgroundPool {
        public BDBookThemePool.ReadBackground readBgn1 = new BDBookThemePool.ReadBackground();
        public BDBookThemePool.ReadBackground readBg0 = new BDBookThemePool.ReadBackground();
        public BDBookThemePool.ReadBackground readBg1 = new BDBookThemePool.ReadBackground();
        public BDBookThemePool.ReadBackground readBg2 = new BDBookThemePool.ReadBackground();
        public BDBookThemePool.ReadBackground readBg3 = new BDBookThemePool.ReadBackground();
        public BDBookThemePool.ReadBackground readBg4 = new BDBookThemePool.ReadBackground();

        public ReadBackgroundPool() {
        }

        /**
         * Only 0 to 4 are mapped; -1 returns an empty background here, since readBgn1 is reached
         * only through getNightReadBackground.
         */
        public BDBookThemePool.ReadBackground getReadBackground(int gap) {
            return gap == 0 ? this.readBg0 : (gap == 1 ? this.readBg1 : (gap == 2 ? this.readBg2 : (gap == 3 ? this.readBg3 : (gap == 4 ? this.readBg4 : new BDBookThemePool.ReadBackground()))));
        }

        public BDBookThemePool.ReadBackground getNightReadBackground() {
            return this.readBgn1;
        }
    }

    public static class ReadBackground {
        /**
         * An ARGB int as returned by Color.parseColor, or 0 when the JSON gave no usable colour.
         */
        public int textColor;

        public ReadBackground() {
        }

        public int getTextColor() {
            return this.textColor;
        }
    }
}
