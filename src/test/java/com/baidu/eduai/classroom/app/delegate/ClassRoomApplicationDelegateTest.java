/*
 * Signs in as the stub account newbie and checks that, once the CLASSROOM business type is set,
 * the default selected page id is 302.
 */
package com.baidu.eduai.classroom.app.delegate;

import static org.junit.Assert.assertEquals;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;

import org.junit.Test;

public class ClassRoomApplicationDelegateTest extends ClassRoomServerTest {

    @Test
    public void aStudentWithoutAClassStartsOnTheClassesTab() throws Exception {
        signIn("newbie");
        LoginWrapper.getInstance().setUserType(BizType.CLASSROOM);

        assertEquals("302", LoginWrapper.getInstance().getUserInfo().defaultSelectedPageId);
    }
}
