package com.baidu.classroom.albummodel;

/**
 * A chosen album entry; the picker keeps a list of them and reads no members.
 */
public class Album {
}
