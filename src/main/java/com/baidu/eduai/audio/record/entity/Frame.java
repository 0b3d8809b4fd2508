/*
 * Plain data holder; data and type are set and read directly.
 */
package com.baidu.eduai.audio.record.entity;

/**
 * One packet waiting in a send queue: its bytes and its Packer type.
 */
public class Frame {
    public byte[] data;
    public int type;
}
