/*
 * Keeps one update checker per process, holding the application context. Both public checks go
 * through check(), which enqueues an asynchronous request; isNewVersion stays false until
 * onSuccess runs. UPDATE_CHANNEL_CODE and CURRENT_VERSION_NAME are public fields to set before
 * checking; left empty, the current version compares as 0, so any latest name with a non-zero part
 * counts as newer.
 */
package com.baidu.eduai.update;

import android.content.Context;
import android.widget.Toast;

import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.skeleton.R;

import retrofit2.Call;

/**
 * Asks the server for the newest version of UPDATE_CHANNEL_CODE and compares it with
 * CURRENT_VERSION_NAME. The silent check only records the result (isNewVersion); the manual check
 * also tells the user.
 */
public class BaiduUpdate {
    private static final String BASE_URL = "https://eduai.example";
    private static BaiduUpdate sInstance;

    public String UPDATE_CHANNEL_CODE = "";
    public String CURRENT_VERSION_NAME = "";

    private final Context mContext;
    private boolean mNewVersion;

    private BaiduUpdate(Context context) {
        // The application context lets the singleton outlive the Activity that first asked for it,
        // and Toasts need no Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The context of the first call is kept; later calls ignore their argument.
     */
    public static synchronized BaiduUpdate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BaiduUpdate(context);
        }
        return sInstance;
    }

    public boolean isNewVersion() {
        return mNewVersion;
    }

    public void manualSilentCheckUpdate() {
        check(false);
    }

    public void manualCheckUpdate() {
        check(true);
    }

    private void check(final boolean tellUser) {
        // A new service is built on each check, going through the shared client and its server
        // setting.
        EduAiRetrofitHelper.newRetrofitService(BASE_URL, UpdateApiService.class)
                .latestVersion(UPDATE_CHANNEL_CODE).enqueue(new DataResponseCallback<String>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<String>> call, DataResponseInfo<String> data) {
                // Overwritten on every successful reply, so a check that finds no update clears an
                // earlier true.
                mNewVersion = isNewer(data.data, CURRENT_VERSION_NAME);
                if (tellUser) {
                    Toast.makeText(mContext, mNewVersion
                            ? mContext.getString(R.string.update_new_version, data.data)
                            : mContext.getString(R.string.update_up_to_date), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"); a
     * missing or non-numeric part counts as 0.
     */
    static boolean isNewer(String latest, String current) {
        // String.valueOf turns null into "null", whose single part parses as 0, so a null name
        // compares like "0".
        String[] a = String.valueOf(latest).split("\\.");
        String[] b = String.valueOf(current).split("\\.");
        // The shorter name is padded with zeros: "1.2" against "1.2.0" is equal and returns false,
        // "1.2.1" against "1.2" returns true.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = part(a, i) - part(b, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            // trim allows spaces around a part; "2-beta" fails to parse and counts as 0, as does
            // an index past the array end.
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
