/*
 * Gson holder for a result with candidate strings, a type tag to compare against the three
 * constants, an int error code, a nested raw result and a best string.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecognitionResult {
    public class OriginResult {
        @SerializedName("corpus_no")
        public String corpusNo;
        /**
         * At this level the error code is read as a String, unlike the int error field on the
         * outer class.
         */
        @SerializedName("err_no")
        public String error;
        @SerializedName("result")
        public ArrayList<String> resultList;
        public String sn;

    }

    public static final String RESULT_TYPE_PARTIAL = "partial_result";
    public static final String RESULT_TYPE_FINAL = "final_result";
    public static final String RESULT_TYPE_NLU= "nlu_result";
    @SerializedName("results_recognition")
    public ArrayList<String> content;
    @SerializedName("result_type")
    public String resultType;//partial_result:不定时返回识别结果;final_result:最终识别结果;nlu_result:语义结果
    public int error;
    @SerializedName("origin_result")
    public OriginResult result;
    @SerializedName("best_result")
    public String bestResult;
}
