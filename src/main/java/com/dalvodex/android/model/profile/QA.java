/*
 * Serializable question-and-answer pair with Lombok accessors, an empty constructor and a
 * (question, answer) constructor.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class QA implements Serializable {

    @Expose
    private String question;

    @Expose
    private String answer;
}
