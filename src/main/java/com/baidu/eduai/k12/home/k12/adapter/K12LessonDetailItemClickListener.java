/*
 * Callbacks for a lecture document row: one for toggling its collection state, one for opening it.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;

public interface K12LessonDetailItemClickListener {
    void onClickItemCollected(K12LectureDetailInfo.Document document);

    void onClickItem(K12LectureDetailInfo.Document document);
}
