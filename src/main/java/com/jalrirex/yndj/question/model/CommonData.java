/*
 * String keys shared by the question screens. Type and sub-type values are compared with
 * DisplayItem fields, and ascription values are sent as an extra to QuestionListActivity. Also
 * holds request and result codes.
 */
package com.jalrirex.yndj.question.model;

public class CommonData {
    public static String MAIN_QUESTION = "main_question";
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ITEM TYPE <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static String MY_QUESTION = "my_question";
    public static String ALL_QUESTION = "all_question";
    /**
     * QuestionAdapter compares these with equals. The fields are public and not final, so
     * reassigning one changes the matching everywhere.
     */
    public static String TYPE_TITLE = "TITLE";
    public static String TYPE_QUESTION = "QUESTION";
    /**
     * Sub types are checked only on title and question rows.
     */
    public static String SUB_TYPE_TITLE_MY = "MY_TITLE";
    public static String SUB_TYPE_TITLE_ALL = "ALL_TITLE";
    public static String SUB_TYPE_QUESTION_MY = "MY_QUESTION";
    public static String SUB_TYPE_QUESTION_ALL = "ALL_QUESTION";
    public static String TYPE_QUESTION_DETAIL = "QUESTION_DETAIL";
    public static String TYPE_ANSWER_DETAIL = "ANSWER_DETAIL";

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> REQUEST FLAG <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static final int ON_SUBMIT_CLICK_REQUEST_FLAG = 0x00000001;
    /**
     * Request and result codes are plain ints that callers compare with the codes returned from
     * started activities.
     */
    public static final int ON_ITEM_CLICK_REQUEST_FLAG = 0x00000002;

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> RESULT FLAG <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static final int ON_SUBMIT_RESULT_FLAG = 0x00000001;
}
