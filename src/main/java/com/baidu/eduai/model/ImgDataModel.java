package com.baidu.eduai.model;

import com.baidu.skeleton.model.BaseModel;

/**
 * 网页搜图model
 *
 */
public class ImgDataModel extends BaseModel {

    /**
     * Plain public fields filled by the JSON parser; type, totalNum and sucflg use the codes noted
     * beside them.
     */
    public String di;
    public String errmsg;
    public int errno;
    public String keyword;
    //{0:无图，1:大图(推荐), 2:中图(推荐) ,3:小图(不推荐,以排版为主) ,4:(此为旧排版，不推荐使用，放在这里只是以后可能有旧版本会出现)
    public int type;
    //该专业词搜索结果下所有图片总数(无图时为0)
    public int totalNum;
    //词条是否在黑名单里被舍弃1：有结果 , 2：舍弃, 3：无结果
    public int sucflg;
}
