/*
 * Reads an OAID by reflection from a system ID provider class and passes any non-empty value to
 * the config listener, tagged "oaid". When the value is empty, it reports a message through the
 * base class instead. Binder callbacks are ignored here.
 */
package com.huawei.hms.analytics;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hms.analytics.core.log.HiLog;

/**
 * get oaid from mi system
 */
public final class OaidCollector extends BaseCollector {


    public OaidCollector(Context context, IdCollectorManager.ConfigListener configListener) {
        super(context, configListener);
    }

    @Override
    public final void onBinderConnected(IBinder iBinder) {
    }

    /**
     * reflect to get miui oaid
     */
    private String readOaid() {
        try {
            // Any failure here falls through to the catch and yields "". That covers a missing
            // class, instantiation, method lookup or invocation, and the cast below.
            Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            Object miOaidObj = clazz.newInstance();
            Object invoke =
                    clazz.getMethod("getOAID", new Class[]{Context.class}).invoke(miOaidObj, this.context);
            // Null becomes "", so collect only needs one emptiness check.
            if (invoke == null) {
                return "";
            } else {
                return (String) invoke;
            }

        } catch (Exception e) {
            HiLog.w("miOaid", "invoke Exception");
        }
        return "";
    }

    @Override
    public final void collect() {
        String oaid = readOaid();

        if (!TextUtils.isEmpty(oaid)) {
            // The key argument is empty, and returning here skips the fallback report.
            configListener.onIdReady(oaid, "", "oaid");
            return;
        }
        super.report("id is empty, begin get gaid");
    }

    @Override
    public final void report(String oaid) {
        super.report(oaid);
    }

}
