/*
 * Caches a term's timetable on the device's external cache storage as one file per week: each week
 * is turned into JSON with Gson, AES-encrypted with a fixed key and written under
 * timetable/md5(userId)/md5(schoolId:tid)/weekNum. The list overload of saveTimetableData writes
 * the weeks one at a time and deletes the whole term directory if any write fails. getCacheWeeks
 * walks that same directory and decrypts and parses every file, returning null if any file fails.
 * Saving and reading both rebuild the directory path from the same ids and use the same key, so
 * the two must stay in step.
 */
package com.baidu.eduai.colleges.home.timetable.utils;

import android.content.Context;

import com.baidu.android.common.security.MD5Util;
import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.utility.AESUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TimetableIoUtils {

    private static final String TIMETABLE_DIR = "timetable";
    /**
     * Used to encrypt in saveTimetableData and to decrypt in getCacheWeeks, so files are read back
     * only with the key value that wrote them.
     */
    private static final String AES_KEY = "AES_KEY_16_BYTES";


    /**
     * Hashes the id's bytes with MD5Util to get a directory name, so user, school and term ids
     * appear in paths only as digests.
     */
    private static String md5(String id){
        return MD5Util.toMd5(id.getBytes(), false);
    }
    /**
     * 获取课表缓存路径
     */
    public static File getTimetableCanchDir(Context context, String userId){
        File cacheParentDir = context.getExternalCacheDir();
        // Yields <externalCacheDir>/timetable/<md5(userId)>, created on first use, so each user
        // gets a separate cache tree.
        File file = new File( cacheParentDir.getAbsolutePath()+ File.separator  + TIMETABLE_DIR + File.separator + md5(userId));
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * 保存课表缓存
     * @param week 周数据
     * @return 保存操作是否成功
     */
    public static boolean saveTimetableData(Context context, String userId,
                                         String schoolId, String tid, ScheduleOneWeekInfo week) {

        File userCacheDir = getTimetableCanchDir(context, userId);
        // The term directory name hashes the joined string, e.g. schoolId "10" and tid "3" hash
        // "10:3". The same expression is repeated in the list overload and getCacheWeeks and must
        // match here.
        File dataCacheDir = new File(userCacheDir.getAbsolutePath() + File.separator + md5(schoolId + ":" + tid));

        if(!dataCacheDir.exists()){
            dataCacheDir.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            // The file name is the bare week number, e.g. week 5 is stored as "5", so saving the
            // same week again overwrites the earlier file.
            File file = new File(dataCacheDir, week.weekNum + "");
            fos = new FileOutputStream(file);
            Gson gson = new Gson();
            String json = gson.toJson(week);

            byte[] data = AESUtil.encrypt(AES_KEY.getBytes(), json.getBytes());

            fos.write(data);
            // The finally block still closes the stream after this return.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }

        // Reached only when an exception was caught, e.g. from opening the file, encrypting or
        // writing.
        return false;
    }


    /**
     * 保存课表到本地, 学院首页课表缓存上
     * @param context  ApplicationContext
     * @param userId 用户Id
     * @param schoolId 学校id
     * @param tid 学期id
     * @param weeks 周数据
     * @return 保存操作是否成功
     */
    public static boolean saveTimetableData(Context context, String userId,
                                   String schoolId, String tid, ArrayList<ScheduleOneWeekInfo> weeks){
        // Starts true, so an empty list returns true and writes nothing.
        boolean isSuccess = true;
        for(ScheduleOneWeekInfo item:weeks){
            isSuccess = saveTimetableData(context, userId, schoolId, tid, item);
            if(!isSuccess){
                break;
            }
        }

        // On failure the term directory is removed along with every week in it, including weeks
        // written earlier in this call or by earlier calls. The cache is then either complete or
        // absent.
        if(!isSuccess) {
            File userCacheDir = getTimetableCanchDir(context, userId);
            File dataCacheDir = new File(userCacheDir.getAbsolutePath() + File.separator + md5(schoolId + ":" + tid));

            // a directory can only be deleted once it is empty
            File[] cachedFiles = dataCacheDir.listFiles();
            if (cachedFiles != null) {
                for (File cachedFile : cachedFiles) {
                    cachedFile.delete();
                }
            }
            dataCacheDir.delete();
        }

        return isSuccess;
    }

    /**
     * 获取课表缓存
     * @return 任一周读取失败时返回null
     */
    public static ArrayList<ScheduleOneWeekInfo> getCacheWeeks(Context context, String userId,
                                                         String schoolId, String tid) {

        File userCacheDir = getTimetableCanchDir(context, userId);
        File dataCacheDir = new File(userCacheDir.getAbsolutePath() + File.separator
                + md5(schoolId + ":" + tid));

        // A missing or empty term directory means nothing has been cached yet; the caller gets
        // null.
        if (!dataCacheDir.exists()) {
            return null;
        }
        File[] files = dataCacheDir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        FileInputStream fis = null;
        boolean isSuccess = true;
        ArrayList<ScheduleOneWeekInfo> result = new ArrayList<>();
        // Files are taken in the order listFiles returns them, not sorted by week number, so the
        // result order is not week order.
        for (File file : files) {

            try {
                fis = new FileInputStream(file);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;

                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }

                byte[] data = bos.toByteArray();
                // Reverses the save step, where JSON is encrypted with the same key bytes.
                data = AESUtil.decrypt(AES_KEY.getBytes(), data);
                Gson gson = new Gson();
                ScheduleOneWeekInfo item = gson.fromJson(new String(data), ScheduleOneWeekInfo.class);
                result.add(item);
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
                // One unreadable week drops the whole result, so callers never get a partial term.
                break;
            } finally {
                // Closes this file's stream before the next iteration reassigns fis.
                close(fis);
            }
        }

        return isSuccess?result:null;
    }


    /**
     * Closes quietly: null is ignored and an IOException from close is only printed.
     */
    private static void close(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
