/*
 * Book search item that adds author and content to the shared fields.
 */
package com.baidu.eduai.k12.search.model;

public class Book extends BaseDocInfo {

    public String     author;
    public String     content;

}
