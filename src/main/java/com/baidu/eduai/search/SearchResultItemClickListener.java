package com.baidu.eduai.search;

import com.baidu.eduai.search.model.BaseDocInfo;

/**
 * Search result item click listener
 * 搜索结果item点击回调
 */
public interface SearchResultItemClickListener {

    void onClickItem(BaseDocInfo doc);

    /**
     * In SearchResultBookAdapter this runs after doc.isCollection has already been flipped.
     */
    void onClickItemCollected(BaseDocInfo doc);
}
