package com.baidu.eduai.k12.home.common.view;

import com.baidu.eduai.frame.app.BizEntranceFragment;

/**
 * HomePage层面的最外层Fragment
 */
public class HomePageFragment extends BizEntranceFragment {

}
