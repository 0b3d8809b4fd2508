/*
 * Fetches one file index's page data for a document in the background and caches each page as a
 * JSON file. doInBackground asks the API for the data URLs for the doc id, file index and rn. It
 * downloads each URL as a JSON array and writes every element to cachePath/page.json. Failures
 * only set isOccurError, which onPostExecute turns into the failed or completed callback for the
 * file index.
 */
package com.baidu.eduai.reader.wk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.eduai.reader.wk.model.BdefDocSourceInfo;
import com.baidu.eduai.reader.wk.net.WenkuApiService;
import com.baidu.eduai.reader.wk.net.WenkuApiServiceFactory;
import com.baidu.eduai.reader.wk.utils.FileUtil;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.WenkuDataResponseInfo;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BdefOnlineCacheTask extends AsyncTask<Integer, Integer, Integer> {
    
    private Context mContext;
    
    private WenkuApiService mApiService;
    
    private IBdefOnlineCacheCallback mCacheCallback;
    
    private String mDocId;
    
    private int mFileIndex;
    
    private int mRn;
    
    private String mCachePath;
    
    private boolean isOccurError = false;
    
    public BdefOnlineCacheTask(Context context, String docId, int fileIndex, int rn, String cachePath) {
        // Holds the context exactly as passed in.
        mContext = context;
        mDocId = docId;
        mFileIndex = fileIndex;
        mRn = rn;
        mCachePath = cachePath;
        mApiService = WenkuApiServiceFactory.newWenkuApiService();
    }
    
    public void setIBdefOnlineCacheCallback(IBdefOnlineCacheCallback callback) {
        mCacheCallback = callback;
    }

    @Override
    protected Integer doInBackground(Integer... args) {
        try {
            loadDocBdefData(mFileIndex, mRn);
        } catch (Exception e) {
            e.printStackTrace();
            isOccurError = true;
        } 
        
        // Returns the file index even on failure so the callback can name it.
        return mFileIndex;
    }

    private void loadDocBdefData(int fileIndex, int rn) throws IOException {
        // The API receives fileIndex + 1, so file index 0 is requested as 1.
        Call<WenkuDataResponseInfo<BdefDocSourceInfo>> call 
            = mApiService.getBdefDocSource(mDocId, fileIndex+1, rn, WenkuApiServiceFactory.getWkCommonParams(mContext));
        Response<WenkuDataResponseInfo<BdefDocSourceInfo>> rsp = call.execute();
        if (!checkResponseOk(rsp)) {
            isOccurError = true;
        } else {
            loadBdefMetaData(fileIndex, rsp.body().data);
        }
    }
    
    /**
     * Accepts only a successful HTTP status, a non-null body and status, the SUCCESS code, and
     * non-null data.
     */
    private <T> boolean checkResponseOk(Response<WenkuDataResponseInfo<T>> rsp) {
        if (rsp == null || !rsp.isSuccessful() || rsp.body() == null) 
            return false;
        if (rsp.body().status == null || rsp.body().status.code != ResponseCodeEnum.SUCCESS.code())
            return false;
        if (rsp.body().data == null)
            return false;
        return true;
    }
    
    private void loadBdefMetaData(int fileIndex, BdefDocSourceInfo data) throws IOException {
        for (String url : data.jsonList) {
            Call<String> call = mApiService.getBdefMetaData(url);
            Response<String> rsp = call.execute();
            
            // Only a missing response or body stops the loop; the HTTP status itself is not
            // checked here.
            if (rsp == null || rsp.body() == null) {
                isOccurError = true;
                break;
            } 

            // A parse failure inside saveBdefMetaData flags the error but does not stop the
            // remaining URLs.
            saveBdefMetaData(fileIndex, rsp.body());
        }
    }
    
    private void saveBdefMetaData(int fileIndex, String data) {
        try {
            JSONArray dataArray = new JSONArray(data);
            for (int i=0; i<dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                int page = jsonObject.getInt("page");
                // Files are keyed by page number, so a page seen twice keeps the last object
                // written; an object without "page" throws and skips the rest of this array.
                String fileName = mCachePath + File.separator + page + ".json";
                FileUtil.writeToFile(fileName, jsonObject.toString());
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            isOccurError = true;
        }
    }
    
    @Override
    protected void onPostExecute(Integer fileIndex) {
        // Runs on the main thread; with no callback set, the outcome is dropped.
        if (mCacheCallback != null) {
            if (isOccurError) {
                mCacheCallback.onBdefOnlineCacheFailed(fileIndex);
            } else {
                mCacheCallback.onBdefOnlineCacheCompleted(fileIndex);
            }
        }
    }
    
    public interface IBdefOnlineCacheCallback {
        void onBdefOnlineCacheCompleted(int fileIndex);
        
        void onBdefOnlineCacheFailed(int fileIndex);
    }
    
}
