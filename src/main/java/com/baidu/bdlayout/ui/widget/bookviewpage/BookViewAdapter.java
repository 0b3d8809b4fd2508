/*
 * PagerAdapter for the book pager that tracks up to three page views in the container by their
 * positions, lowest to highest, in nPrePageViewTag, nCurrentPageViewTag and nNextPageViewTag, with
 * -1 marking an empty slot. Each instantiateItem first runs fixView, which evicts children that
 * would repeat the requested position or lie too far from it and shifts the tags. It then asks the
 * registered listener for the view, tags the view with its position and adds it. The page count is
 * set through autoSetPageCount.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.base.BDReaderRootViewBase;

public class BookViewAdapter extends PagerAdapter implements IBookAdapter {
	private Context mContext;
	private int mCount = 0;

	private int nPrePageViewTag = -1;
	private int nCurrentPageViewTag = -1;
	private int nNextPageViewTag = -1;

	private static final String TAG = "BookViewAdapter";

	public BookViewAdapter(Context context) {
		mContext = context;
	}

	private void fixView(ViewGroup container, int position) {
		int nCurrentChildViewCount = container.getChildCount();
		// Empty container: the new page becomes the only, lowest slot.
		if (nCurrentChildViewCount == 0) {
			nPrePageViewTag = position;
			nCurrentPageViewTag = -1;
			nNextPageViewTag = -1;
		} else if (nCurrentChildViewCount == 1) {
			// Requesting the held page again, or jumping more than two away, replaces the single
			// child and starts a new window. For example, with pre = 5, position 8 clears it while
			// position 7 keeps it.
			if (position == nPrePageViewTag || Math.abs(position - nPrePageViewTag) > 2) {
				View subView = container.getChildAt(0);
				if (subView != null) {
					removeNormalView(container, subView);
					nPrePageViewTag = position;
					nCurrentPageViewTag = -1;
					nNextPageViewTag = -1;
				}
			} else {
				// Otherwise the two pages are ordered: pre 5 with position 4 gives 4, 5, and
				// position 6 gives 5, 6.
				if (position < nPrePageViewTag) {
					nCurrentPageViewTag = nPrePageViewTag;
					nPrePageViewTag = position;
				} else {
					nCurrentPageViewTag = position;
				}
				nNextPageViewTag = -1;
			}
		} else if (nCurrentChildViewCount == 2) {
			if (position == nPrePageViewTag || position == nCurrentPageViewTag) {
				//refresh
				for (int i = 0; i < nCurrentChildViewCount; i ++) {
					View subView = container.getChildAt(i);
					if (subView != null && ((Integer)subView.getTag()) == position) {
						removeNormalView(container, subView);
						break;
					}
				}
			} else {
				//turn page
				if (position < nPrePageViewTag) {
					// With two children, a move more than two below pre clears everything.
					if (position < nPrePageViewTag - 2) {
						removeAllNormalView(container);
						nPrePageViewTag = position;
						nCurrentPageViewTag = -1;
						nNextPageViewTag = -1;
					} else {
						// A new page more than two below current evicts current. For example, pre
						// 5 and current 6 with position 3 leave 3, 5, while position 4 instead
						// shifts the window to 4, 5, 6.
						if (position < nCurrentPageViewTag - 2) {
							for (int i = 0; i < nCurrentChildViewCount; i ++) {
								View subView = container.getChildAt(i);
								if (subView != null && ((Integer)subView.getTag()) == nCurrentPageViewTag) {
									removeNormalView(container, subView);
									break;
								}
							}
							nCurrentPageViewTag = nPrePageViewTag;
							nPrePageViewTag = position;
							nNextPageViewTag = -1;
						} else {
							nNextPageViewTag = nCurrentPageViewTag;
							nCurrentPageViewTag = nPrePageViewTag;
							nPrePageViewTag = position;
						}
					}
				} else {
					// Above current: more than two above clears, more than two above pre evicts
					// pre, and anything else becomes next. For example, 5, 6 with position 7 gives
					// 5, 6, 7, and with position 8 drops 5 to give 6, 8.
					if (position > nCurrentPageViewTag) {
						if (position > nCurrentPageViewTag + 2) {
							removeAllNormalView(container);
							nPrePageViewTag = position;
							nCurrentPageViewTag = -1;
							nNextPageViewTag = -1;
						} else {
							if (position > nPrePageViewTag + 2) {
								for (int i = 0; i < nCurrentChildViewCount; i ++) {
									View subView = container.getChildAt(i);
									if (subView != null && ((Integer)subView.getTag()) == nPrePageViewTag) {
										removeNormalView(container, subView);
										break;
									}
								}
								nPrePageViewTag = nCurrentPageViewTag;
								nCurrentPageViewTag = position;
								nNextPageViewTag = -1;
							} else {
								nNextPageViewTag = position;
							}
						}
					} else {
						// Between pre and current, the new page becomes current and the old
						// current moves to next.
						nNextPageViewTag = nCurrentPageViewTag;
						nCurrentPageViewTag = position;
					}
				}
			}
		} else {
			if (position == nPrePageViewTag || position == nCurrentPageViewTag || position == nNextPageViewTag) {
				//refresh
				for (int i = 0; i < nCurrentChildViewCount; i ++) {
					View subView = container.getChildAt(i);
					if (subView != null && ((Integer)subView.getTag()) == position) {
						removeNormalView(container, subView);
						break;
					}
				}
			} else {
				//turn page
				if (position < nPrePageViewTag) {
					// With three children, a move more than two below pre clears everything.
					if (position < nPrePageViewTag - 2) {
						removeAllNormalView(container);
						nPrePageViewTag = position;
						nCurrentPageViewTag = -1;
						nNextPageViewTag = -1;
					} else {
						// More than two below current drops both current and next. The loop runs
						// from the end because it removes two children, and removing at i only
						// shifts children it has already visited.
						if (position < nCurrentPageViewTag - 2) {
							for (int i = nCurrentChildViewCount - 1; i >= 0; i --) {
								View subView = container.getChildAt(i);
								if (subView != null && ((Integer)subView.getTag()) == nCurrentPageViewTag) {
									removeNormalView(container, subView);
								} else if (subView != null && ((Integer)subView.getTag()) == nNextPageViewTag) {
									removeNormalView(container, subView);
								}
							}
							nCurrentPageViewTag = nPrePageViewTag;
							nPrePageViewTag = position;
							nNextPageViewTag = -1;
						} else if (position >= nCurrentPageViewTag - 2){
							for (int i = nCurrentChildViewCount - 1; i >= 0; i --) {
								View subView = container.getChildAt(i);
								if (subView != null && ((Integer)subView.getTag()) == nNextPageViewTag) {
									removeNormalView(container, subView);
									break;
								}
							}
							nNextPageViewTag = nCurrentPageViewTag;
							nCurrentPageViewTag = nPrePageViewTag;
							nPrePageViewTag = position;
						}
					}
				} else {
					// Past next by more than two clears everything; for example, 5, 6, 7 with
					// position 10 clears, while 8 or 9 keeps part of the window.
					if (position > nNextPageViewTag) {
						if (position > nNextPageViewTag + 2) {
							removeAllNormalView(container);
							nPrePageViewTag = position;
							nCurrentPageViewTag = -1;
							nNextPageViewTag = -1;
						} else {
							// Within two of current the window slides forward and drops pre, so 5,
							// 6, 7 with position 8 becomes 6, 7, 8. Position 9 instead drops pre
							// and current and leaves 7, 9.
							if (position <= nCurrentPageViewTag + 2) {
								for (int i = 0; i < nCurrentChildViewCount; i ++) {
									View subView = container.getChildAt(i);
									if (subView != null && ((Integer)subView.getTag()) == nPrePageViewTag) {
										removeNormalView(container, subView);
										break;
									}
								}
								nPrePageViewTag = nCurrentPageViewTag;
								nCurrentPageViewTag = nNextPageViewTag;
								nNextPageViewTag = position;
							} else {
								for (int i = nCurrentChildViewCount - 1; i >= 0; i --) {
									View subView = container.getChildAt(i);
									if (subView != null && ((Integer)subView.getTag()) == nCurrentPageViewTag) {
										removeNormalView(container, subView);
									} else if (subView != null && ((Integer)subView.getTag()) == nPrePageViewTag) {
										removeNormalView(container, subView);
									}
								}
								nPrePageViewTag = nNextPageViewTag;
								nCurrentPageViewTag = position;
								nNextPageViewTag = -1;
							}
						}
					} else if (position > nCurrentPageViewTag) {
						for (int i = 0; i < nCurrentChildViewCount; i ++) {
							View subView = container.getChildAt(i);
							if (subView != null && ((Integer)subView.getTag()) == nPrePageViewTag) {
								removeNormalView(container, subView);
								break;
							}
						}
						nPrePageViewTag = nCurrentPageViewTag;
						nCurrentPageViewTag = position;
					} else {
						// Between pre and current, next is dropped and the new page becomes
						// current; 5, 7, 9 with position 6 becomes 5, 6, 7.
						for (int i = nCurrentChildViewCount - 1; i >= 0; i --) {
							View subView = container.getChildAt(i);
							if (subView != null && ((Integer)subView.getTag()) == nNextPageViewTag) {
								removeNormalView(container, subView);
								break;
							}
						}
						nNextPageViewTag = nCurrentPageViewTag;
						nCurrentPageViewTag = position;

					}
				}
			}
		}
	}

	private void reset() {
		nPrePageViewTag = -1;
		nCurrentPageViewTag = -1;
		nNextPageViewTag = -1;
	}

	public BDReaderRootViewBase getNormalView(int index) {
		BDReaderRootViewBase view = null;

		if (LCAPI.$()._ui().mUIViewPagerListener == null) {
			// With no listener registered, an error page carrying the requested index is returned.
			view = new BDReaderNormalErrorView(mContext);
			((BDReaderNormalErrorView)view).setPageIndex(index);
		} else {
			// True when only the first slot is filled, which after fixView means a new window was
			// just started.
			boolean bInitPager = nCurrentPageViewTag == -1 && nNextPageViewTag == -1;
			view = LCAPI.$()._ui().mUIViewPagerListener.onGetViewPageView(index, mContext, this, bInitPager);
		}

		return view;
	}

	private void removeNormalView(ViewGroup container, View view) {
		if (container == null || view == null) {
			return;
		}

		// The listener is told about each view evicted here before it leaves the container.
		if (null != LCAPI.$()._ui().mUIViewPagerListener) {
			LCAPI.$()._ui().mUIViewPagerListener.onDestroyViewPageView(view);
		}

		container.removeView(view);
	}

	private void removeAllNormalView(ViewGroup container) {
		if (container == null) {
			return;
		}

		int nCnt = container.getChildCount();
		// Always takes child 0, because each removal shifts the remaining children down; the count
		// is read once beforehand.
		for (int i = 0; i < nCnt; i++) {
			View childView = container.getChildAt(0);
			if (childView != null) {
				removeNormalView(container, childView);
			}
		}
	}

	@Override
	public int getCount() {
		return mCount;
	}
	
	@Override
	public void autoSetPageCount(int nCount) {
		mCount = nCount;
		notifyDataSetChanged();
	}

	@Override
	public int getPageCount() {
		return getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		fixView(container, position);

		BDReaderRootViewBase view = getNormalView(position);
		// A null view from the listener adds nothing, though fixView's evictions and tag changes
		// have already happened.
		if (view == null) {
			return null;
		} else {
			view.setTag(position);
		}
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Destroying the lowest page shifts the remaining tags down one slot, destroying next
		// clears it, and destroying current leaves the tags as they are. This path removes the
		// view without notifying the listener.
		if (position == nPrePageViewTag) {
			nPrePageViewTag = nCurrentPageViewTag;
			nCurrentPageViewTag = nNextPageViewTag;
			nNextPageViewTag = -1;
		} else if (position == nNextPageViewTag) {
			nNextPageViewTag = -1;
		}
		
		if (container != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public void toNotifyDataSetChanged() {
		notifyDataSetChanged();
	}

	@Override
	public void expandView() {

	}

	/**
	 * This adapter never folds pages, so the folding members do nothing or return false.
	 */
	@Override
	public boolean isReaderPageFolded() {
		return false;
	}

	@Override
	public void setNeedFolded(boolean isNeed) {

	}
}
