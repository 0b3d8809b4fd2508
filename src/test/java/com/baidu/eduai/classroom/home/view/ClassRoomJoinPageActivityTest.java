/*
 * Signs in an account that has no class, submits an unknown code on the join page and then a valid
 * one. Afterwards it reads the class list back through the repository to confirm the join reached
 * the server. The wrong code must leave the page open and show the server's message as a toast.
 * The right code must finish the page.
 */
package com.baidu.eduai.classroom.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.data.ClassRoomDataRepository;
import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomJoinPageActivityTest extends ClassRoomServerTest {

    @Test
    public void joiningByCodeAddsTheClassAndAWrongCodeShowsTheServerMessage() throws Exception {
        signIn("newbie");
        final ClassRoomJoinPageActivity page = Robolectric.setupActivity(ClassRoomJoinPageActivity.class);
        EditText code = page.findViewById(R.id.ea_cr_join_edit);

        code.setText("NOSUCH");
        page.findViewById(R.id.ea_cr_join_submit).performClick();
        await(() -> toast() != null);
        assertEquals("加入课堂失败,课堂代码不存在", toast());
        assertFalse(page.isFinishing());

        code.setText("EN2024");
        page.findViewById(R.id.ea_cr_join_submit).performClick();
        // Finishing the page is the only sign of a successful join, so it is awaited before the
        // list is read.
        await(page::isFinishing);

        final List<ClassRoomListRspInfo> list = new ArrayList<>();
        // The callback fills a local list that the await below polls. A failed load adds nothing,
        // so in that case the await never sees an entry.
        ClassRoomDataRepository.getInstance().getClassRoomList("1", "20",
                new ILoadDataCallback<DataResponseInfo<ClassRoomListRspInfo>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<ClassRoomListRspInfo> data) {
                        list.add(data.data);
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<ClassRoomListRspInfo> data) {
                    }
                });
        await(() -> !list.isEmpty());
        // The newly joined class is expected as the first entry of the first page.
        assertEquals("英语课堂", list.get(0).classroomList.get(0).name);
    }
}
