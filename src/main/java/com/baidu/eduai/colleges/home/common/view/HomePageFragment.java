/*
 * Declares an empty subclass; all of its behavior comes from the inherited base fragment.
 */
package com.baidu.eduai.colleges.home.common.view;

import com.baidu.eduai.frame.app.BizEntranceFragment;

public class HomePageFragment extends BizEntranceFragment {
}
