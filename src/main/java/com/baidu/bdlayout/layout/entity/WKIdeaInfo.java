/*
 * Plain record of a selected range: begin and end file, paragraph, word and char indices,
 * selection rectangles and text, a tag, screen index and a flag for whether text is present.
 */
package com.baidu.bdlayout.layout.entity;

public class WKIdeaInfo {
    public int _begin_file_index;
    public int _begin_para_index;
    public int _begin_word_index;
    public int _begin_char_index;

    public int _end_file_index;
    public int _end_para_index;
    public int _end_word_index;
    public int _end_char_index;
    public int[][] _rects;
    public String _select_string;
    public int _tag;

    public int _screen_index;
    public boolean _have_str;
}
