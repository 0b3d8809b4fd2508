/*
 * Serializable list of history strings; the constructor creates it empty, so a new instance never
 * holds a null list.
 */
package com.baidu.eduai.colleges.search.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistory implements Serializable {
    public ArrayList<String> historyList;

    public SearchHistory() {
        historyList = new ArrayList<String>();
    }
}
