/*
 * Receives the intent WeChat sends back to the app, passes it to the WeChat SDK, and is called
 * back through onReq or onResp. For a login (auth) response it hands the result code, state and
 * error fields to the login screen twice: once as a broadcast limited to this app and once by
 * starting LoginActivity directly. The activity finishes itself after any response.
 */
package com.velsabex.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsabex.android.ui.user.LoginActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "WXEntryActivity onCreate");

        // 初始化微信API
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Errors from handleIntent are only logged; since finish is called only from onResp, the
        // activity stays open if no response callback arrives.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Log.e(TAG, "handleIntent error", e);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "onReq: " + req);
        // 微信发送请求时会调用此方法
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp: " + resp);
        // 处理微信发送的响应
        if (resp != null) {
            // Error fields are logged for every non-null response, whatever its type.
            Log.i(TAG, "授权结果 - errCode: " + resp.errCode
                    + ", errStr: " + resp.errStr);
            // Only auth responses are relayed; any other response type goes straight to finish.
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // 授权code属于敏感信息，日志中不输出其内容
                Log.i(TAG, "授权code: " + (authResp.code != null ? "<已获取>" : "null")
                        + ", state: " + authResp.state);

                // 发送广播通知登录页面
                Intent intent = new Intent();
                intent.setAction("com.velsabex.android.WX_LOGIN_RESULT");
                // setPackage keeps the broadcast to receivers inside this app.
                intent.setPackage(getPackageName());
                intent.putExtra("errCode", resp.errCode);
                intent.putExtra("errStr", resp.errStr);
                // The code can be null, as the log line above allows, so receivers must check it
                // before use.
                intent.putExtra("code", authResp.code);
                intent.putExtra("state", authResp.state);
                Log.i(TAG, "发送微信登录广播...");
                sendBroadcast(intent);
                Log.i(TAG, "微信登录广播已发送");

                // 直接启动LoginActivity并传递结果
                Intent loginIntent = new Intent(this,
                        LoginActivity.class);
                loginIntent.putExtra("wx_login_code", authResp.code);
                loginIntent.putExtra("wx_login_state", authResp.state);
                loginIntent.putExtra("wx_login_err_code", resp.errCode);
                loginIntent.putExtra("wx_login_err_str", resp.errStr);
                // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task, closing
                // activities above it and delivering these extras through onNewIntent.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Log.i(TAG, "启动LoginActivity并传递微信登录结果...");
                startActivity(loginIntent);
            }
        }
        // Also reached for null and non-auth responses.
        finish();
    }
}
