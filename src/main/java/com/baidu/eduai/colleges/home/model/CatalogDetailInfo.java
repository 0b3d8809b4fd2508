/*
 * Serializable record that names a catalog entry and its first- and second-level parent catalogs.
 * It has no SerializedName annotations, so under Gson's default naming each JSON key matches its
 * field name.
 */
package com.baidu.eduai.colleges.home.model;

import java.io.Serializable;

/**
 * 目录详细信息
 */
public class CatalogDetailInfo implements Serializable {
    public String id;
    public String name;
    public String firstCatalogId;
    public String firstCatalogName;
    public String secondCatalogId;
    public String secondCatalogName;
}
