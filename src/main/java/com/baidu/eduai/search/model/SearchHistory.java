/*
 * Serializable holder for past query strings, which starts as an empty list.
 */
package com.baidu.eduai.search.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistory implements Serializable{

    public ArrayList<String> historyList = new ArrayList<>();
}
