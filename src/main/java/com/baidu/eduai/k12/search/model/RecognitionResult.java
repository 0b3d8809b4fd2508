/*
 * Gson model of a recognition result. resultType holds the JSON result_type and can be compared
 * with the three RESULT_TYPE constants. bestResult and content carry the recognized text, and
 * origin_result is kept as an OriginResult whose error code is a string.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecognitionResult {

    public static final String RESULT_TYPE_FINAL   = "final_result";
    public static final String RESULT_TYPE_PARTIAL = "partial_result";
    public static final String RESULT_TYPE_NLU     = "nlu_result";

    public class OriginResult {
        @SerializedName("corpus_no")
        public String corpusNo;
        public String sn;
        @SerializedName("err_no")
        public String error;
        @SerializedName("result")
        public ArrayList<String> resultList;
    }

    public int                       error;
    @SerializedName("results_recognition")
    public ArrayList<String> content;

    @SerializedName("result_type")
    public String            resultType;
    @SerializedName("best_result")
    public String            bestResult;

    @SerializedName("origin_result")
    public OriginResult      result;

}
