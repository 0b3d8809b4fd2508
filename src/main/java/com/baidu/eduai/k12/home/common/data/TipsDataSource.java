/*
 * Builds search hint titles for the K12 home page from the lesson selection kept in the global
 * info store, padding with fixed defaults. It flattens every course's unit items into one ordered
 * list, finds the selected lesson, and takes that lesson plus up to one before it and two after
 * it, each wrapped in 《》. Default titles then fill any remaining slots up to four.
 */
package com.baidu.eduai.k12.home.common.data;

import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.k12.home.k12.presenter.K12HomePagePresenter;
import com.baidu.eduai.k12.home.model.K12LectureInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * tips数据获取源, 目前获取的是K12的
 */
public class TipsDataSource {
    /**
     * Fallback titles, used by position to fill whatever slots the selection did not.
     */
    public static final String[] K12_DEFAULT_TIPS = {
            "《少年闰土》",
            "《四级的脚步》",
            "《混合运算》",
            "《电能的产生》"
    };
    public static List<String> getK12SearchTips() {
        List<String> answerList = new ArrayList<>(4);

        //根据当前的选课信息, 计算出与之相关的一些目录(最多三个), 不足的用默认tips补齐
        Object object = GlobalInfoStore.getInstance().get(K12HomePagePresenter.K12_HOME_LESSON_KEY);
        // Anything other than a K12LectureInfo under the key, including null, leaves the list
        // empty, so only the defaults are returned.
        if(object != null && object instanceof K12LectureInfo){
            K12LectureInfo info = (K12LectureInfo)object;
            if(info.hasLessonInfo() && info.selectedUnit != null && info.courseList != null){
                int currentLessonIndex = -1;

                List<TipsLessonInfo> lessonList = new ArrayList<>();
                for(K12LectureInfo.Course lesson : info.courseList){
                    for(K12LectureInfo.UnitItem unitItem : lesson.unit.unitItemList){
                        TipsLessonInfo lessonInfo = new TipsLessonInfo();
                        lessonInfo.uniteId = lesson.id;
                        lessonInfo.lessonId = unitItem.id;
                        lessonInfo.name = unitItem.value;
                        lessonList.add(lessonInfo);
                        // If the selected unit and lesson pair matches more than once, each match
                        // adds a title and the last match sets the index.
                        if(lesson.id.equals(info.selectedUnit.unite) && unitItem.id.equals(info.selectedUnit.lesson)) {
                            currentLessonIndex = lessonList.size() - 1;
                            answerList.add("《" + unitItem.value + "》");
                        }
                    }
                }

                if(currentLessonIndex != -1 && !lessonList.isEmpty()){
                    // Example: with five lessons and the selection at index 0, nothing is added
                    // before it, indexes 1 and 2 are added after it, and that gives three titles.
                    if(currentLessonIndex > 0){
                        answerList.add("《" + lessonList.get(currentLessonIndex - 1).name + "》");
                    }
                    if(currentLessonIndex + 1 < lessonList.size()){
                        answerList.add("《" + lessonList.get(currentLessonIndex + 1).name + "》");
                        if(currentLessonIndex + 2 < lessonList.size()){
                            answerList.add("《" + lessonList.get(currentLessonIndex + 2).name + "》");
                        }
                    }
                }
            }
        }

        // Padding starts at the current size, so defaults are taken by position. With three titles
        // only K12_DEFAULT_TIPS[3] is added, and with four or more titles nothing is added.
        for(int i = answerList.size(); i < K12_DEFAULT_TIPS.length; ++i){
            answerList.add(K12_DEFAULT_TIPS[i]);
        }
        return answerList;
    }

    /**
     * One flattened unit item, holding its course id, item id and display name.
     */
    public static class TipsLessonInfo implements Serializable {
        public String uniteId;// 单元id
        public String lessonId;// 课程id
        public String name;
    }
}
