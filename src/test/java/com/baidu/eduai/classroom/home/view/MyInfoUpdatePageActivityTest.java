/*
 * Edits the student's real name on the info update page, saves it, and checks both the stored user
 * info and what a freshly opened page shows.
 */
package com.baidu.eduai.classroom.home.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.educloud_classroom.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyInfoUpdatePageActivityTest extends ClassRoomServerTest {

    private MyInfoUpdatePageActivity open() {
        // Each call builds a new page opened on the name field. The second call therefore shows
        // what the page reads back from storage, not what was typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoUpdatePageActivity.class)
                .putExtra("key_update_info_type", MyInfoUpdatePageActivity.NAME_INFO_TYPE);
        return Robolectric.buildActivity(MyInfoUpdatePageActivity.class, intent).setup().get();
    }

    @Test
    public void aSavedRealNameIsStoredAndShownAgain() throws Exception {
        signIn("pupil");
        final MyInfoUpdatePageActivity page = open();
        ((EditText) page.findViewById(R.id.ea_cr_update_edit)).setText("张小伟abc");
        page.findViewById(R.id.ea_cr_right_view).performClick();
        // Saving goes through the server, so the page finishing is awaited before anything is
        // read.
        await(page::isFinishing);

        // The stored name lacks the trailing letters that were typed, so they are dropped
        // somewhere between the input and the stored user info.
        assertEquals("张小伟", ClassRoomLoginDataRepository.getInstance().getStoreUserInfo().userInfo.realName);
        assertEquals("张小伟", ((EditText) open().findViewById(R.id.ea_cr_update_edit)).getText().toString());
    }
}
