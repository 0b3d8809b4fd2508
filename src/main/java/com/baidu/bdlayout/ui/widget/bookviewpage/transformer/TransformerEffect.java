package com.baidu.bdlayout.ui.widget.bookviewpage.transformer;

/**
 * Enumerate the type of page changing transformation effects.
 */
public enum TransformerEffect {
    NORMAL,
    STACK,
    VERTICAL
}
