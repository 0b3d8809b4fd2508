/*
 * Supplies a ViewPager with one SubjectDocFragment per resource type, all built for the same
 * subject id. Fragments are created lazily in getItem and cached by position, so repeated requests
 * for a page reuse one instance. clear detaches every cached fragment through the stored
 * FragmentManager and then empties the cache, so the next getItem call builds fresh fragments.
 */
package com.baidu.eduai.colleges.home.timetable.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.baidu.eduai.colleges.home.model.SubjectResType;
import com.baidu.eduai.colleges.home.timetable.view.SubjectDocFragment;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Desc 授课资源对应的Adapter
 */

public class LessonDetailResPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<SubjectResType> datas;
    HashMap<Integer, SubjectDocFragment> fragmens = new HashMap<>();
    private FragmentManager fm;
    private long mSubjectId;

    public LessonDetailResPagerAdapter(FragmentManager fm, List<SubjectResType> datas,long subjectId) {
        super(fm);
        this.fm = fm;
        this.mSubjectId = subjectId;
        // Copies the given list so that later changes to the caller's list cannot alter the page
        // count; null or empty input gives zero pages.
        this.datas = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public Fragment getItem(int position) {
        SubjectDocFragment fragment = fragmens.get(position);
        if (fragment == null) {
            SubjectResType resType = datas.get(position);
            // The resource type id is passed as a string, together with the container id the
            // fragment receives.
            fragment = SubjectDocFragment.newInstance(mSubjectId, ""+resType.id, R.id.timetable_interception_container);
            fragmens.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public void clear() {
        Set<Map.Entry<Integer, SubjectDocFragment>> entries = fragmens.entrySet();
        Iterator<Map.Entry<Integer, SubjectDocFragment>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SubjectDocFragment> next = iterator.next();
            SubjectDocFragment value = next.getValue();
            // Opens one transaction per fragment and commits it allowing state loss, so clearing
            // does not throw after the host has saved its state.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.detach(value);
            fragmentTransaction.commitAllowingStateLoss();
        }

        fragmens.clear();
    }
}
