/*
 * Checks the identity picker shown before login. A local broadcast receiver records every
 * START_LOGIN action for the three modules into mSent. The first test clears the saved login type
 * so the picker appears, then picks classroom. The second saves the university type so the screen
 * forwards at once. Both expect exactly one login broadcast, the matching user type, and the
 * activity finishing.
 */
package com.baidu.eduai.frame.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.util.AppPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdentityGuideActivityTest {
    /**
     * Holds the actions received, in order. Comparing its toString checks both that exactly one
     * broadcast went out and which one.
     */
    private final List<String> mSent = new ArrayList<>();

    private void listen() {
        IntentFilter filter = new IntentFilter();
        // Builds com.baidu.eduai.<biz>.action.START_LOGIN for each module name, so a broadcast to
        // any of the three is recorded.
        for (String biz : new String[]{"k12", "colleges", "classroom"}) {
            filter.addAction("com.baidu.eduai." + biz + ".action.START_LOGIN");
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mSent.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void pickerShowsThreeChoicesAndPickingSendsThatModulesLogin() {
        AppPrefsUtil.clearLastLoginSuccessType();
        listen();
        IdentityGuideActivity activity = Robolectric.buildActivity(IdentityGuideActivity.class).setup().get();
        // Advances the main looper clock two seconds so the login container reaches full alpha,
        // which is checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1f, activity.findViewById(R.id.ea_frame_login_container).getAlpha(), 0.01);
        assertEquals("K12 教师", ((Button) activity.findViewById(R.id.ea_frame_k12_teach_iden_login)).getText().toString());
        assertEquals("高校", ((Button) activity.findViewById(R.id.ea_frame_colleges_iden_login)).getText().toString());
        // The button whose id names k12_stu is the one labelled 课堂, and clicking it picks the
        // classroom type.
        Button classroom = activity.findViewById(R.id.ea_frame_k12_stu_iden_login);
        assertEquals("课堂", classroom.getText().toString());

        // The asserts follow the click with no idle in between, so setting the type, sending the
        // broadcast and finishing all have to happen during the click.
        classroom.performClick();
        assertEquals(BizType.CLASSROOM, LoginWrapper.getInstance().getUserInfo().bizType);
        assertEquals("[com.baidu.eduai.classroom.action.START_LOGIN]", mSent.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rememberedChoiceSkipsPicker() {
        // Saving the university id makes setup forward straight away. The expected action uses the
        // colleges module name, not university.
        AppPrefsUtil.saveLastLoginSuccessType(BizType.UNIVERSITY.getId());
        listen();
        IdentityGuideActivity activity = Robolectric.buildActivity(IdentityGuideActivity.class).setup().get();

        assertEquals("[com.baidu.eduai.colleges.action.START_LOGIN]", mSent.toString());
        assertEquals(BizType.UNIVERSITY, LoginWrapper.getInstance().getUserInfo().bizType);
        assertTrue(activity.isFinishing());
    }
}
