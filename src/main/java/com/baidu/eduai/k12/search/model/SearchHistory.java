/*
 * Serializable holder of history strings; the list starts empty, not null.
 */
package com.baidu.eduai.k12.search.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistory implements Serializable {

    public ArrayList<String> historyList = new ArrayList<>();

}
