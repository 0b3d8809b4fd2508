/*
 * Finds chapter titles in text and keeps them as ContentChapter entries in mChapters, the one list
 * every method here shares. parseChapters splits a block of text into paragraphs, tracks each
 * paragraph's index, and passes short paragraphs to buildChapter, which appends an entry only when
 * the trimmed line matches CHAPTER_PATTERN, starts with one set character and differs from the
 * last stored title. readChapter appends entries loaded from a JSON cache file and saveChapter
 * writes the list to that file; both use a path keyed by the MD5 of the book URI. readChapter does
 * not clear the list, so clearChapter must be called first to avoid duplicate entries.
 */
package com.baidu.wenku.bdreader.readcontrol.txt.model;

import android.text.TextUtils;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.wenku.bdreader.base.entity.ContentChapter;
import com.baidu.wenku.bdreader.base.utils.ReaderMD5;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class TxtChapterModel {

    private static final String TAG = "";

    private static final int CHAPTER_CONTENT_MAX_LENGTH = 30;

    private static final String CHAPTER_FILE_EXTEND = "";

    private static final String CHAPTER_PARTTERN_STRING = "";

    private static final Pattern CHAPTER_PATTERN = Pattern.compile(CHAPTER_PARTTERN_STRING);

    private String mBookUri;

    private ArrayList<ContentChapter> mChapters;

    public TxtChapterModel(String bookUri) {
        mChapters = new ArrayList<ContentChapter>();
        mBookUri = bookUri;
    }

    public ArrayList<ContentChapter> getChapters() {
        return mChapters;
    }

    /**
     * lineIndex counts non-empty paragraphs: an empty one is decremented before the shared
     * increment, so it does not advance the count. Tracing "A", "", "B": A gets 0, the empty
     * paragraph gets 0 (and is rejected as too short), and B gets 1.
     */
    public void parseChapters(int fileIndex, String strLineContent) {
        if (TextUtils.isEmpty(strLineContent))
            return;
        String[] paras = strLineContent.split("");
        int lineIndex = 0;
        for (int i = 0, size = paras.length; i < size; i++) {
            paras[i] = paras[i].replaceAll("", "");
            int length = paras[i].length();
            if (length == 0)
                --lineIndex;
            // Only paragraphs of at most 30 characters can be titles; longer ones still advance
            // lineIndex.
            if (length <= CHAPTER_CONTENT_MAX_LENGTH) {
                // The first paragraph of the first file is checked for a leading byte-order mark
                // before it is matched.
                if (fileIndex == 0 && i == 0 && length > 0) {
                    char ch = paras[i].charAt(0);
                    if (ch == 0xFEFF || ch == 0xFFFE || ch == 0xEFBBBF) {
                        paras[i] = paras[i].replaceAll("", "");
                    }
                }
                buildChapter(paras[i], fileIndex, lineIndex);
            }
            ++lineIndex;
        }
    }

    public void clearChapter() {
        mChapters.clear();
    }

    /**
     * Returns true only when a chapter was appended. Lines shorter than 3 characters after
     * trimming are rejected before the pattern runs.
     */
    private boolean buildChapter(String line, int fileIndex, int paraIndex) {
        line = line.trim();
        if (line.length() < 3) {
            return false;
        }
        boolean isContains = false;
        Matcher matcher = CHAPTER_PATTERN.matcher(line);
        if (matcher.find()) {
            isContains = true;
        }
        if (isContains) {
            if (line.charAt(0) == 0x7B2C) {
                // skip a repeat of the previous chapter title
                if (mChapters.size() > 0 && line.equalsIgnoreCase(mChapters.get(mChapters.size() - 1).mChapterName)) {
                    isContains = false;
                } else {
                    ContentChapter chapter = new ContentChapter();
                    chapter.mChapterName = line;
                    chapter.mBookUri = mBookUri;
                    chapter.mFileIndex = fileIndex;
                    // Stored one-based, so paragraph index 0 is recorded as 1; the word index
                    // always starts at 1.
                    chapter.mParaIndex = paraIndex + 1;
                    chapter.mWordIndex = 1;
                    mChapters.add(chapter);
                    isContains = true;
                }
            } else {
                isContains = false;
            }
        } else {
            isContains = false;
        }
        return isContains;
    }

    /**
     * Returns false when the cache file is missing, empty or not a valid JSON array. Parsed
     * entries are appended after any already in mChapters.
     */
    public boolean readChapter() {
        if (!FileUtil.isFileExist(getChapterFilePath()))
            return false;
        String jsonString = FileUtil.readStringFromFile(getChapterFilePath(), false);
        if (TextUtils.isEmpty(jsonString))
            return false;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                mChapters.add(new ContentChapter(jsonArray.optJSONObject(i)));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty list returns false without touching the file. A null entry is skipped, but because
     * elements are put by index, its slot is padded with JSON null. A JSONException stops the
     * loop, and the partly built array is still saved.
     */
    public boolean saveChapter() {
        if (mChapters.isEmpty())
            return false;
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0, size = mChapters.size(); i < size; i++) {
                ContentChapter chapter = mChapters.get(i);
                if (chapter == null)
                    continue;
                jsonArray.put(i, chapter.toJsonObject());
            }
        } catch (JSONException e) {

        }
        return FileUtil.saveStringToFile(getChapterFilePath(), jsonArray.toString(), false);
    }

    /**
     * Each book gets its own cache file because the name is the MD5 of mBookUri.
     */
    private String getChapterFilePath() {
        return FileUtil.getAppWorkPath() + File.separator + "" + File.separator
                + "" + ReaderMD5.md5(mBookUri) + CHAPTER_FILE_EXTEND;
    }

}
