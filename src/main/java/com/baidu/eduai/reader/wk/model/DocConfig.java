/*
 * Carries per-document settings built up through chained setters, each of which assigns one field
 * and returns the same instance, so new DocConfig().setDocId(id).setShowTopBar(false) reads as one
 * expression.
 */
package com.baidu.eduai.reader.wk.model;

import java.io.Serializable;

/**
 * 文档的配置参数
 */
public class DocConfig implements Serializable {

    public String docId;
    public boolean showFavorited; // 是否显示收藏按钮
    public boolean favorited; // 收藏按钮初始状态
    public float docScore;
    /**
     * Defaults to true, so a config that never calls setShowTopBar shows the bar.
     */
    public boolean showTopBar = true; // 是否显示标题栏及收藏等图标
    /**
     * No setter exists for dataSource, so it stays 1 unless the public field is assigned directly.
     */
    public int dataSource = 1; // 数据来源
    public DocLocalInfo docLocalInfo;

    public DocConfig setDocId(String docId) {
        this.docId = docId;
        return this;
    }

    public DocConfig setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }

    public DocConfig setShowFavorited(boolean showFavorited) {
        this.showFavorited = showFavorited;
        return this;
    }

    public DocConfig setFavorited(boolean favorited) {
        this.favorited = favorited;
        return this;
    }

    public DocConfig setDocScore(float docScore) {
        this.docScore = docScore;
        return this;
    }

    public DocLocalInfo getDocLocalInfo() {
        return docLocalInfo;
    }

    public DocConfig setDocLocalInfo(DocLocalInfo docLocalInfo) {
        this.docLocalInfo = docLocalInfo;
        return this;
    }
}
