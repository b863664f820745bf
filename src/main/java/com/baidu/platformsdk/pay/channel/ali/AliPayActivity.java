/*
 * Receives the VIEW intent that comes back from an Alipay payment, maps its is_success query value
 * to a status from d, broadcasts that status inside this app's package and then closes itself. A
 * new launch and a reused instance go through the same handling.
 */
package com.baidu.platformsdk.pay.channel.ali;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.platformsdk.pay.f.d;

/**
 * 支付宝SDK处理依赖支付返回的activity
 *
 */
public class AliPayActivity extends Activity {
    public static final String ALI_PAY_RESULT_ACTION = "com.baidu.bdgame.sdk.ali.action";
    public static final String ALI_PAY_RESULT_STATUS = "RESULT_STATUS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent updates getIntent to the newest intent, so later reads do not return the
        // launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    // 根据返回URL中的is_success参数判断支付结果:T为成功,F为失败,其他为未完成
    private void handleIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            // 没有action信息或者action不匹配
            sendResult(d.submit);
            return;
        }

        Uri uri = intent.getData();
        String isSuccess = null;
        if (uri != null) {
            // A missing URI or a missing parameter leaves isSuccess null, which falls through to
            // the cancel branch below.
            isSuccess = uri.getQueryParameter("is_success");
        }

        if("T".equals(isSuccess)) {
            // 返回成功
            sendResult(d.success);
        } else if ("F".equals(isSuccess)) {
            // 返回失败
            sendResult(d.fail);
        } else {
            // 用户未完成即返回
            sendResult(d.cancel);
        }
    }

    private void sendResult(d status) {
        Intent intent = new Intent();
        // Setting the package limits delivery to receivers in this app that listen for
        // ALI_PAY_RESULT_ACTION and read the ALI_PAY_RESULT_STATUS extra.
        intent.setPackage(getPackageName());
        intent.setAction(ALI_PAY_RESULT_ACTION);
        intent.putExtra(ALI_PAY_RESULT_STATUS, status);
        sendBroadcast(intent);

        // sendResult runs on every path, so the activity always finishes after reporting a result.
        finish();
    }
}
