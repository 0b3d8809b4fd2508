/*
 * Embeds a TableWebView that renders a table from a bundled HTML page. Once the page signals that
 * its script is ready, style data is fetched on a background task. A buildDiv call is then posted
 * back to the main thread with the table data, style, md5, sign, bucket number, background colour
 * and file path prefix. The page later reports the content height, and a shadow and hint text
 * appear when the table is taller than this view. Clicks on the web content go to the reader
 * resource listener with the same table values.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.api.ReaderAPI;
import com.baidu.wenku.bdreader.base.ReaderConfigHelper;
import com.baidu.wenku.bdreader.base.ReaderTaskExecutor;
import com.baidu.wenku.reader.R;

import java.io.File;
import java.util.Map;

public class BDReaderTableView extends RelativeLayout implements TableWebView.LoadJSListener {

    private TableWebView mWebView;
    /**
     * Bundled asset page that defines window.buildDiv, which onLoadJS calls.
     */
    private static final String TABLE_HTML = "file:///android_asset/table_button/tableButton.html";
    private String tableData;
    private String tableMd5;
    private String tableSign;
    private int tableBucketNumber;
    /**
     * Holds the page background as "#RRGGBB" after init strips the alpha pair, so that the web
     * page can use it.
     */
    private String backgroundColor = "";
    private String[] styleData;
    private String filePathPrefix = ""; // 表格中文件地址前缀

    private RelativeLayout tableWebContainer;
    private View shadowView;// 阴影
    private TextView shadowText;

    private int mFileIndex = 1;

    /**
     * Bound to the main looper so the JavaScript call, built on a worker thread, runs on the UI
     * thread the WebView needs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The plain constructors pass empty table data, so the guard before buildDiv keeps such a view
     * from ever sending table content.
     */
    public BDReaderTableView(Context context) {
        super(context);
        init(context, "", "", "", 1, 1);
    }

    public BDReaderTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, "", "", "", 1, 1);
    }

    public BDReaderTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, "", "", "", 1, 1);
    }


    public BDReaderTableView(Context context, String tableData, String md5, String sign, int bucketNumber, int fileIndex) {
        super(context);
        init(context, tableData, md5, sign, bucketNumber, fileIndex);
    }


    private void init(Context context, String tableData, String md5, String sign, int bucketNumber, int fileIndex) {
        // The layout is inflated before the findViewById lookups below, which depend on it.
        LayoutInflater.from(context).inflate(R.layout.bdreader_table_view, this);


        tableWebContainer = (RelativeLayout) findViewById(R.id.table_web_container);
        shadowView = findViewById(R.id.table_shadow_view);
        shadowText = (TextView) findViewById(R.id.table_shadow_text);

        backgroundColor = getResources().getString(ReaderConfigHelper.getCustomizedBackground());
        // A colour resource string such as "#ff112233" has 9 characters; dropping characters 1–2
        // gives "#112233". Strings of any other length are used as they are.
        if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.length() == 9) {
            backgroundColor = "#" + backgroundColor.substring(3);//去掉ff透明度
        }

        this.tableData = tableData;
        this.tableMd5 = md5;
        this.tableSign = sign;
        this.tableBucketNumber = bucketNumber;
        // Stored one higher than the given index: fileIndex 0 becomes 1. The plain constructors
        // pass 1, which gives 2. This value is used both for getStyleJson and for the click
        // callback.
        this.mFileIndex = fileIndex + 1;

        // Passing this registers the view as the JS listener before the page loads, so onLoadJS,
        // onTableDataReturn and onWebClick can reach it.
        mWebView = new TableWebView(context, this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);
        tableWebContainer.addView(mWebView);
        mWebView.loadUrl(TABLE_HTML);
    }


    @Override
    public void onTableDataReturn(Map<String, String> jsonData) {
        // Only the "height" entry is used, and the loop stops at the first one.
        for (Map.Entry<String, String> item : jsonData.entrySet()) {
            if ("height".equals(item.getKey())) {
                try {
                    float scrollHeight = Float.parseFloat(item.getValue());
                    // The page's height is taken as dp and converted to pixels before it is
                    // compared with this view's pixel height. For example, 300dp at density 2
                    // gives 600px, which is more than a 500px-high view and so shows the shadow.
                    // Nothing here hides the shadow again.
                    scrollHeight = DeviceUtils.dip2px(ReaderConfig.mApplicationContext, scrollHeight);
                    if (scrollHeight > getHeight()) {
                        shadowView.setVisibility(View.VISIBLE);
                        shadowText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onLoadJS(WebView webView) {
        ReaderTaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. styleData and filePathPrefix are written here and
                // read in the posted runnable below.
                styleData = FixToReaderOpenHelper.getInstance().getStyleJson(mFileIndex);
                // Both style entries are needed because buildDiv receives styleData[0] and
                // styleData[1]. Without them, or without a book file URI, the page never receives
                // any table content.
                if (styleData == null || styleData.length < 2 || BDBookHelper.mWkBook == null || BDBookHelper.mWkBook.mFilePreUri == null) {
                    return;
                }
                if (BDBookHelper.mWkBook.mFilePreUri.startsWith("file://")) {
                    filePathPrefix = BDBookHelper.mWkBook.mFilePreUri;
                    filePathPrefix = filePathPrefix.replace("file://", TableWebViewClient.FILE_PATH_PREFIX) + File.separator;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(tableData) && mWebView != null) {
                            // tableData and both style entries are inserted unquoted as script
                            // expressions, while the md5, sign, bucket number, colour and prefix
                            // go in as single-quoted string literals.
                            String js = "javascript:window.buildDiv(" + tableData + ", " + styleData[0] + ", "
                                    + styleData[1] + ", '" + tableMd5 + "', '" + tableSign + "', '" + tableBucketNumber
                                    + "', '" + backgroundColor + "', '" + filePathPrefix + "', 0);";
                            try {
                                // Any failure while running the script is swallowed, which leaves
                                // the table unrendered.
                                mWebView.loadUrl(js);
                            } catch (Throwable e) {
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onWebClick() {
        // Both the component and its resource listener are null-checked, so a click with no
        // listener does nothing.
        if (ReaderAPI.$().component() != null && ReaderAPI.$().component().mReaderResourceListener != null) {
            ReaderAPI.$().component().mReaderResourceListener.onTableButtonClick(getContext(), tableData, tableMd5, tableSign,
                    tableBucketNumber, mFileIndex);
        }
    }
}
