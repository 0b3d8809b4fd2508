/*
 * Downloads one slice of a document's reader resources (fonts, per-page JSON layout and page
 * images) into a local cache directory on an AsyncTask worker thread. doInBackground fetches the
 * slice descriptor for rn pages starting at mFileIndex, then saves fonts, JSON and PNGs in that
 * order. An exception thrown from the font step skips the other two. Any failure sets
 * isOccurError, which onPostExecute turns into a single FAILED or COMPLETED report on the main
 * thread, while per-resource progress goes to a second, optional callback.
 */
package com.baidu.eduai.reader.wk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.eduai.reader.wk.model.PngDesc;
import com.baidu.eduai.reader.wk.model.XReaderDocSourceInfo;
import com.baidu.eduai.reader.wk.net.WenkuApiService;
import com.baidu.eduai.reader.wk.net.WenkuApiServiceFactory;
import com.baidu.eduai.reader.wk.utils.FileUtil;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.WenkuDataResponseInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * XReader阅读器资源缓存的异步加载Task，按起始页码和页数分片加载同一文档的ttf、json和png资源
 */
public class XReaderCacheTask extends AsyncTask<String, Integer, Integer> {
    /**
     * These status codes are internal and only select which IXReaderCacheCallback method
     * callCallback invokes.
     */
    private final static int STARTED = 1;
    private final static int LOADING = 2;
    private final static int COMPLETED = 3;
    private final static int FAILED = 4;

    private Context mContext;
    /**
     * Zero-based first page of the slice; it is the index passed to every status callback and the
     * value doInBackground returns.
     */
    private volatile int mFileIndex;
    private int mRn;
    private IXReaderCacheCallback mCacheCallback;
    private IXReaderResStatusCacheCallback mResStatusCacheCallback;
    /**
     * Set by any failed step and read by onPostExecute; it is never reset, so a single failed
     * image or JSON URL reports the whole slice as failed.
     */
    private boolean isOccurError = false;
    private String mDocId;
    private String mCachePath;
    private WenkuApiService mApiService;

    /**
     * @param context
     * @param docId
     *            文档docId
     * @param fileIndex
     *            起始页码sn,以0为基数索引
     * @param rn
     *            分片获取doc资源pageCount大小
     * @param cachePath
     *            本地缓存路径
     */
    public XReaderCacheTask(Context context, String docId, int fileIndex, int rn, String cachePath) {
        // Keeps the application context rather than the one passed in; it is used only to build
        // the common request parameters.
        this.mContext = context.getApplicationContext();
        this.mDocId = docId;
        this.mFileIndex = fileIndex;
        this.mRn = rn;
        this.mCachePath = cachePath;
        mApiService = WenkuApiServiceFactory.newWenkuApiService();
    }

    public void setIXReaderCacheCallback(IXReaderCacheCallback callback) {
        this.mCacheCallback = callback;
    }

    public void setIXReaderResStatusCacheCallback(IXReaderResStatusCacheCallback callback) {
        this.mResStatusCacheCallback = callback;
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {
            // STARTED and LOADING callbacks run on the worker thread, unlike COMPLETED and FAILED,
            // which come from onPostExecute on the main thread.
            callCallback(STARTED);
            loadDocXReaderData(mFileIndex, mRn);
        } catch (Exception e) {
            e.printStackTrace();
            isOccurError = true;
        }
        // The varargs params are ignored; a cancelled task never reaches onPostExecute, so it
        // reports neither completion nor failure.
        return mFileIndex;
    }

    private void loadDocXReaderData(int fileIndex, int rn) throws IOException {
        // The API takes a one-based page number, so a slice starting at index 22 requests page 23
        // with rn pages.
        Call<WenkuDataResponseInfo<XReaderDocSourceInfo>> call = mApiService.getXReaderDocSource(mDocId, fileIndex + 1,
                rn, WenkuApiServiceFactory.getWkCommonParams(mContext));
        Response<WenkuDataResponseInfo<XReaderDocSourceInfo>> rsp = call.execute();
        // LOADING is reported as soon as the descriptor request returns, before the response is
        // checked.
        callCallback(LOADING);
        if (!checkResponseOk(rsp)) {
            isOccurError = true;
            return;
        }

        XReaderDocSourceInfo sourceInfo = rsp.body().data;

        //缓存ttf 数据
        saveTtfMetaData(sourceInfo.ttfMap);

        //缓存XReader JSON 数据
        loadXReaderJsonMetaData(sourceInfo.jsonList);

        //缓存png 数据
        savePngMetaData(sourceInfo.pngList);
    }

    /**
     * Accepts only an HTTP success with a body whose status code equals the SUCCESS code and whose
     * data is non-null; a null response also counts as failure.
     */
    private <T> boolean checkResponseOk(Response<WenkuDataResponseInfo<T>> rsp) {
        if (rsp == null || !rsp.isSuccessful() || rsp.body() == null) {
            return false;
        }

        if (rsp.body().status == null || rsp.body().status.code != ResponseCodeEnum.SUCCESS.code()) {
            return false;
        }
        if (rsp.body().data == null) {
            return false;
        }

        return true;
    }

    private void savePngMetaData(ArrayList<PngDesc> pngList) {
        if (pngList == null) {
            return;
        }

        for (PngDesc pngDesc : pngList) {
            // Images are named by the descriptor's pageIndex, not by their position in the list,
            // so pageIndex 12 is cached as 12.png.
            String savePath = mCachePath + File.separator + pngDesc.pageIndex + ".png";

            // An image that is already cached is still reported as completed, so the listener sees
            // every page of the slice.
            if (FileUtil.isfileExists(savePath)) {
                if (mResStatusCacheCallback != null) {
                    mResStatusCacheCallback.onXReaderImageCacheCompleted(pngDesc.pageIndex + ".png");
                }
                continue;
            }
            Call<InputStream> call = mApiService.getImageMetaData(pngDesc.pageLoadUrl);
            try {
                Response<InputStream> response = call.execute();
                // A non-2xx image response stops the remaining images, whereas an exception only
                // marks failure and moves on to the next image.
                if (response.isSuccessful()) {
                    FileUtil.writeToFile(savePath, response.body());
                    response.body().close();
                    if (mResStatusCacheCallback != null) {
                        mResStatusCacheCallback.onXReaderImageCacheCompleted(pngDesc.pageIndex + ".png");
                    }
                } else {
                    isOccurError = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isOccurError = true;
            }
        }
    }

    /**
     * Each URL returns wenku_N(...) wrapped data. The elements of all URLs, in order, are written to
     * consecutive files from (mFileIndex + 1).json, so mFileIndex 11 and the first element give
     * "12.json". Existing files are never overwritten.
     */
    private void loadXReaderJsonMetaData(List<String> jsonList) {
        if (jsonList == null) {
            return;
        }

        // pageNumber carries across URLs and advances even when a file already exists, so file
        // names stay aligned with element order.
        int pageNumber = mFileIndex;
        for (String jsonUrl : jsonList) {
            Call<String> xReaderMetaData = mApiService.getXReaderMetaData(jsonUrl);
            try {
                Response<String> response = xReaderMetaData.execute();
                if (response.isSuccessful()) {
                    String metaData = response.body();
                    if (!TextUtils.isEmpty(metaData)) {
                        String formatMetaData = pretreatmentString(metaData);
                        JSONArray metaDataJsonArray = new JSONArray(formatMetaData);
                        JSONObject item = null;
                        for (int i = 0; i < metaDataJsonArray.length(); i++) {
                            item = metaDataJsonArray.optJSONObject(i);
                            String fileName = mCachePath + File.separator + (++pageNumber) + ".json";
                            if (!FileUtil.isfileExists(fileName)) {
                                FileUtil.writeToFile(fileName, item.toString());
                            }
                        }
                    }
                } else {
                    isOccurError = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isOccurError = true;
            }
        }
    }

    /**
     * Font values are Base64 strings decoded to raw bytes. A key shorter than seven characters
     * throws from substring, which, like an IOException here, ends the slice's loading in
     * doInBackground.
     */
    private void saveTtfMetaData(Map<String, String> dataMap) throws IOException {
        if (dataMap != null) {
            Set<Map.Entry<String, String>> entrySet = dataMap.entrySet();
            Iterator<Map.Entry<String, String>> it = entrySet.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // 取key的最后7个字符作为ttf文件名
                String substring = key.substring(key.length() - 7, key.length());
                String fileName = mCachePath + File.separator + substring + ".ttf";
                if (!FileUtil.isfileExists(fileName)) {
                    FileUtil.writeToFile(fileName, Base64.decode(value, Base64.DEFAULT));
                }
            }
        }
        // The font-completion callback fires even when the map is null or every font file already
        // existed.
        if (mResStatusCacheCallback != null) {
            mResStatusCacheCallback.onXReaderTtfCacheCompleted(mCachePath);
        }
    }

    // 将 "wenku_N(...)wenku_N(...)" 形式的数据转换为JSON数组字符串
    private String pretreatmentString(String originText) {
        // Example: "wenku_1({a})wenku_2({b})" becomes "wenku_1({a},{b})" after this replacement,
        // "[{a},{b})" after the next one, and "[{a},{b}]" once the last character is swapped for
        // "]".
        String regEx = "\\)wenku_[0-9]*\\(";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(originText);
        String s = m.replaceAll(",").trim();

        regEx = "wenku_[0-9]*\\(";
        p = Pattern.compile(regEx);
        m = p.matcher(s);
        s = m.replaceAll("[").trim();

        // Relies on the trimmed text ending with the closing parenthesis, because whatever the
        // last character is gets replaced.
        s = s.substring(0, s.length() - 1) + "]";

        return s;
    }

    @Override
    protected void onPostExecute(Integer fileIndex) {
        callCallback(isOccurError ? FAILED : COMPLETED);
    }

    /**
     * Does nothing when no cache callback has been set.
     */
    private void callCallback(int status) {
        if (mCacheCallback != null) {
            switch (status) {
            case STARTED:
                mCacheCallback.onXReaderCacheStarted(mFileIndex);
                break;
            case LOADING:
                mCacheCallback.onXReaderCacheLoading(mFileIndex);
                break;
            case COMPLETED:
                mCacheCallback.onXReaderCacheCompleted(mFileIndex);
                break;
            case FAILED:
                mCacheCallback.onXReaderCacheFailed(mFileIndex);
                break;
            }

        }
    }

    public static interface IXReaderCacheCallback {
        void onXReaderCacheStarted(int fileIndex);

        void onXReaderCacheLoading(int fileIndex);

        void onXReaderCacheCompleted(int fileIndex);

        void onXReaderCacheFailed(int fileIndex);
    }

    public static interface IXReaderResStatusCacheCallback {
        void onXReaderImageCacheCompleted(String fileName);

        void onXReaderTtfCacheCompleted(String cachePath);
    }
}
