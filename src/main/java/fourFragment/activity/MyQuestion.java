/*
 * Lists the user's questions with each answer below, using ListPage and the question and answer
 * keys.
 */
package fourFragment.activity;

import android.os.Bundle;

import common.ListPage;

/**
 * 我的提问：问题和回答，打开后回答记为已读
 */
public class MyQuestion extends ListPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load("我的提问", "http://app-server.example/api/app_api/page/myquestion", null, "question", "answer");
    }
}
