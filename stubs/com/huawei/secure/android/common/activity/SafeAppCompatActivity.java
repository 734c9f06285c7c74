/*
 * Stand-in for the secure-Android SDK's SafeAppCompatActivity: a plain AndroidX AppCompatActivity.
 */
package com.huawei.secure.android.common.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base of the app's screens.
 */
public class SafeAppCompatActivity extends AppCompatActivity {
}
