/*
 * Shows a splash image, then routes to the welcome or main screen depending on login state. A
 * static flag remembers for the life of the process that routing already happened, so later
 * launches skip the 3000 ms wait and route at once. On the first launch, goNext runs after 3000 ms
 * and the activity finishes 500 ms after that. onDestroy removes the pending delayed routing.
 */
package com.baidu.eduai.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.eduai.R;
import com.baidu.skeleton.config.AppConfig;
import com.baidu.skeleton.utils.ImageLoader;
import com.baidu.skeleton.widget.RecyclableImageView;

public class SplashActivity extends SuperActivity {
    /**
     * Static, so it outlives each splash instance while the process lives; set by goNext.
     */
    private static boolean launched = false;
    private Runnable nextRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_splash);

        RecyclableImageView splashView = (RecyclableImageView) findViewById(R.id.lv_splash);
        ImageLoader.load(this, R.drawable.screen).into(splashView);

        if (launched) {
            goNext();
            finish();
        } else {
            splashView.postDelayed(nextRunnable = new Runnable() {
                public void run() {
                    goNext();
                    findViewById(R.id.lv_splash).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback keeps goNext from running if the splash is destroyed during the
        // 3000 ms wait.
        findViewById(R.id.lv_splash).removeCallbacks(nextRunnable);
        super.onDestroy();
    }

    public void goNext() {
        // A user who has not logged in goes to WelcomeActivity and a logged-in user goes to
        // MainActivity, both with a fade transition.
        if (!AppConfig.getInstance().hasLoggedIn()) {
            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        launched = true;
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
    }
}
