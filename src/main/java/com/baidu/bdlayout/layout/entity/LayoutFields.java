/*
 * Integer keys that name the fields of book, screen and position data, geometry, red-line
 * notation, search results, image matrices and page state. Each key is a bare int, so a value only
 * means something to code that uses the same number. Every key is distinct, and all but
 * haveCustomeStr (101591) lie between 10010 and 10559.
 */
package com.baidu.bdlayout.layout.entity;

public class LayoutFields {

	//book info
	public static final int bookUri = 10010;
	public static final int brackOff = 10030;
	public static final int screenIndex = 10020;
	/**
	 * 总页数
	 */
	public static final int screenCount = 10060;
	public static final int lastScreenCount = 10070;
	/**
	 * 总字数
	 */
	public static final int fileOffset = 10040;
	public static final int pageInLdf = 10080;
	public static final int error = 10100;
	public static final int handler = 10090;
	public static final int message = 10110;
	/**
	 * x坐标
	 */
	public static final int x = 10120;
	/**
	 * y坐标
	 */
	public static final int y = 10130;
	/**
	 * width
	 */
	public static final int width = 10140;
	/**
	 * height
	 */
	public static final int height = 10150;
	/**
	 * imageType 
	 */
	public static final int imageType = 10151;
	/**
	 * 图像矩阵
	 */
	public static final int rectData = 10152;
	/**
	 * 头部行尾
	 */
	public static final int headBeforeTailAfter = 10153;
	/**
	 * 操作类型，现在只表明是否 是标红线
	 */
	public static final int operationType = 10154;
	
	
	/**
	 * 标红线string
	 */
	public static final int selectString = 10155;
	/**
	 * 标红线的坐标
	 */
	public static final int offsetInfo = 10156;
	
	public static final int deleteTags = 10157;
	
	/**
	 * 记录 jni 中的 dectelContent 中的参数 dectelCurrentNotation，是否是删除标记 
	 */
	public static final int deteleCurrentNotation = 10158;
	/**
	 * 绘制标红色的显示和返回jni对象操作，是否有效
	 */
	public static final int validNotation = 10159;
	
    /**
     * Full-screen counterparts of x, y, width and height (10120 to 10150), with keys 10330 to
     * 10360.
     */
    public static final int fullX = 10330;
    public static final int fullY = 10340;
    public static final int fullWidth = 10350;
    public static final int fullHeight = 10360;
    
    public static final int bkgColor = 10370;
    
    public static final int isFullScreen = 10380;
    
    //convert string
    public static final int sdfText = 10390;
    
    public static final int charIndex = 10400;
    
    public static final int sdfIndex = 10420;
    
    //image
    
    public static final int refresh = 10440;
    
    public static final int progressBar = 10450;
    
    //start file,pargraph,world index
    /**
     * 从第几页
     */
    public static final int ldfIndex = 10300;
    public static final int ldfText = 10290;
    public static final int action = 10320;
    /**
     * 坐标类型
     * TargetPosition
     */
    public static final int target = 10310;
    /**
     * Start-position keys are fileIndex 10160, paragraphIndex 10230 and wordIndex 10240. Their end
     * counterparts are endFileIndex 10260, endParagraphIndex 10270, endWordIndex 10280 and
     * endCharIndex 10410, which pairs with charIndex 10400.
     */
    public static final int wordIndex = 10240;
    public static final int paragraphIndex = 10230;
    public static final int pageCount = 10210;
    public static final int needNext = 10220;
    /**
     * beginFileIndex 10161 and EndFileIndex 10162 are different keys from endFileIndex 10260,
     * which differs from EndFileIndex only in letter case, so the spelling picks the key.
     */
    public static final int beginFileIndex = 10161;
	public static final int EndFileIndex = 10162;
    public static final int isLast = 10250;
    public static final int endFileIndex = 10260;
    public static final int endParagraphIndex = 10270;
    public static final int endWordIndex = 10280;
    public static final int endCharIndex = 10410;
    
    public static final int pageInSdf = 10430;
    
 // have str
    public static final int haveCustomeStr = 101591;
    
    /**
     * 图片坐标
     */
    public static final int imageSourcewidth = 10490;
    
    public static final int linecount = 10480;
    
    public static final int fontsize = 10460;
    public static final int fontname = 10470;
    
    public static final int pagetype = 10500;

    /**
     * page images matrix
     */
    public static final int matrix0 = 10501;
    /**
     * matrix1 to matrix5 continue matrix0's sequence, so matrix entry n uses key 10501 + n; for
     * example, matrix3 is 10504.
     */
    public static final int matrix1 = 10502;
    public static final int matrix2 = 10503;
    public static final int matrix3 = 10504;
    public static final int matrix4 = 10505;
    public static final int matrix5 = 10506;
    
    public static final int z = 10495;
    
    public static final int bgimage = 10496;
    
    public static final int pagestate = 10520;

    /**
     * 书签
     */
    public static final int bookmark = 10510;
	

	public static final int coverIndex = 10190;

	public static final int data = 10180;

	public static final int notationTag = 10111;

	/**
	 * iExtandWidth and iExtandHeight take 10112 and 10113, right after message 10110 and
	 * notationTag 10111.
	 */
	public static final int iExtandWidth = 10112;

	public static final int iExtandHeight = 10113;

	public static final int type = 10170;

	public static final int fileIndex = 10160;

	/**
	 * 搜索
	 */
	public static final int retrievalPosData = 10550;

	/**
	 * These keys (10551 to 10554, 10558, 10559) follow retrievalPosData 10550. layoutEndFileIndex
	 * 10559 is a separate key from endFileIndex 10260 and EndFileIndex 10162.
	 */
	public static final int retrievalcontent = 10551;
	public static final int pagelayoutheight = 10552;
	public static final int ldfstartfileIndex = 10553;
	public static final int ldfendfileIndex = 10554;
	public static final int layoutEndFileIndex = 10559;
	public static final int videotype = 10558;
	/**
	 * wordBeginIndex 10530 and wordEndIndex 10540 are separate from wordIndex 10240 and
	 * endWordIndex 10280.
	 */
	public static final int wordBeginIndex = 10530;

	public static final int wordEndIndex = 10540;

    /**
     * xreader imageorigin
     */
    public static final int xreaderimageoriginwidth = 10491;
    /**
     * Height, x and y continue the xreader image-origin block after width 10491, giving 10492 to
     * 10494.
     */
    public static final int xreaderimageoriginheight = 10492;
    public static final int xreaderimageoriginx = 10493;
    public static final int xreaderimageoriginy = 10494;

    public static final int xreaderpageimagecount = 10497;
}
