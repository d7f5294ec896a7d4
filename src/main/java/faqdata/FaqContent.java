/*
 * Gson target for the FAQ file: a list of groups, each with a title and a list of questions
 * holding question and answer text.
 */
package faqdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ file as Gson reads it: groups of questions with their answers.
 */
public final class FaqContent {
    /**
     * Gson builds these classes through their implicit no-argument constructors, so a key missing
     * from the file keeps these empty defaults. An explicit null in the file still overwrites
     * them.
     */
    private List<Group> groups = new ArrayList<>();

    public final List<Group> getGroups() {
        return groups;
    }

    public static final class Group {
        private String title = "";
        private List<Question> questions = new ArrayList<>();

        public final String getTitle() {
            return title;
        }

        public final List<Question> getQuestions() {
            return questions;
        }

        public static final class Question {
            private String question = "";
            private String answer = "";

            public final String getQuestion() {
                return question;
            }

            public final String getAnswer() {
                return answer;
            }
        }
    }
}
