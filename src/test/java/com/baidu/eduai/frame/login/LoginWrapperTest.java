/*
 * Checks that LoginWrapper answers user-info queries from the IGetClassRoomUserInfo provider
 * registered for the current business type. Two providers prefix every value with their own name,
 * so each answer shows which provider it came from.
 */
package com.baidu.eduai.frame.login;

import static org.junit.Assert.assertEquals;

import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginWrapperTest {

    /**
     * Every value is derived from the name, so new Provider("classroom") answers classroom-token
     * and classroom-bduss. The default page id is fixed at 302.
     */
    static class Provider implements IGetUserInfo.IGetClassRoomUserInfo {
        private final String mName;

        Provider(String name) {
            mName = name;
        }

        public String getUserToken() {
            return mName + "-token";
        }

        public String getUserBDUSS() {
            return mName + "-bduss";
        }

        public String getUserId() {
            return mName;
        }

        public String getDefaultPageId() {
            return "302";
        }
    }

    @Test
    public void userInfoComesFromTheProviderOfTheCurrentBusinessType() {
        LoginWrapper wrapper = LoginWrapper.getInstance();
        wrapper.init(RuntimeEnvironment.getApplication());
        wrapper.registerGetUserInfo(BizType.K12.getId(), new Provider("k12"));
        wrapper.registerGetUserInfo(BizType.CLASSROOM.getId(), new Provider("classroom"));

        // Each check first sets an empty token and then switches the type. The expected token then
        // comes from that type's provider.
        wrapper.setUserToken("");
        wrapper.setUserType(BizType.CLASSROOM);
        UserInfo info = wrapper.getUserInfo();
        assertEquals("classroom-token", info.userToken);
        assertEquals("classroom-bduss", info.bduss);
        assertEquals("302", info.defaultSelectedPageId);

        wrapper.setUserToken("");
        wrapper.setUserType(BizType.K12);
        // Switching to K12 changes the answer to the k12 provider's token, even though the
        // classroom provider is still registered.
        assertEquals("k12-token", wrapper.getUserToken());
    }
}
