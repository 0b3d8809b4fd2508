/*
 * Shows one classroom's detail screen: a navigation bar titled with the classroom name, and a tab
 * strip bound to a ViewPager whose pages are a task list and a study-status web page for that
 * classroom. startSelf opens the screen with the classroom id and name in the intent extras.
 * closeSelf sends an ACTION_CLOSE_PAGE broadcast carrying an id. The activity registers a receiver
 * for that action during onCreate and removes it in onDestroy, and it finishes only when the
 * broadcast id equals its own. The extras bundle is read once in onCreate and shared by the title,
 * the receiver and both tab fragments.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.eduai.classroom.home.common.view.ClassRoomCommonNaviBar;
import com.baidu.eduai.classroom.opensource.widget.NavigationTabStrip;
import com.baidu.eduai.classroom.trace.EventTraceLog;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class ClassRoomDetailPageActivity extends BizActivity{

    public static final String ACTION_CLOSE_PAGE = "com.baidu.ediai.classroom.CLOSE_CR_DETAIL_PAGE";

    public static final String KEY_CR_ID = "key_cr_id";
    public static final String KEY_CR_NAME = "key_cr_name";
    private Bundle mExtrasData;

    private ClassRoomCommonNaviBar mNaviBar;
    private NavigationTabStrip mTabLayout;
    private ViewPager mViewPager;
    private ClassRoomDetailPageFragmentAdapter mPagerAdapter;

    private LocalBroadcastManager mLocalBroadcastManager;
    private CRDetailPageReceiver mReceiver;

    /**
     * Both values go into a Bundle under KEY_CR_ID and KEY_CR_NAME, and onCreate reads that bundle
     * back as mExtrasData.
     */
    public static void startSelf(Context context, String crId, String crName){
        Intent intent = new Intent(context, ClassRoomDetailPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CR_ID, crId);
        bundle.putString(KEY_CR_NAME, crName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void closeSelf(Context context, String clrId){
        // An empty id is logged and nothing is sent; the receiver would ignore an empty id anyway.
        if(TextUtils.isEmpty(clrId)){
            Logger.i("ClassRoomDetailPageActivity closeSelf clrId is null...");
            return;
        }
        Intent intent = new Intent(ACTION_CLOSE_PAGE);
        intent.putExtra(KEY_CR_ID, clrId);
        // The id travels as KEY_CR_ID, the same key each open detail page compares against its own
        // extras.
        BroadcastSender.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_classroom_cr_detail_page_layout);
        // Extras must be captured before initView, because the pager adapter built there reads
        // mExtrasData for both fragments.
        mExtrasData = getIntent().getExtras();
        initView();
        initData();
    }

    private void initView(){
        mNaviBar = (ClassRoomCommonNaviBar) findViewById(R.id.ea_cr_detail_navi_bar);
        mTabLayout = (NavigationTabStrip) findViewById(R.id.ea_cr_detail_tab_container);
        mViewPager = (ViewPager) findViewById(R.id.ea_cr_detail_viewpager);

        mNaviBar.setOnLeftClickListener(new ClassRoomCommonNaviBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        // The adapter creates both tab fragments in its constructor, so the pager content is fixed
        // from here on.
        mPagerAdapter = new ClassRoomDetailPageFragmentAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // Binds the strip to the pager, with the first tab selected at start.
        mTabLayout.setViewPager(mViewPager, 0);

        mTabLayout.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {
                Logger.i("--->>onStartTabSelected title:" + title + " index:" + index);
            }

            @Override
            public void onEndTabSelected(String title, int index) {
                Logger.i("--->>onEndTabSelected title:" + title + " index:" + index);
                // Only selecting the first tab, which holds the task list fragment, is traced.
                if(index == 0) {
                    EventTraceLog.onClassRoomTaskTabClick();
                }
            }
        });

    }

    private void initData(){
        String title = "\u8bfe\u5802";
        if(mExtrasData != null){
            // getString with a default falls back to the fixed title when extras carry no name or
            // a null name.
            title = mExtrasData.getString(KEY_CR_NAME, title);
        }
        mNaviBar.setNaviTitle(title);

        // The receiver is registered only after the views exist; onDestroy removes it again.
        initReceiver();

    }

    private void initReceiver(){
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReceiver = new CRDetailPageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLOSE_PAGE);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance that initReceiver registered, so the manager holds no
        // reference to a destroyed activity.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Handles close requests sent through closeSelf; intents without an action are ignored.
     */
    class CRDetailPageReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            switch (intent.getAction()) {
                case ACTION_CLOSE_PAGE:
                    String clrId = intent.getStringExtra(KEY_CR_ID);
                    // Finishes only when the broadcast id is non-empty, matches this page's own
                    // KEY_CR_ID, and the activity is not already finishing. A close request for
                    // one classroom therefore leaves detail pages of other classrooms open.
                    if (!TextUtils.isEmpty(clrId) && mExtrasData != null
                            && clrId.equals(mExtrasData.getString(KEY_CR_ID))
                            && !isFinishing()) {
                        finish();
                    }
                    break;

            }

        }
    }

    /**
     * Pages are looked up by title. The constructor creates the fragments once and keys them by
     * the first two titles of the resource array. getItem maps a position to its title, then the
     * title to its fragment.
     */
    class ClassRoomDetailPageFragmentAdapter extends FragmentPagerAdapter{
        private String[] pagerTitle;
        private Map<String, Fragment> fragmentMap;
        private Context context;

        public ClassRoomDetailPageFragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
            pagerTitle = context.getResources().getStringArray(R.array.ea_classroom_cr_detail_tab_pager);
            // Initial capacity only; two entries are stored.
            fragmentMap = new HashMap<>(3);

            fragmentMap.put(pagerTitle[0], ClassRoomTaskListPageFragment.newInstance(fm, mExtrasData));
            // The study-status page receives the classroom id, or "" when the key is absent,
            // together with the whole extras bundle.
            fragmentMap.put(pagerTitle[1], ClassRoomMyStudyStatusWebFragment.newInstance(fm,
                    ClassRoomMyStudyStatusWebFragment.getStudyStatusArguments(mExtrasData.getString(KEY_CR_ID, ""),
                            mExtrasData)));
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentMap.get(pagerTitle[position]);
        }

        @Override
        public int getCount() {
            return pagerTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pagerTitle[position];
        }
    }
}
