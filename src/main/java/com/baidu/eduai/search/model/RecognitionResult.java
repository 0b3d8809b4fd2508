/*
 * Gson model of one recognition callback: resultType tells partial, final and NLU results apart,
 * and the text candidates come in results_recognition.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecognitionResult {

    /**
     * Values expected in resultType; they are compared as strings.
     */
    public static final String RESULT_TYPE_PARTIAL = "partial_result";
    public static final String RESULT_TYPE_FINAL = "final_result";
    public static final String RESULT_TYPE_NLU = "nlu_result";

    @SerializedName("origin_result")
    public OriginResult result;

    @SerializedName("best_result")
    public String bestResult;

    @SerializedName("result_type")
    public String resultType;

    public int error;

    @SerializedName("results_recognition")
    public ArrayList<String> content;

    /**
     * The raw payload under origin_result; here err_no arrives as a String, while the outer error
     * field is an int.
     */
    public class OriginResult {
        @SerializedName("corpus_no")
        public String corpusNo;

        @SerializedName("err_no")
        public String error;

        public String sn;

        @SerializedName("result")
        public ArrayList<String> resultList;
    }

}
