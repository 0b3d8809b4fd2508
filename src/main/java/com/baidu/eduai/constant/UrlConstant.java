/*
 * Base server address and the web page addresses formed by appending paths to it, so changing the
 * base changes both.
 */
package com.baidu.eduai.constant;

public class UrlConstant {
  public static final String BASE_SERVER_URL = "https://learning.example";// 线上

  public static final String WEB_USER_GENE_ONLINE_URL = BASE_SERVER_URL + "/app?v=2.0#/gene?from=chat";// 基因
  public static final String WEB_TOPIC_ONLINE_URL = BASE_SERVER_URL + "/app?v=2.0#/topic";// 话题
}
