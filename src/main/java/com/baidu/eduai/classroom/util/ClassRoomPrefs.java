/*
 * Saves and loads the classroom login session and user objects, plus one boolean flag, through the
 * PreferencesImpl singleton under fixed keys. Saves use putObject and loads use getObject with the
 * target class. Clearing writes an empty string under the same key instead of removing the entry.
 * Each save, load and clear pair must use the same key string, or a load will not see what was
 * saved.
 */
package com.baidu.eduai.classroom.util;

import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.frame.util.PreferencesImpl;

/**
 * 业务数据 put/get 操作集合.
 */
public final class ClassRoomPrefs {

    /**
     * 保存 ClassRoom 的 SessionInfo.
     */
    public static void saveClassRoomSessionInfo(ClassRoomSessionInfo sessionInfo) {
        PreferencesImpl.getInstance().putObject("key_classroom_session_info", sessionInfo);
    }

    public static void saveClassRoomUserInfo(ClassRoomUserInfo userInfo) {
        PreferencesImpl.getInstance().putObject("key_classroom_user_info", userInfo);
    }

    /**
     * 获取 ClassRoom 的 SessionInfo.
     */
    public static ClassRoomSessionInfo getClassRoomSessionInfo() {
        return PreferencesImpl.getInstance().getObject("key_classroom_session_info", ClassRoomSessionInfo.class);
    }

    /**
     * 获取 ClassRoom 的 UserInfo.
     */
    public static ClassRoomUserInfo getClassRoomUserInfo() {
        return PreferencesImpl.getInstance().getObject("key_classroom_user_info", ClassRoomUserInfo.class);
    }

    public static void clearClassRoomSessionInfo() {
        // This overwrites the stored object with an empty string, so a later
        // getClassRoomSessionInfo reads that empty value under the same key.
        PreferencesImpl.getInstance().putString("key_classroom_session_info", "");
    }

    public static void clearClassRoomUserInfo() {
        PreferencesImpl.getInstance().putString("key_classroom_user_info", "");
    }

    /**
     * Returns false until setTaskDetailRemindShow has run and true after that. No method here sets
     * the flag back to false.
     */
    public static boolean  hasTaskDetailRemindShow(){
        return PreferencesImpl.getInstance().getBoolean("key_classroom_task_edit_show_remind6", false);
    }

    public static void setTaskDetailRemindShow(){
        PreferencesImpl.getInstance().putBoolean("key_classroom_task_edit_show_remind6", true);
    }
}
