/*
 * Picks an icon drawable for a file by checking the lower-cased title and URL against a fixed list
 * of extensions, and falls back to an unknown-file icon.
 */
package com.baidu.classroom.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class FileIconType {

    /**
     * context must be non-null, because every branch reads its resources.
     */
    public static Drawable getFileIcon(Context context, String title, String url) {
        Drawable result = null;

        // A null title or URL becomes an empty string, which matches no extension; lower-casing
        // lets "REPORT.PDF" match ".pdf".
        String fileName = title == null ? "":title.toLowerCase();
        String termUrl = url == null ?"": url.toLowerCase();
        // Branches are tried in order and each accepts a match on either the title or the URL, so
        // the first listed extension wins: a title "a.txt" with a URL ending in ".zip" gets the
        // text icon.
        if(fileName.endsWith(".txt") || termUrl.endsWith(".txt")) {
            result = context.getResources().getDrawable(R.drawable.file_type_text);

        } else if(fileName.endsWith(".zip") || termUrl.endsWith(".zip")) {
            result = context.getResources().getDrawable(R.drawable.file_type_zip);
        } else if(fileName.endsWith(".xls") || termUrl.endsWith(".xls")) {
            result = context.getResources().getDrawable(R.drawable.file_type_excel);
        } else if(fileName.endsWith(".pdf") || termUrl.endsWith(".pdf")) {
            result = context.getResources().getDrawable(R.drawable.file_type_pdf);
        } else if(fileName.endsWith(".ppt") || termUrl.endsWith(".ppt")) {
            result = context.getResources().getDrawable(R.drawable.file_type_ppt);
        } else if(fileName.endsWith(".doc") || termUrl.endsWith(".doc")) {
            // Names ending in ".docx" do not end in ".doc", so they fall through to the next
            // branch, which gives the same Word icon.
            result = context.getResources().getDrawable(R.drawable.file_type_word);

        } else if(fileName.endsWith(".docx") || termUrl.endsWith(".docx")) {
            result = context.getResources().getDrawable(R.drawable.file_type_word);
        } else if(fileName.endsWith(".pptx") || termUrl.endsWith(".pptx")) {
            result = context.getResources().getDrawable(R.drawable.file_type_ppt);
        } else if(fileName.endsWith(".xlsx") || termUrl.endsWith(".xlsx")) {
            result = context.getResources().getDrawable(R.drawable.file_type_excel);
        }  else if(fileName.endsWith(".rar") || termUrl.endsWith(".rar")) {
            result = context.getResources().getDrawable(R.drawable.file_type_zip);
        }  else if(fileName.endsWith(".mp4") || termUrl.endsWith(".mp4")) {
            result = context.getResources().getDrawable(R.drawable.file_type_video);
        }  else if(fileName.endsWith(".mp3") || termUrl.endsWith(".mp3")) {
            // The audio extensions .mp3 and .amr share the video icon.
            result = context.getResources().getDrawable(R.drawable.file_type_video);
        }  else if(fileName.endsWith(".amr") || termUrl.endsWith(".amr")) {
            result = context.getResources().getDrawable(R.drawable.file_type_video);
        }  else if(fileName.endsWith(".png") || termUrl.endsWith(".png")) {
            result = context.getResources().getDrawable(R.drawable.file_type_pic);
        } else if(fileName.endsWith(".jpg") || termUrl.endsWith(".jpg")) {
            result = context.getResources().getDrawable(R.drawable.file_type_pic);
        }  else if(fileName.endsWith(".jpeg") || termUrl.endsWith(".jpeg")) {
            result = context.getResources().getDrawable(R.drawable.file_type_pic);
        } else if(fileName.endsWith(".bmp") || termUrl.endsWith(".bmp")) {
            result = context.getResources().getDrawable(R.drawable.file_type_pic);
        } else if(fileName.endsWith(".gif") || termUrl.endsWith(".gif")) {
            result = context.getResources().getDrawable(R.drawable.file_type_pic);
        } else if(fileName.endsWith(".km") || termUrl.endsWith(".km")) {
            // ".km" files get the zip icon.
            result = context.getResources().getDrawable(R.drawable.file_type_zip);
        }
        else {
            // Every unmatched name lands here, so no path leaves result null.
            result = context.getResources().getDrawable(R.drawable.file_type_unknown);
        }

        return result;
    }



}
