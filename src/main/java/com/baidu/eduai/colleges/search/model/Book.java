/*
 * Adds an author and text content to the base fields for books.
 */
package com.baidu.eduai.colleges.search.model;

public class Book extends BaseDocInfo {
    public String author;
    public String content;//书内容
}
