/*
 * Read-only pair of a result code and a list of question-and-answer entries.
 */
package com.brisavia.morebenefittravel.entity.response.question;

import java.util.List;

public class QuestionRes {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }
}
