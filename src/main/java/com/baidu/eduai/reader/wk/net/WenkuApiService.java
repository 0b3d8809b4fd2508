/*
 * A Retrofit interface of GET requests to the Wenku API. The four typed calls mix fixed query
 * pairs written into the path with a doc_id and a caller-supplied parameter map, and their
 * responses come wrapped in WenkuDataResponseInfo. The four @Url calls instead fetch an absolute
 * address and return the raw body as a String or an InputStream. Every method only builds a Call,
 * so the caller must execute or enqueue it.
 */
package com.baidu.eduai.reader.wk.net;

import com.baidu.eduai.reader.wk.model.BdefDocSourceInfo;
import com.baidu.eduai.reader.wk.model.BdefOfflinePacketInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.model.XReaderDocSourceInfo;
import com.baidu.eduai.sdk.http.model.WenkuDataResponseInfo;

import java.io.InputStream;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WenkuApiService {
    /**
     * 获取文档打包下载资源信息
     *
     * @param paramMap 参数
     * @param docId    文档id
     */
    @GET("browse/interface/nadownloadpack?pn=1&rn=1&aimw=960")
    Call<WenkuDataResponseInfo<BdefOfflinePacketInfo>> getBdefOfflinePacketInfo(@Query("doc_id") String docId,
            @QueryMap Map<String, String> paramMap);

    /**
     * 获取文档信息
     */
    @GET("naapi/doc/info?extct=0&extsale=1")
    Call<WenkuDataResponseInfo<NewWenkuBook>> docInfo(@Query("doc_id") String docId, @QueryMap Map<String, String> paramMap);

    /**
     * 获取bdef文档资源
     *
     * @param pageNum  页码
     * @param docId    文档id
     * @param pageSize 一面加载资源的数量
     */
    @GET("browse/interface/nadownloadretype?needInfo=1&type=0&share=1")
    Call<WenkuDataResponseInfo<BdefDocSourceInfo>> getBdefDocSource(@Query("doc_id") String docId, @Query("pn") int pageNum,
            @Query("rn") int pageSize, @QueryMap Map<String, String> paramMap);

    /**
     * 获取文档资源
     *
     * @param pageNum  页码
     * @param docId    文档id
     * @param pageSize 一面加载资源的数量
     */
    @GET("browse/interface/nadownloadxreader?needInfo=1&type=0&share=1")
    Call<WenkuDataResponseInfo<XReaderDocSourceInfo>>  getXReaderDocSource(
            @Query("doc_id") String docId, @Query("pn") int pageNum, @Query("rn") int pageSize,
            @QueryMap Map<String, String> paramMap);

    @GET
    Call<String> getBdefMetaData(@Url String url);

    /**
     * Binary content comes back as an InputStream, which the caller reads and closes itself.
     */
    @GET
    Call<InputStream> getImageMetaData(@Url String url);

    @GET
    Call<String> getXReaderMetaData(@Url String url);

    @GET
    Call<InputStream> getBdefOfflinePacketMetaData(@Url String url);

}
