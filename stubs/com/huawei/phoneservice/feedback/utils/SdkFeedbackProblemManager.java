/*
 * Stand-in for the feedback/FAQ SDK's SdkFeedbackProblemManager. Its feedback screen is a dialog
 * with a text field; each problem submitted is kept, with the SDK's settings, as one JSON object in
 * the array under "problems" in the preferences file "feedback_sdk".
 */
package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Opens the feedback screen.
 */
public class SdkFeedbackProblemManager {
    private static final SdkFeedbackProblemManager MANAGER = new SdkFeedbackProblemManager();

    public static SdkFeedbackProblemManager getManager() {
        return MANAGER;
    }

    /**
     * Shows the feedback screen.
     *
     * @param activity    the activity to show it on
     * @param problem     an earlier problem to follow up, or null for a new one (not used)
     * @param requestCode the request code (not used)
     */
    public void gotoFeedback(Activity activity, Object problem, int requestCode) {
        EditText input = new EditText(activity);
        input.setHint("请描述您遇到的问题");
        new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String content = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        submit(activity, content);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static synchronized void submit(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("feedback_sdk", Context.MODE_PRIVATE);
        try {
            JSONArray problems = new JSONArray(preferences.getString("problems", "[]"));
            JSONObject problem = new JSONObject();
            for (Map.Entry<String, String> entry : SdkProblemManager.getSdk().getValues().entrySet()) {
                problem.put(entry.getKey(), entry.getValue());
            }
            problem.put("content", content);
            problem.put("time", System.currentTimeMillis());
            problems.put(problem);
            preferences.edit().putString("problems", problems.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
