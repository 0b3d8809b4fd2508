/*
 * Builds up to four search hint strings for the K12 home page from the lesson info held in
 * GlobalInfoStore, and pads with fixed defaults. getK12SearchTips flattens every unit item of
 * every lesson into one ordered list and finds the selected item by unit and lesson id. It then
 * collects that item's title plus its neighbours, each wrapped in 《》 brackets.
 */
package com.baidu.eduai.home.common.data;

import com.baidu.eduai.home.common.global.GlobalInfoStore;
import com.baidu.eduai.home.model.K12HomePageLessonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提示词数据源
 */

public class TipsDataSource {

    /**
     * k12资源默认的几个提示词
     */
    public static final String[] K12_DEFAULT_TIPS = new String[] {
            "《少年闰土》",
            "《四级的脚步》",
            "《混合运算》",
            "《电能的产生》"
    };

    /**
     * 课程的基本信息
     */
    public static class TipsLessonInfo implements Serializable {
        public String uniteId;
        public String lessonId;
        public String name;
    }

    /**
     * 当前课文、前一个课文和后两个课文作为推词，不足四个时用默认提示词补齐
     * @return 提示词
     */
    public static List<String> getK12SearchTips() {
        List<String> tipsList = new ArrayList<>(4);

        // If there is no entry under this key, or the entry is of another type, the list stays
        // empty and the result is the four defaults.
        Object object = GlobalInfoStore.getInstance().get("k12_home_lesson");
        if (object != null && object instanceof K12HomePageLessonInfo) {
            K12HomePageLessonInfo lessonInfo = (K12HomePageLessonInfo) object;

            if (lessonInfo.hasLessonInfo()
                    && lessonInfo.selectedUnit != null
                    && lessonInfo.lessonList != null) {

                // The flat list spans lesson boundaries, so the neighbours of a lesson's last item
                // come from the next lesson.
                List<TipsDataSource.TipsLessonInfo> lst = new ArrayList<>();
                int index = -1;
                for (K12HomePageLessonInfo.Lesson less : lessonInfo.lessonList) {
                    for (K12HomePageLessonInfo.UnitItem unitItem : less.unit.unitItemList) {
                        TipsDataSource.TipsLessonInfo model = new TipsDataSource.TipsLessonInfo();
                        model.uniteId = less.id;
                        model.lessonId = unitItem.id;
                        model.name = unitItem.value;
                        lst.add(model);

                        if (less.id.equals(lessonInfo.selectedUnit.unite)
                                && unitItem.id.equals(lessonInfo.selectedUnit.lesson)) {
                            // index records the selected item's flat position, and its title is
                            // added first, so it leads the result.
                            index = lst.size() - 1;
                            tipsList.add("《" + unitItem.value + "》");
                        }
                    }
                }

                // After the current title come the previous, the next and the next-but-one items.
                // The next-but-one is tried only when a next item exists.
                if (index != -1 && !lst.isEmpty()) {
                    if (index > 0) {
                        tipsList.add("《" + lst.get(index - 1).name + "》");
                    }

                    if (index + 1 < lst.size()) {
                        tipsList.add("《" + lst.get(index + 1).name + "》");

                        if (index + 2 < lst.size()) {
                            tipsList.add("《" + lst.get(index + 2).name + "》");
                        }
                    }

                }
            }
        }

        // Padding starts at the current size, so defaults fill only the remaining slots by
        // position. For example, if the selected item is last of five, the list holds the current
        // and previous titles (size 2), and defaults 2 and 3 are added.
        for (int i = tipsList.size(); i < K12_DEFAULT_TIPS.length; i++) {
            tipsList.add(K12_DEFAULT_TIPS[i]);
        }

        return tipsList;
    }

}
