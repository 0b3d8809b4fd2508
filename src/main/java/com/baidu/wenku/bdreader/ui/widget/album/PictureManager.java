/*
 * Builds image request addresses for pictures in the open document. An index string of the form
 * name&x&y&width&height&page is split by the private parsers. The document id is taken from the
 * last path segment of the current book's URI, and getRequestParamsString joins the parsed fields
 * into a signed query. Each public builder returns its result as a list. The parsers return 0, or
 * the raw index, instead of throwing when a field is missing. A single lazily created instance is
 * shared.
 */
package com.baidu.wenku.bdreader.ui.widget.album;

import android.support.annotation.NonNull;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.wenku.base.util.StringUtil;
import com.baidu.wenku.bdreader.base.utils.ReaderMD5;

import java.util.ArrayList;

public class PictureManager {
    private static PictureManager sSelfManager = null;
    private PictureManager()
    {
    }

    /**
     * Creates the shared instance on the first call. Because the method is synchronized, threads
     * calling at the same time all get the same object.
     */
    public static synchronized PictureManager instance()
    {
        if ( null == sSelfManager )
        {
            sSelfManager = new PictureManager();
        }

        return sSelfManager;
    }

    /**
     * Wraps an address that is already complete in a one-element list, so it has the same shape as
     * the lists the index-based builders return.
     */
    public ArrayList<String> getAlertImageUrl(String url) {
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(url);
        return imageList;
    }

    // 从图片的索引获取图片地址，索引格式：图片名&x&y&宽&高&页码
    public ArrayList<String> getImageUrlFormIndex(String index) {
        ArrayList<String> imageList = new ArrayList<String>();
        // Reads the URI of the book held in BDBookHelper.mWkBook, so a book must be open before
        // this is called.
        String docID = getDocID(BDBookHelper.mWkBook.mUri);    // 文档id
        // Each field is parsed in a separate pass over the index. For "img1&10.5&20&300&200&3"
        // this gives name img1, x 10.5, y 20.0, width 300, height 200 and page 3.
        String imageName = splitImageName(index);
        float xPos = getImageXPos(index);
        float yPos = getImageYPos(index);
        int width = getImageWidth(index);
        int height = getImageHeight(index);
        int pageNum = getImagePageNum(index);

        String baseUrl = "http://docs.example/naapi/doc/view?";

        // The extension is appended after parsing, so the o parameter always names a .png file.
        imageName += ".png";
        String param = getRequestParamsString(docID, imageName, xPos, yPos, width, height, pageNum);
        String imageUrl1 = baseUrl + param.toString();
        // The width is sent a second time, as aimw, after the signed query.
        imageUrl1 += "&aimw=" + width;
        imageList.add(imageUrl1);

        return imageList;
    }
    /**
     * 获取第1页到第lineNum页的图片地址
     * @param lineNum  页数
     */
    public ArrayList<String> getImageUrlsFormIndex(String index, int lineNum) {
        ArrayList<String> imageList = new ArrayList<String>();
        String docID = getDocID(BDBookHelper.mWkBook.mUri);    // 文档id
        String imageName = splitImageName(index);
        float xPos = getImageXPos(index);
        float yPos = getImageYPos(index);
        int width = getImageWidth(index);
        int height = getImageHeight(index);
        imageName += ".png";
        // Pages run from 1 through lineNum inclusive, all with the same name, position and size; a
        // lineNum of 0 or less gives an empty list. Each page gets its own signature because the
        // page number is part of the signed text.
        for (int i = 1 ;  i <= lineNum; i++) {
            String baseUrl = "http://docs.example/naapi/doc/view?";

            int pageNum = i;
            String param = getRequestParamsString(docID, imageName, xPos, yPos, width, height, pageNum);
            String imageUrl1 = baseUrl + param.toString();
            imageUrl1 += "&aimw=" + width;
            imageList.add(imageUrl1);
        }


        return imageList;
    }

    @NonNull
    private String getRequestParamsString(String docID, String imageName, float xPos, float yPos, int width, int height, int pageNum) {
        // Produces type=1&doc_id=...&pn=...&rn=1&ix=...&iy=...&iw=...&ih=...&o=...&sign=... in
        // that order. Floats are written with String.valueOf, so a y of 20 appears as "20.0".
        String param = "";
        param += "type=1&";
        param += "doc_id=" + docID + "&";
        param += "pn=" + String.valueOf(pageNum) + "&";
        param += "rn=1&";
        param += "ix=" + String.valueOf(xPos) + "&";
        param += "iy=" + String.valueOf(yPos) + "&";
        param += "iw=" + String.valueOf(width) + "&";
        param += "ih=" + String.valueOf(height) + "&";
        param += "o=" + imageName + "&";
        // The signed text joins four parts with underscores: the document id passed through
        // StringUtil.strrev, the page number, a literal 1 that matches rn, and a fixed suffix.
        // That text is then hashed by ReaderMD5.md5.
        String sign0 = StringUtil.strrev(docID) + "_" + pageNum + "_1_SIGN_SALT_PLACEHOLDER";
        String sign1 = ReaderMD5.md5(sign0);
        param += "sign=" + sign1;
        return param;
    }
    /**
     * 获取doc id
     */
    private String getDocID(String uri) {
        // Returns the text after the last slash, so ".../docs/abc123" gives "abc123". An empty
        // URI, a URI with no slash, or one whose only slash is the first character gives an empty
        // id. The URI must not be null.
        String result = "";
        if (uri.isEmpty())
            return result;
        int nPos = uri.lastIndexOf("/");
        if (nPos > 0) {
            result = uri.substring(nPos + 1, uri.length());
        }
        return result;
    }

    /**
     * 分割图片id
     * @param index  原始id
     * @return  图片id
     */
    private String splitImageName(String index) {
        // If there is no ampersand, or the first one is at position 0, the whole index is returned
        // as the name.
        String result = index;
        if (index.isEmpty())
            return result;
        int nPos = index.indexOf("&");
        if (nPos > 0) {
            result = index.substring(0, nPos);
        }
        return result;
    }
    /**
     * 获取图片x坐标相对文档
     */
    private float getImageXPos(String index) {
        // Takes the text between the first and second ampersands. The result stays 0 if any field
        // is missing, if an ampersand is at position 0, or if the value has a character other than
        // a digit or dot, such as a minus sign.
        float result = 0;
        if (index.isEmpty())
            return result;
        int nBegPos = index.indexOf("&");
        if (nBegPos <= 0)
            return result;
        // 第一个和第二个&的中间
        String str = index.substring(nBegPos + 1, index.length());
        if (str.isEmpty())
            return result;
        int nEndPos = str.indexOf("&");
        if (nEndPos > 0) {
            String xpos = str.substring(0, nEndPos);
            if (isNumeric(xpos))
                result = Float.parseFloat(xpos);
        }

        return result;
    }
    /**
     * 获取图片y坐标相对文档
     */
    private float getImageYPos(String index) {
        float result = 0;
        if (index.isEmpty())
            return result;

        // Skips the name and x fields the same way getImageXPos does, then reads the third field.
        // A missing closing ampersand after the y value gives 0.
        int nBegPos = index.indexOf("&");
        if (nBegPos <= 0)
            return result;

        // 跳过图片名
        String str = index.substring(nBegPos + 1, index.length());
        if (str.isEmpty())
            return result;

        // xpos
        int nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // ypos
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        String ypos = str.substring(0, nEndPos);
        if (isNumeric(ypos))
            result = Float.parseFloat(ypos);

        return result;
    }

    /**
     * 获取图片宽度
     */
    private int getImageWidth(String index) {
        // Reads the fourth field. The value is parsed as a float and then truncated, so "300.7"
        // becomes 300.
        int result = 0;
        if (index.isEmpty())
            return result;

        int nBegPos = index.indexOf("&");
        if (nBegPos <= 0)
            return result;

        // 跳过图片名
        String str = index.substring(nBegPos + 1, index.length());
        if (str.isEmpty())
            return result;

        // xpos
        int nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // ypos
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // width
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        String width = str.substring(0, nEndPos);
        if (isNumeric(width))
            result = (int)Float.parseFloat(width);

        return result;
    }
    /**
     * 获取图片高度
     */
    private int getImageHeight(String index) {
        // Reads the fifth field, which must be followed by another ampersand. Without a page field
        // after it, the height comes back as 0.
        int result = 0;
        if (index.isEmpty())
            return result;

        int nBegPos = index.indexOf("&");
        if (nBegPos <= 0)
            return result;

        // 跳过图片名
        String str = index.substring(nBegPos + 1, index.length());
        if (str.isEmpty())
            return result;

        // xpos
        int nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // ypos
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // width
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // height
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        String height = str.substring(0, nEndPos);
        if (isNumeric(height))
            result = (int)Float.parseFloat(height);

        return result;
    }

    /**
     * Unlike the other parsers, this one takes everything after the fifth ampersand, so the page
     * field needs no closing ampersand. A tail of "3" gives 3, and an empty or non-numeric tail
     * gives 0.
     */
    public int getImagePageNum(String index) {
        int result = 0;
        if (index.isEmpty())
            return result;

        int nBegPos = index.indexOf("&");
        if (nBegPos <= 0)
            return result;

        // 跳过图片名
        String str = index.substring(nBegPos + 1, index.length());
        if (str.isEmpty())
            return result;

        // xpos
        int nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // ypos
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // width
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        // height
        str = str.substring(nEndPos + 1, str.length());
        if (str.isEmpty())
            return result;

        // pageNum
        nEndPos = str.indexOf("&");
        if (nEndPos <= 0)
            return result;

        String pageNum = str.substring(nEndPos + 1, str.length());
        if (!pageNum.isEmpty() && isNumeric(pageNum))
            result = (int)Float.parseFloat(pageNum);

        return result;
    }

    private boolean isNumeric(String str)
    {
        // Accepts only digits and dots. An empty string passes, which is why every caller makes
        // sure the field is non-empty before parsing it.
        boolean result = false;
        if (str == null)
            return result;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '.' && !Character.isDigit(str.charAt(i)))
                return result;
        }

        return true;
    }

}
