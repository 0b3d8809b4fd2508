/*
 * Contract for an EPUB source: its chapter list, OPF and NCX text, and HTML content by index.
 */
package com.baidu.wenku.bdreader.readcontrol.epub.manager;

import com.baidu.wenku.bdreader.base.entity.ContentChapter;

import java.util.ArrayList;

public interface IEpubReader {

    public ArrayList<ContentChapter> getChapters();

    public String getOpf();

    public String getNcx();

    public String getContent(int index);
}
