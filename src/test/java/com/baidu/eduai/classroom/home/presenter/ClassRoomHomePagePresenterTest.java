/*
 * Drives ClassRoomHomePagePresenter with a view that only records results, against the stub
 * server's class list. The list's first class is copied 24 more times. One refresh and two
 * loads-more must produce pages of 20 and then 5, followed by a single no-more-data error.
 */
package com.baidu.eduai.classroom.home.presenter;

import static org.junit.Assert.assertEquals;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.home.ClassRoomHomePageContact;
import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomHomePagePresenterTest extends ClassRoomServerTest {
    /**
     * The class count of each refreshed or loaded page, in the order the pages arrive.
     */
    private final List<Integer> rows = new ArrayList<>();
    /**
     * The result code of each error tip the presenter shows.
     */
    private final List<Integer> errors = new ArrayList<>();

    private final ClassRoomHomePageContact.View view = new ClassRoomHomePageContact.View() {
        public void onLoadingStart() {
        }

        public void onLoadingEnd() {
        }

        public void onShowErrorTipsView(int pageNum, int resultCode) {
            errors.add(resultCode);
        }

        public void onShowPullRefresh() {
        }

        public void onRefreshPage(ClassRoomListRspInfo response) {
            rows.add(response.classroomList.size());
        }

        public void onLoadMorePage(ClassRoomListRspInfo response) {
            rows.add(response.classroomList.size());
        }

        public void setPresenter(ClassRoomHomePageContact.Presenter presenter) {
        }

        public android.view.View getView() {
            return null;
        }
    };

    @Test
    public void pagesOfTwentyUntilTheTotalIsReached() throws Exception {
        JsonArray classes = server.store.data.getAsJsonObject("classroom").getAsJsonArray("classes");
        for (int i = 0; i < 24; i++) {
            JsonObject c = classes.get(0).getAsJsonObject().deepCopy();
            // Each copy gets a distinct id so that it counts as a separate class.
            c.addProperty("id", "p" + i);
            classes.add(c);
        }
        signIn("pupil");
        ClassRoomHomePagePresenter presenter = new ClassRoomHomePagePresenter(RuntimeEnvironment.getApplication(), view);

        presenter.onRefresh();
        await(() -> rows.size() == 1);
        // The argument is the number of classes shown so far: 20 after the first page, then 25
        // after the second.
        presenter.onLoadMore(20);
        await(() -> rows.size() == 2);
        // No await follows, so the assertions expect this call to report ERROR_NOT_DATA_TYPE
        // before it returns.
        presenter.onLoadMore(25);

        assertEquals("[20, 5]", rows.toString());
        assertEquals("[" + ClassRoomHomePagePresenter.ERROR_NOT_DATA_TYPE + "]", errors.toString());
    }
}
