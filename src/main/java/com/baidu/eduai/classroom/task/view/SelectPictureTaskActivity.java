/*
 * Activity extending BizActivity, adding no behaviour of its own.
 */
package com.baidu.eduai.classroom.task.view;

import com.baidu.eduai.frame.app.BizActivity;

public class SelectPictureTaskActivity extends BizActivity {}
