/*
 * Downloads a document's packed resources in the background and unpacks them into the document's
 * offline directory. doInBackground first fetches the packet list for the doc id.
 * getBdefOfflinePacketMetaData then downloads each packet into a temporary directory and hands it
 * to parsePacketInfo, which reads a length-prefixed JSON header mapping file names to byte ranges
 * and copies each range out to its own file. Failures set the shared isOccurError flag rather than
 * escaping, and mDonePackNum counts packets unpacked in full. onPostExecute turns that flag into
 * the completed or failed callback.
 */
package com.baidu.eduai.reader.wk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.eduai.reader.wk.config.ReaderSettings;
import com.baidu.eduai.reader.wk.model.BdefOfflinePacketInfo;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.net.WenkuApiService;
import com.baidu.eduai.reader.wk.net.WenkuApiServiceFactory;
import com.baidu.eduai.reader.wk.utils.FileUtil;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.WenkuDataResponseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class BdefOfflineCacheTask extends AsyncTask<String, Integer, String> {
    
    private static final String TAG = "BdefOfflineCacheTask";
    
    private Context mContext;
    
    private WenkuApiService mApiService;
    
    private IBdefOfflineCacheCallback mCacheCallback;
    
    private DocLocalInfo mDocInfo;
    
    /**
     * Per-document directory that holds downloaded packets until they are unpacked and deleted.
     */
    private String mTmpPacketCacheDir;
    
    private BdefOfflinePacketInfo mPacketInfo;
    
    /**
     * Set by any step that fails and never cleared, so one failure makes the whole task report
     * FAILED.
     */
    private boolean isOccurError = false;
    
    /**
     * Incremented once per packet whose entries all passed their checks; compared with the packet
     * count after downloading.
     */
    private int mDonePackNum = 0;
    
    private final static int STARTED = 1;
    
    private final static int LOADING = 2;
    
    private final static int COMPLETED = 3;
    
    private final static int FAILED = 4;
    
    private static final int BUFFER_SIZE = 8 * 1024;
    
    /**
     * Size of the little-endian header-length prefix at the start of each packet file, and the
     * byte count readInt needs.
     */
    private static final int DATA_OFFSET = 4;
    
    /**
     * Upper bound on the header length, 250 * 1024 * 1024 = 262,144,000 bytes, checked before the
     * header buffer is allocated.
     */
    private long mHeaderLenThreshold = 250 * 1024 * 1024;
    
    public BdefOfflineCacheTask(Context context, DocLocalInfo docInfo) {
        // Holds the application context rather than the caller's context.
        mContext = context.getApplicationContext();
        mDocInfo = docInfo;
        mTmpPacketCacheDir = ReaderSettings.getOfflineBdefBookTmpDownloadDir(docInfo.docId);
        mApiService = WenkuApiServiceFactory.newWenkuApiService();
    }

    public void setIBdefOfflineCacheCallback(IBdefOfflineCacheCallback callback) {
        mCacheCallback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // STARTED and LOADING are delivered from the background thread, while COMPLETED and
            // FAILED come from onPostExecute on the main thread.
            callCallback(STARTED);
            
            mPacketInfo = getBdefOfflinePacketInfo();
            if (mPacketInfo != null) {
                callCallback(LOADING);
                
                // Downloads and unpacks every packet; errors land in isOccurError, so control
                // still reaches the return below.
                getBdefOfflinePacketMetaData();
                
                // 完成下载和解压所有文库资源
                if (!isOccurError && mDonePackNum == mPacketInfo.packetList.size()) {
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            isOccurError = true;
        } 
        
        // The doc id is returned whether or not an error occurred; onPostExecute reads
        // isOccurError for the outcome.
        return mDocInfo.docId;
    }

    private void getBdefOfflinePacketMetaData() throws IOException {
        // The temporary directory is created even when there are no packets to fetch.
        FileUtil.createDir(mTmpPacketCacheDir);
        
        if (mPacketInfo == null || mPacketInfo.packetList == null || mPacketInfo.packetList.isEmpty()) {
            return;
        }
        
        for(int i=0; i<mPacketInfo.packetList.size(); i++) {
            Call<InputStream> call = mApiService.getBdefOfflinePacketMetaData(mPacketInfo.packetList.get(i));
            Response<InputStream> rsp = call.execute();
            // An unsuccessful response stops the loop and leaves later packets undownloaded;
            // failures inside parsePacketInfo do not stop it.
            if (!rsp.isSuccessful()) {
                isOccurError = true;
                break;
            }
            
            // Packet i is saved as ".i.pack", for example ".0.pack" for the first, and any
            // leftover file of that name is removed first.
            String packetPath = getPacketPath("." + i + ".pack");
            if (FileUtil.isfileExists(packetPath)) {
                FileUtil.deleteFileWithFolder(packetPath);
            }
            FileUtil.writeToFile(packetPath, rsp.body());
            rsp.body().close();
            
            File packetFile = new File(packetPath);
            // Each packet is unpacked right after its download and deleted when unpacking
            // succeeds.
            parsePacketInfo(packetFile);
        }
    }
    
    /**
     * Expects a 4-byte little-endian header length, then a JSON object of that many bytes mapping
     * relative file names to "start-end" ranges, then the entries' data back to back. Each entry
     * is written under mDocInfo.offlinePath. On success the packet is counted and deleted; a
     * problem sets isOccurError and returns without deleting it.
     */
    private void parsePacketInfo(File pack) {
        RandomAccessFile raFile = null;
        try {
            raFile = new RandomAccessFile(pack, "rwd");
            int headerLen;
            try {
                byte[] data = new byte[DATA_OFFSET];
                int r = raFile.read(data, 0, data.length);
                // A file shorter than the 4-byte prefix cannot hold a header.
                if (r != DATA_OFFSET) {
                    isOccurError = true;
                    return;
                }
                
                headerLen = readInt(data, 0);
                // readInt keeps the sign of the top byte, so a prefix with its high bit set gives
                // a negative length that passes this check; the array allocation below then
                // throws, and the outer catch flags the error.
                if(headerLen > mHeaderLenThreshold) {
                    isOccurError = true;
                    return;
                }
                
            } catch (Exception e) {
                e.printStackTrace();
                isOccurError = true;
                return;
            }
            
            byte[] fileContent = new byte[headerLen];
            FileInputStream fin = new FileInputStream(pack);
            // Skips the length prefix so the buffer lines up with the header JSON.
            fin.skip(4);
            fin.read(fileContent);
            fin.close();
            String json = new String(fileContent);
            long reedLen = 0;
            Gson gson = new Gson();
            // LinkedHashMap keeps the header's key order, which matters because each entry's data
            // offset is the sum of the lengths of the entries before it.
            LinkedHashMap<String, String> retMap = gson.fromJson(json, new TypeToken<LinkedHashMap<String, String>>(){}.getType());
            for(Map.Entry<String, String> entry:retMap.entrySet()) {
                // Rejects any name whose canonical path falls outside the offline directory, such
                // as one starting with "../".
                if (!isInsideDir(mDocInfo.offlinePath, entry.getKey())) {
                    isOccurError = true;
                    return;
                }
                File opt = FileUtil.createFile(mDocInfo.offlinePath, entry.getKey());
                if(opt == null) {
                    isOccurError = true;
                    return;
                }
                
                // An entry's data starts at headerLen + 4 + reedLen, where reedLen totals the
                // lengths already handled; with a 100-byte header and a 50-byte first entry, the
                // second is read from offset 154. Only the difference between the range ends is
                // used, not its start.
                FileOutputStream fos = new FileOutputStream(opt);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                int nRead;
                byte[] buffer = new byte[BUFFER_SIZE];
                // 定位
                raFile.seek(headerLen+4+reedLen);
                String[] range = entry.getValue().split("-");
                // An entry with an empty start or end is skipped without adding to reedLen; a
                // value with no "-" makes range[1] throw, which the outer catch turns into an
                // error.
                if (TextUtils.isEmpty(range[0]) || TextUtils.isEmpty(range[1])) {
                    continue;
                }
                int start = Integer.parseInt(range[0]);
                // Ranges are inclusive: "0-99" gives start 0 and len 100.
                int len = Integer.parseInt(range[1]) - start + 1;

                reedLen+=len;
                // Reads in chunks of at most BUFFER_SIZE; for len 10000 the first read asks for
                // 8192 bytes and the next for the remaining 1808.
                int bufferLen = BUFFER_SIZE > len ? len : BUFFER_SIZE;
                while (len > 0) {
                    nRead = raFile.read(buffer, 0, bufferLen);
                    // End of file ends this entry early, leaving a short output file without
                    // setting the error flag.
                    if (nRead == -1) {// EOF
                        break;
                    } else {
                        bos.write(buffer, 0, nRead);
                        len -= nRead;
                        bufferLen = len < bufferLen ? len : bufferLen;
                    }
                }
                bos.close();
                fos.close();
                
            }
            mDonePackNum ++;
            
            // 一个包解压完，删除PACK包
            FileUtil.deleteFileWithFolder(pack.getAbsolutePath());
            
        } catch (Exception e) {
            e.printStackTrace();
            isOccurError = true;
        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Resolves both paths canonically so ".." segments are followed before comparing. The
     * separator-terminated prefix means base "/a/b" does not accept "/a/bc/x", and a name
     * resolving to the base itself, such as ".", is rejected too. A null dir is treated as the
     * empty path.
     */
    private boolean isInsideDir(String dir, String name) throws IOException {
        if (name == null) {
            return false;
        }
        File base = new File(dir == null ? "" : dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getPath().startsWith(prefix);
    }

    /**
     * Assembles four bytes little-endian, so bytes 10 00 00 00 give 16. The top byte is not
     * masked, so its sign carries into the result. Returns 0 when fewer than four bytes remain
     * after offset.
     */
    private int readInt(byte[] data, int offset) {
        if (data.length < offset + DATA_OFFSET) {
            return 0;
        }

        return ((data[offset + 3] << 24)
                | ((data[offset + 2] & 0xff) << 16)
                | ((data[offset + 1] & 0xff) << 8)
                | (data[offset] & 0xff));
    }

    private String getPacketPath(String fileName) {
        return mTmpPacketCacheDir + File.separator + fileName;
    }
    
    /**
     * Returns null and sets isOccurError on a rejected response or an exception. A response whose
     * packetList is null is still returned but flagged as an error.
     */
    private BdefOfflinePacketInfo getBdefOfflinePacketInfo() {
        try {
            Call<WenkuDataResponseInfo<BdefOfflinePacketInfo>> call 
                = mApiService.getBdefOfflinePacketInfo(mDocInfo.docId, WenkuApiServiceFactory.getWkCommonParams(mContext));
            
            Response<WenkuDataResponseInfo<BdefOfflinePacketInfo>> rsp = call.execute();
            if (checkResponseOk(rsp)) {
                BdefOfflinePacketInfo packetInfo = rsp.body().data;
                if (packetInfo.packetList == null ) 
                    isOccurError = true;
                return packetInfo;
            }
            
            isOccurError = true;
            
        } catch (Exception e) {
            e.printStackTrace();
            isOccurError = true;
        }
        
        return null;
    }
    
    /**
     * Accepts a response only when the HTTP call succeeded, the body and its status are present,
     * the code equals ResponseCodeEnum.SUCCESS, and data is non-null.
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
    
    @Override
    protected void onPostExecute(String docId) {
        callCallback(isOccurError ? FAILED : COMPLETED);
    }
    
    /**
     * Maps a state constant to its callback method; does nothing when no callback is set or the
     * state is unknown.
     */
    private void callCallback(int state) {
        if (mCacheCallback != null) {
            switch (state) {
                case STARTED:
                    mCacheCallback.onBdefOfflineCacheStarted(mDocInfo.docId);
                    break;
                case LOADING:
                    mCacheCallback.onBdefOfflineCacheLoading(mDocInfo.docId);
                    break;
                case COMPLETED:
                    mCacheCallback.onBdefOfflineCacheCompleted(mDocInfo.docId);
                    break;
                case FAILED:
                    mCacheCallback.onBdefOfflineCacheFailed(mDocInfo.docId);
                    break;
                default:
                    break;
            }
        }
    }

    public interface IBdefOfflineCacheCallback {
        void onBdefOfflineCacheStarted(String docId);
        
        void onBdefOfflineCacheLoading(String docId);
        
        void onBdefOfflineCacheCompleted(String docId);
        
        void onBdefOfflineCacheFailed(String docId);
    }
    
}
