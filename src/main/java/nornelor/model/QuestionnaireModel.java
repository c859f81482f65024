/*
 * Holds the finished answers map. The package-private constructor means instances are created only
 * within this package, by QuestionnaireModelBuilder.
 */
package nornelor.model;

import android.app.Activity;
import android.os.Handler;

import https.InterNetController;

import java.util.HashMap;

/**
 * 问卷的答案，由 QuestionnaireModelBuilder 生成
 */
public class QuestionnaireModel {

    private HashMap<String, String> answers;

    QuestionnaireModel(HashMap<String, String> answers) {
        this.answers = answers;
    }

    //    提交问卷，结果发给 handler
    public void submit(Activity activity, Handler handler) {
        // Posts every stored answer as a request parameter, and the reply goes to the given
        // handler.
        new InterNetController(activity, "http://app.example/api/app_api/page/questionnaire", handler, answers, 0);
    }
}
