/*
 * One question with its answer, both plain strings read through getters.
 */
package com.brisavia.morebenefittravel.entity.response.question;

public class Data {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
