/*
 * Stand-in for the secure-Android SDK's SafeService: a plain framework Service.
 */
package com.huawei.secure.android.common.activity;

import android.app.Service;

/**
 * Service base; subclasses implement onBind and onStartCommand.
 */
public abstract class SafeService extends Service {
}
