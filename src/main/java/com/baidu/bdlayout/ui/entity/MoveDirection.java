/*
 * Records the current movement: none yet, flipping left or right.
 */
package com.baidu.bdlayout.ui.entity;

/**
 * @hide
 */
public enum MoveDirection {
	INIT,
	/* 保存当前移动方向，没有移动，向左移动，向右移动 */
	FLIP_LEFT, FLIP_RIGHT;

}
