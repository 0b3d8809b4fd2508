/*
 * Hands the tapped row's document info over either as a plain item tap or as a collect tap.
 */
package com.baidu.eduai.colleges.search;

import com.baidu.eduai.colleges.search.model.BaseDocInfo;

/**
 * 搜索结果列表点击事件
 */
public interface SearchResultItemClickListener {

    void onClickItem(BaseDocInfo searchItemInfo);

    void onClickItemCollected(BaseDocInfo searchItemInfo);
}
