/*
 * Downloads a presentation's page images in the background and records their local paths on the
 * document. The constructor parses pptUrlJson into a URL list. doInBackground saves URL i as
 * offlinePath/i.png and collects each path. onPostExecute stores the path list back as
 * pptPathJson, then reports completion or failure. Errors only set isOccurError.
 */
package com.baidu.eduai.reader.wk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.net.WenkuApiService;
import com.baidu.eduai.reader.wk.net.WenkuApiServiceFactory;
import com.baidu.eduai.reader.wk.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PptOfflineCacheTask extends AsyncTask<String, Integer, String> {
    
    private static final String TAG = "PptOfflineCacheTask";
    
    private Context mContext;
    
    private WenkuApiService mApiService;
    
    private ArrayList<String> mUrlList;
    
    /**
     * Local paths in URL order, filled during doInBackground and serialized in onPostExecute.
     */
    private ArrayList<String> mPathList;
    
    private IPptOfflineCacheCallback mCacheCallback;
    
    private DocLocalInfo mDocInfo;
    
    private boolean isOccurError = false;
    
    private final static int STARTED = 1;
    
    private final static int LOADING = 2;
    
    private final static int COMPLETED = 3;
    
    private final static int FAILED = 4;
    
    public PptOfflineCacheTask(Context context, DocLocalInfo docInfo) {
        mContext = context.getApplicationContext();
        mDocInfo = docInfo;
        mApiService = WenkuApiServiceFactory.newWenkuApiService();
        // Empty or missing URL JSON gives empty lists, so the task downloads nothing and reports
        // COMPLETED.
        if (TextUtils.isEmpty(docInfo.pptUrlJson)) {
            mUrlList = new ArrayList<String>(0);
            mPathList = new ArrayList<String>(0);
        } else {
            Gson gson = new Gson();
            mUrlList = gson.fromJson(docInfo.pptUrlJson, new TypeToken<ArrayList<String>>(){}.getType());
            mPathList = new ArrayList<String>(mUrlList.size());
        }
    }

    public void setCallback(IPptOfflineCacheCallback callback) {
        mCacheCallback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        try {  
            // Both early states are sent back to back from the background thread before any
            // download.
            callCallback(STARTED);
            
            callCallback(LOADING);
            
            for (int i=0; i<mUrlList.size(); i++) {
                String savePath = mDocInfo.offlinePath + File.separator + i + ".png";
                // The path is recorded before its download, so after a failed download the list
                // still ends with that image's path.
                mPathList.add(savePath);
                // Images already on disk are not fetched again, so a rerun picks up after a
                // partial failure.
                if (!FileUtil.isfileExists(savePath)) {
                    Call<InputStream> call = mApiService.getImageMetaData(mUrlList.get(i));
                    Response<InputStream> response = call.execute();
                    // The first unsuccessful response ends the loop and marks the task failed.
                    if (!response.isSuccessful()) {
                        isOccurError = true;
                        break;
                    }
                    
                    FileUtil.writeToFile(savePath, response.body());
                    response.body().close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            isOccurError = true;
        }
        
        return mDocInfo.docId;
    }
    
    @Override
    protected void onPostExecute(String docId) {
        // With no paths, pptPathJson keeps whatever value it had before.
        if (mPathList != null && !mPathList.isEmpty()) {
            Gson gson = new Gson();
            mDocInfo.pptPathJson = gson.toJson(mPathList, new TypeToken<ArrayList<String>>(){}.getType());
        }
        
        callCallback(isOccurError ? FAILED : COMPLETED);
    }
    
    private void callCallback(int state) {
        if (mCacheCallback != null) {
            switch (state) {
                case STARTED:
                    mCacheCallback.onPptOfflineCacheStarted(mDocInfo.docId);
                    break;
                case LOADING:
                    mCacheCallback.onPptOfflineCacheLoading(mDocInfo.docId);
                    break;
                case COMPLETED:
                    // The completed callback also carries the path list serialized in
                    // onPostExecute.
                    mCacheCallback.onPptOfflineCacheCompleted(mDocInfo.docId, mDocInfo.pptPathJson);
                    break;
                case FAILED:
                    mCacheCallback.onPptOfflineCacheFailed(mDocInfo.docId);
                    break;
                default:
                    break;
            }
        }
    }
    
    public interface IPptOfflineCacheCallback {
        void onPptOfflineCacheStarted(String docId);
        
        void onPptOfflineCacheLoading(String docId);
        
        void onPptOfflineCacheCompleted(String docId, String pptLocalPathJson);
        
        void onPptOfflineCacheFailed(String docId);
    }
    
}
