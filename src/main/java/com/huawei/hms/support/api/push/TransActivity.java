/*
 * Displays a layout, adds a window flag, passes itself and its launching intent to i.a, then
 * finishes within onCreate itself.
 */
package com.huawei.hms.support.api.push;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.push.i;

import unnamed.PushLayoutRes;

public class TransActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(PushLayoutRes.hwpush_trans_activity);
        getWindow().addFlags(0x4000000);
        i.a(this, getIntent());
        finish();
    }

}
