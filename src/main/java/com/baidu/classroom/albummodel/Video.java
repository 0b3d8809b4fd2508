package com.baidu.classroom.albummodel;

/**
 * A video on the device; the grid keeps a list of selected ones.
 */
public class Video extends Media {
}
