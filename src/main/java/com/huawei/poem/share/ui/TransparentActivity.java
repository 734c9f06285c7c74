/*
 * Shows an empty screen with a translucent status bar that closes itself when its content layout
 * is tapped or when it returns to the foreground after any pause. onCreate sets the layout and
 * wires the click listener, and onPause sets the flag that onResume reads to decide whether to
 * finish.
 */
package com.huawei.poem.share.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.poem.R;

/**
 * Transparent activity that closes when tapped or when it comes back after being paused.
 */
public class TransparentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only in onPause and never cleared, so the first onResume after onCreate keeps the screen
     * open and any later one finishes it.
     */
    private boolean isPaused = false;

    private int applyLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.activity_empty;
    }

    private void bindClickListener() {
        findViewById(R.id.content_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(applyLayout());
        bindClickListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            finish();
        }
    }
}
