package com.baidu.eduai.k12.search;

import com.baidu.eduai.k12.search.model.BaseDocInfo;

/**
 * 搜索结果项被点击的监听器
 *
 */
public interface SearchResultItemClickListener {

    /**
     * 点击搜索结果项
     *
     * @param doc the doc
     */
    void onClickItem(BaseDocInfo doc);

    /**
     * 点击搜索项中的收藏
     * @param doc the doc
     */
    void onClickItemCollected(BaseDocInfo doc);
}
