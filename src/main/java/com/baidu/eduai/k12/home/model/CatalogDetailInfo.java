/*
 * Serializable holder that pairs an item's id and name with the ids and names of its first-level
 * and second-level catalogs.
 */
package com.baidu.eduai.k12.home.model;

import java.io.Serializable;

public class CatalogDetailInfo implements Serializable {

    public String firstCatalogName;

    public String secondCatalogName;

    public String id;

    public String name;

    public String firstCatalogId;

    public String secondCatalogId;
}
