/*
 * Opens an EPUB file once, in the constructor. It parses the OPF package into an EpubHandler, then
 * parses the NCX table of contents named there into top-level chapters that point into the
 * handler's HTML file list. Later calls share that handler and chapter list, and getContent reads
 * one HTML file's text through EpubDataHelper by its index in that list. If the path is empty, the
 * file is missing or OPF parsing fails, the handler stays null and no chapters are built.
 */
package com.baidu.wenku.bdreader.readcontrol.epub.manager;

import android.text.TextUtils;

import com.baidu.wenku.bdreader.base.entity.ContentChapter;
import com.baidu.wenku.bdreader.readcontrol.epub.parser.EpubHandler;
import com.baidu.wenku.bdreader.readcontrol.epub.parser.EpubUtils;
import com.baidu.wenku.bdreader.readcontrol.epub.parser.NcxHandler;
import com.baidu.wenku.bdreader.readcontrol.epub.parser.XHTMLParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EpubReader implements IEpubReader {
    private EpubDataHelper mHelper = null;
    private EpubHandler mHandler = null;
    private String mWkBookUri = null;
    private File mFile = null;

    private ArrayList<ContentChapter> mChapters = new ArrayList<ContentChapter>();

    /**
     * bookUri is copied onto every chapter built by generateNcx.
     */
    public EpubReader(String filePath, String bookUri) {
        if (!TextUtils.isEmpty(filePath)) {
            mHelper = EpubDataHelper.create();
            mWkBookUri = bookUri;
            mFile = new File(filePath);
            if (mFile.exists()) {
                mHandler = parseMetaInfo(filePath);
                if (mHandler != null) {
                    generateNcx();
                }
            }
        }
    }

    public boolean haveValidateHandler() {
        return (mHandler != null) ? true : false;
    }

    /**
     * Requires haveValidateHandler() to be true. A literal "null" string, in any case, counts as
     * having no NCX name.
     */
    public boolean haveMatchNcxFileName() {
        String ncxFileName = mHandler.myNCXTOCFileName;
        if (ncxFileName == null || ncxFileName.isEmpty() || ncxFileName.equalsIgnoreCase("null")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the live list, not a copy; generateNcx refills it while holding the list's own lock.
     */
    @Override
    public ArrayList<ContentChapter> getChapters() {
        return mChapters;
    }

    /**
     * Always null here, as is getNcx.
     */
    @Override
    public String getOpf() {
        return null;
    }

    @Override
    public String getNcx() {
        return null;
    }

    /**
     * Requires a non-null handler. An index at or past the end of the file list gives null, and an
     * IOException is printed and also gives null.
     */
    @Override
    public String getContent(int index) {
        String dataString = null;
        if (index < mHandler.myHtmlFileNames.size()) {
            String fileName = mHandler.myHtmlFileNames.get(index);

            if (mHandler.myFilePrefix != null) {
                fileName = mHandler.myFilePrefix + fileName;
            }

            try {
                dataString = mHelper.getFileContent(mFile, fileName);
                if (dataString == null || dataString.length() == 0) {
                    // retry with backslash separators
                    fileName = fileName.replace("/", "\\");
                    dataString = mHelper.getFileContent(mFile, fileName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return dataString;
    }

    /**
     * Returns null when EpubUtils finds no OPF stream or when any exception is thrown while
     * reading or parsing.
     */
    private EpubHandler parseMetaInfo(String filePath) {
        try {
            InputStream opfFile = EpubUtils.getOpfFile(mFile);
            if (opfFile != null) {
                BufferedInputStream bStream = new BufferedInputStream(opfFile);
                InputStreamReader inReader = EpubUtils.getReader(bStream);

                InputSource is = new InputSource(inReader);

                EpubHandler handler = new EpubHandler(filePath);
                XHTMLParser xmlreader = new XHTMLParser();
                xmlreader.setContentHandler(handler);
                xmlreader.parse(is);

                inReader.close();
                return handler;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    private void generateNcx() {
        if (mHandler == null || mFile == null) {
            return;
        }

        // The NCX name gets the same prefix that getContent adds to HTML file names.
        String ncxName = mHandler.myNCXTOCFileName;
        if (mHandler.myFilePrefix != null) {
            ncxName = mHandler.myFilePrefix + ncxName;
        }

        NcxHandler ncxHandler = null;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlreader = sp.getXMLReader();

            InputStream ncxFile = EpubUtils.getChildFile(mFile, ncxName, false);
            BufferedInputStream bStream = new BufferedInputStream(ncxFile);
            InputStreamReader inReader = EpubUtils.getReader(bStream);

            InputSource is = new InputSource(inReader);
            // Created before parsing, so if parse throws, any nav points it already collected are
            // still turned into chapters below.
            ncxHandler = new NcxHandler();

            xmlreader.setContentHandler(ncxHandler);
            xmlreader.parse(is);
            inReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        ArrayList<ContentChapter> folders = new ArrayList<ContentChapter>();
        if (ncxHandler != null) {
            Map<Integer, NcxHandler.NavPoint> ncxMaps = ncxHandler.navigationMap();
            if (!ncxMaps.isEmpty()) {
                for (NcxHandler.NavPoint point : ncxMaps.values()) {
                    int pointLevel = point.Level;

                    // Only level-0 nav points become chapters; nested entries are left out of the
                    // list.
                    if (pointLevel == 0) {
                        ContentChapter folder = new ContentChapter();
                        String text = point.Text;
                        if (text != null) {
                            folder.mChapterName = new String(text);
                        } else {
                            folder.mChapterName = "...";
                        }
                        String refString = point.ContentHRef;
                        if (refString != null) {
                            // strip the anchor part of the href
                            int pos = refString.indexOf("#");
                            // The anchor is cut only when "#" is not the first character, so
                            // "ch2.html#sec1" becomes "ch2.html", while "#top" stays whole and
                            // will not match a file.
                            if (pos > 0)
                                refString = refString.substring(0, pos);
                            int refs = findPosFromName(refString);
                            // Nav points whose file is not in the handler's HTML list are dropped
                            // instead of getting an invalid index.
                            if (refs == -1) {
                                continue;
                            }
                            folder.mFileIndex = refs;
                        }

                        folder.mBookUri = mWkBookUri;
                        // Paragraph and word positions both start at 1 for every chapter.
                        folder.mParaIndex = 1;
                        folder.mWordIndex = 1;

                        folders.add(folder);
                    }
                }
            }
        }

        // Clears and refills in one locked step, so callers locking on the list never see it half
        // built.
        synchronized (mChapters) {
            mChapters.clear();
            mChapters.addAll(folders);
        }
    }

    /**
     * Compares against unprefixed names and returns the first equal index. For example, "ch2.html"
     * in [ch1.html, ch2.html] gives 1, and a missing name gives -1.
     */
    private int findPosFromName(String name) {
        if (mHandler != null) {
            int pos = 0;
            for (String fileName : mHandler.myHtmlFileNames) {
                if (fileName.equals(name))
                    return pos;
                ++pos;
            }
        }
        return -1;
    }

    /**
     * Returns the handler's own list, so changes to it affect what getContent and findPosFromName
     * see.
     */
    public ArrayList<String> getEpubHtmlFiles() {
        if(mHandler == null) {
            return null;
        }
        return mHandler.myHtmlFileNames;
    }

}
