/*
 * Receives push-service callbacks and forwards them to the app over the EventBus. A received
 * message is logged and passed to the superclass. Its data JSON is then parsed into a PushEntity,
 * which is posted only when it comes from another account, is addressed to the signed-in account
 * and has type 1. New push tokens are posted as sticky PushTokenEvents, so a subscriber that
 * registers later still receives the latest token.
 */
package com.huawei.poem.message.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.poem.common.entity.PushTokenEvent;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.message.entity.PushEntity;

import org.greenrobot.eventbus.EventBus;

import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.SdkComponents;

public class MessageService extends HmsMessageService {

    private void dispatchPushMessage(RemoteMessage msg) {
        PushEntity entity = JsonUtils.fromJson(msg.getData(), PushEntity.class);

        // 判断推送消息不为空
        AccountEntity accontEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();
        // Needs a stored account id; without one nothing is posted, and a message whose JSON does
        // not parse or carries no data is dropped.
        if (entity != null && entity.getData() != null && !TextUtils.isEmpty(accontEntity.getAcctCd())) {
            // 判断推送人不是自己
            if (!accontEntity.getAcctCd().equals(entity.getData().getAcctCd())) {
                // 判断推送的指定的用户
                if (accontEntity.getAcctCd().equals(entity.getData().getFriendCd())) {
                    // 判断推送的消息类型
                    if (entity.getType() == 1) {
                        // Example: signed in as X, a type 1 push with acctCd Y and friendCd X is
                        // posted, while one with acctCd X or friendCd Z is not.
                        EventBus.getDefault().post(entity);
                    }
                }
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        // 接收消息
        Logger.getInstance().info("HuaweiPushService", "Received message");
        if (msg == null) {
            Logger.getInstance().error("HuaweiPushService", "Received message entity is null!");
            return;
        }
        // 将推送的消息抛出去
        super.onMessageReceived(msg);
        dispatchPushMessage(msg);
    }

    @Override
    public void onNewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Sticky, so the token stays on the bus for subscribers that register after this call; an
        // empty or null token is ignored.
        EventBus.getDefault().postSticky(new PushTokenEvent(token));
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        // Same handling as the one-argument form; the bundle is not read.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        EventBus.getDefault().postSticky(new PushTokenEvent(token));
    }
}
