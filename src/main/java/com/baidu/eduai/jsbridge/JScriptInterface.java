/*
 * Exposes native actions to JavaScript running in a WebView. Each @JavascriptInterface method is
 * called from the page on a WebView background thread, and most post their work to the UI thread
 * before starting activities, showing dialogs or toasts, or calling back into the page with
 * evaluateJavascript. Many methods cast the constructor's Context to Activity, while the dialog
 * and toast methods use AppManager.currentActivity() instead. The only shared state is a static
 * flag that lets one document-open request through at a time across all instances. A few methods
 * answer the script synchronously with a version name, an update flag or the moveTaskToBack
 * result.
 */
package com.baidu.eduai.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.eduai.BaiduChannel;
import com.baidu.eduai.R;
import com.baidu.eduai.api.EventConstants;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.sdk.jsbridge.NativiToJS;
import com.baidu.eduai.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.update.BaiduUpdate;
import com.baidu.eduai.view.FavoriteDialog;
import com.baidu.eduai.view.ImageSearchDialog;
import com.baidu.eduai.wenkumanager.FileUtils;
import com.baidu.eduai.wenkumanager.WenkuImageLoad;
import com.baidu.skeleton.utils.AppManager;
import com.baidu.ufosdk.UfoSDK;

import java.io.File;
import java.io.IOException;

public class JScriptInterface {

    /**
     * Must be an Activity: many methods cast it directly, so any other Context throws
     * ClassCastException on the first such call.
     */
    private Context mContext;
    /**
     * Used to push script back into the page after native work.
     */
    private WebView mWebView;

    public JScriptInterface(Context context, WebView webview) {
        mContext = context;
        mWebView = webview;
    }

    /**
     * Builds the FAQ intent from UfoSDK and starts it from the bridge's context on the UI thread.
     */
    @JavascriptInterface
    public void ufoFeedBackClick() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent UfoIntent = UfoSDK.getStartFaqIntent(mContext);
                mContext.startActivity(UfoIntent);
            }
        });
    }

    /**
     * The three recognizer hooks only log under the "MainActivity" tag.
     */
    @JavascriptInterface
    public void bdRecognizerStart() {
        Log.i("MainActivity", "bdRecognizerStart");
    }

    @JavascriptInterface
    public void bdRecognizerEnd() {
        Log.i("MainActivity", "bdRecognizerEnd");
    }

    @JavascriptInterface
    public void bdRecognizerCancel() {
        Log.i("MainActivity", "bdRecognizerCancel");
    }

    // Guards against opening more than one document at a time
    private static boolean hasOpenDoc = false;
    /**
     * The check-and-set of hasOpenDoc happens while holding a lock on the class, so of two
     * concurrent calls from any instances only one gets past; the other returns at once. Because
     * the flag is static, every bridge in the process shares it.
     */
    @JavascriptInterface
    public void getWenkuDocId(final String docId, final String favorited) {

        synchronized (JScriptInterface.class) {
            if (hasOpenDoc) {
                return;
            }
            hasOpenDoc = true;

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // On API 23 or later without storage permission, it requests the permission
                    // with request code 1 if the system says to show a rationale, and shows a
                    // toast otherwise. In both cases the flag is cleared so a later call is
                    // accepted, and the page gets the back callback script.
                    if (Build.VERSION.SDK_INT>=23 && mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                        if (((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        } else {
                            Toast.makeText(mContext,"请允许百度教育使用存储权限",Toast.LENGTH_LONG).show();
                        }
                        hasOpenDoc = false;
                        mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                    } else if (favorited.equalsIgnoreCase("1")) {
                    }
                }
            });
        }
    }

    /**
     * Runs on the UI thread and compares favorited case-insensitively to "1", so a null argument
     * throws NullPointerException there.
     */
    @JavascriptInterface
    public void setWenkuFavorited(final String favorited) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // TODO: 收藏文库文档
                if (favorited.equalsIgnoreCase("1")) {
                }
                UserContext.getUserContext().isLogin();
            }
        });
    }

    @JavascriptInterface
    public void setThirdPartPageFavorited(final String favorited) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "true" and "1" in any case count as favorited; anything else, including an empty
                // string, does not. A null argument throws on the first comparison.
                boolean isFavorite = false;
                if (favorited.equalsIgnoreCase("true") || favorited.equalsIgnoreCase("1")) {
                    isFavorite = true;
                }

                // Acts only when the foreground activity is exactly ThirdWebViewActivity, because
                // getClass().equals does not match subclasses.
                Activity activity = AppManager.currentActivity();
                if (activity.getClass().equals(ThirdWebViewActivity.class)) {
                    ((ThirdWebViewActivity) activity).setRightButton(isFavorite);
                }
            }
        });
    }

    @JavascriptInterface
    public void getChuankeOrLearningPageInfo(final String url, final String js, final String showFavoritedBtn, final String title) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // TODO: 显示收藏button
                if (!showFavoritedBtn.equalsIgnoreCase("true")) {
                    if (showFavoritedBtn.equalsIgnoreCase("1")) {
                    }
                }
            }
        });
    }

    /**
     * Builds the launch intent through ThirdWebViewActivity.actionView with the arguments as given
     * and starts it from the bridge's context on the UI thread.
     */
    @JavascriptInterface
    public void getNextPageNoTitleBar(final String url) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = ThirdWebViewActivity.actionView(mContext, url, null, null, true);
                mContext.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void imageSearchClicked() {

    }

    /**
     * Uses the foreground activity from AppManager rather than mContext, and does nothing when
     * there is none.
     */
    @JavascriptInterface
    public void imageSearchExample(final String imageUrl, final String keyword) {
        final Activity currentActivity = AppManager.currentActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageSearchDialog.Builder builder = new ImageSearchDialog.Builder(currentActivity);
                    builder.setImageUrl(imageUrl);
                    builder.setCloseClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCameraClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setImageClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Order on image tap: send the keyword back to the page, close the
                            // dialog, then save the image under the EduAi folder.
                            mWebView.evaluateJavascript(NativiToJS.createImageSearchKeyword(keyword),null);
                            dialog.dismiss();

                            // The target is the base folder plus a name that
                            // FileUtils.getFolderName derives from a URL supplied by the page. The
                            // path is checked against the base before loading, so a name such as
                            // "../x" that resolves outside EduAi skips the download.
                            String baseFolder = Environment.getExternalStorageDirectory() + "/EduAi/";
                            String filepath = baseFolder + FileUtils.getFolderName(imageUrl);
                            if (isInsideFolder(new File(baseFolder), new File(filepath))) {
                                WenkuImageLoad.getInstance().imageLoad(currentActivity, imageUrl, filepath);
                            }
                        }
                    });
                    // The dialog cannot be cancelled and is not closed by outside taps, so it only
                    // closes through the three button listeners, each of which dismisses it.
                    ImageSearchDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links. With base
     * /sdcard/EduAi, the target /sdcard/EduAi/../x becomes /sdcard/x and gives false. The
     * separator suffix keeps a sibling such as /sdcard/EduAi2 from matching, and the base itself
     * counts as inside. Any IOException while resolving gives false.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a one-button dialog on the foreground activity with fixed string resources; its button
     * only dismisses it.
     */
    @JavascriptInterface
    public void showFavoritedAlter() {
        final Activity currentActivity = AppManager.currentActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FavoriteDialog.Builder builder = new FavoriteDialog.Builder(currentActivity);
                    builder.setMessage(R.string.favorite_dialog_message);
                    builder.setTitle(R.string.favorite_dialog_title);
                    builder.setPositiveButton(R.string.favorite_dialog_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    FavoriteDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * Runs directly on the bridge thread instead of being posted to the UI thread and returns
     * whether the task moved. The true argument lets it move the task even when this activity is
     * not the task's root.
     */
    @JavascriptInterface
    public boolean moveTaskToBack() {
        return ((Activity) mContext).moveTaskToBack(true);
    }

    /**
     * Opens the login page through the UserContext singleton on the UI thread.
     */
    @JavascriptInterface
    public void showBaiduLogin() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserContext.getUserContext().openLoginPage();
            }
        });
    }

    @JavascriptInterface
    public void loginThirdParty(String name, String password, String orgName, String orgTag, String orgId) {

    }

    /**
     * Fires the logout-success event on the UI thread.
     */
    @JavascriptInterface
    public void logout() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventConstants.sendLogoutSuccess();
            }
        });
    }

    /**
     * Finishes the activity that owns this bridge, which may differ from the foreground activity.
     */
    @JavascriptInterface
    public void closeThisView() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Before manualCheckUpdate runs, the update singleton's channel and current-version fields are
     * set. If the package lookup throws, the version field keeps its earlier value and the check
     * still runs.
     */
    @JavascriptInterface
    public void checkUpdate() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiduUpdate baiduUpdate = BaiduUpdate.getInstance(mContext);
                baiduUpdate.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(mContext.getApplicationContext());
                try {
                    String pkName = mContext.getApplicationContext().getPackageName();
                    String versionName = mContext.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0).versionName;
                    baiduUpdate.CURRENT_VERSION_NAME = versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                baiduUpdate.manualCheckUpdate();
            }
        });
    }

    /**
     * Returns the installed versionName to the script synchronously; the default "1.0" comes back
     * only when the package lookup throws.
     */
    @JavascriptInterface
    public String appVersion() {
        String versionName = "1.0";
        try {
            String pkName = mContext.getApplicationContext().getPackageName();
            versionName = mContext.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Maps the update singleton's new-version flag to 1 or 0 for the page.
     */
    @JavascriptInterface
    public int hasNewVersion() {
        return BaiduUpdate.getInstance(mContext).isNewVersion() ? 1 : 0;
    }

    @JavascriptInterface
    public void catchBackClick() {
    }

    @JavascriptInterface
    public void mainTabSelectItem(String item) {

    }

    /**
     * Drops null or empty messages, as well as any call made when no activity is in front;
     * otherwise it shows a long toast on the foreground activity.
     */
    @JavascriptInterface
    public void showToast(final String message) {
        final Activity currentActivity = AppManager.currentActivity();
        if (currentActivity != null && !TextUtils.isEmpty(message)) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(currentActivity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
