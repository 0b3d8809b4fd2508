/*
 * Book search result: the shared resource fields plus content and author.
 */
package com.baidu.eduai.search.model;

public class Book extends BaseDocInfo {

    public String content;
    public String author;
}
