/*
 * Game activity that connects the cocos2d-x host activity to the BDGameSDK lifecycle. It forwards
 * resume and pause to the SDK and asks for announcements and update info on create. After a delay
 * it logs the player in and installs an anti-addiction listener. Back presses start the SDK exit
 * flow, whose callback closes the float view and ends the process through exitApp. A successful
 * login stores the SDK login uid in the static uid field. An anti-addiction response shows a
 * force-close dialog whose button destroys SDK resources and exits the same way.
 */
package com.solmero.baiduosdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.widget.AppForceCloseDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class GameActivity extends AppActivity {




    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback reaches the SDK only after the superclass has run.
        BDGameSDK.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        BDGameSDK.onPause(this);

    }

    /**
     * 通过反射设置类的静态属性
     */
    private void setStaticField(Class cls, String fieldName, Object value) {
        try {
            // getDeclaredField finds only fields declared on cls itself, not inherited ones; for a
            // static field, set ignores its object argument, so passing cls works.
            Field field = cls.getDeclaredField(fieldName);
            // setAccessible allows a private or otherwise inaccessible field to be written.
            field.setAccessible(true);
            field.set(cls, value);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //游戏启动 调公告接口
        BDGameSDK.getAnnouncementInfo(this);
        BDGameSDK.queryGameUpdateInfo(this);

        //通过反射将当前Activity写入BDGameSDK的静态字段b
        setStaticField(BDGameSDK.class, "b", this);

        //延时1.5秒后登录并设置防沉迷监听
        ThreadUtil.runOnUI(new Runnable() {
            @Override
            public void run() {
                // login is called before the anti-addiction listener is registered, both inside
                // the same posted task.
                GameActivity.this.login();//百度游戏登陆

                GameActivity.this.AntiAddiction();
            }
        }, 1500);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's DOWN event starts exit; the matching UP event and every other key go
        // to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            // The DOWN event is not passed to super, so the activity's own key handling never
            // receives it.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 退出app
     */
    public void exitApp() {
        queryAntiAddiction();//退出时查询当前防沉迷信息

        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // On Lollipop and later, every task of the app is finished and removed from recents before
        // the process is killed; older versions go straight to System.exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            for (ActivityManager.AppTask appTask : appTaskList) {
                appTask.finishAndRemoveTask();
            }
        }
        // System.exit(0) ends the process whatever activities remain, so no code after exitApp
        // runs.
        System.exit(0);
    }


    /**
     * 退出游戏
     */
    public void exit() {

        // The SDK decides whether the game exits; in this code, only its onGameExit callback
        // closes the float view and calls exitApp.
        BDGameSDK.gameExit(this, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                BDGameSDK.closeFloatView(GameActivity.this);
                GameActivity.this.exitApp();
            }
        });
    }

    //单机模式登陆 没有游戏帐号
    private void loginLocal() {
        // Handles results the same way as login, except that a successful authentication query
        // also shows and logs the uid before storing it.
        Log.d("mob_baiduosdk", "loginLocal");
        BDGameSDK.loginLocal(new IResponse<Void>() {
            public void onResponse(int resultCode, String msg, Void extraData) {
                Log.d("login", "this resultCode is " + resultCode);
                String hint = "";
                switch (resultCode) {
                    case 0:
                        hint = "登录成功";
                        Toast.makeText(GameActivity.this, hint, Toast.LENGTH_SHORT).show();
                        // 用户登录接口查询返回
                        BDGameSDK.queryLoginUserAuthenticateState(getApplicationContext(),
                                new IResponse<Integer>() {
                                    @Override
                                    public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                                        Toast.makeText(GameActivity.this, BDGameSDK.getLoginUid(), Toast.LENGTH_LONG).show();
                                        Log.d("login", BDGameSDK.getLoginUid());
                                        Log.i("LoginUserAuth", "resultCode" + resultCode + "==" + extraData);
                                        Log.i("login", "login sucess");
                                        // uid is set only inside the authenticate-state callback,
                                        // whatever resultCode that callback reports, so it stays
                                        // empty until the query answers.
                                        uid = BDGameSDK.getLoginUid();
                                    }
                                });
                        break;
                    case -20:
                        hint = "取消登录";
                        Toast.makeText(GameActivity.this, hint, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        hint = "登录失败:" + msg;
                        Toast.makeText(GameActivity.this, hint, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * A static field shared by all instances: it starts as an empty string and holds the SDK login
     * uid once a login has completed.
     */
    static String uid = "";
    private void login() {
        BDGameSDK.login(new IResponse<Void>() {
            public void onResponse(int resultCode, String msg, Void extraData) {
                Log.d("login", "this resultCode is " + resultCode);
                String hint = "";
                // resultCode 0 means success and -20 means cancellation; any other code shows the
                // SDK's msg as the failure text.
                switch (resultCode) {
                    case 0:
                        hint = "登录成功";
                        Toast.makeText(GameActivity.this, hint, Toast.LENGTH_SHORT).show();
                        // 用户登录接口查询返回
                        BDGameSDK.queryLoginUserAuthenticateState(getApplicationContext(),
                                new IResponse<Integer>() {
                                    @Override
                                    public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                                        Log.i("LoginUserAuth", "resultCode" + resultCode + "==" + extraData);
                                        Log.i("login", "login sucess");
                                        uid = BDGameSDK.getLoginUid();
                                    }
                                });
                        break;
                    case -20:
                        hint = "取消登录";
                        Toast.makeText(GameActivity.this, hint, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        hint = "登录失败:" + msg;
                        Toast.makeText(GameActivity.this, hint, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    public void AntiAddiction() {
        // Every response from this listener opens the force-close dialog, whatever its code,
        // message or value.
        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
            @Override
            public void onResponse(int i, String s, Long aLong) {
                forceCloseDialog(GameActivity.this);
            }
        });
    }


    public void queryAntiAddiction() {
        // The callback only logs the returned code, message and time value.
        BDGameSDK.queryAntiAddiction(this, new IResponse<Long>() {
            @Override
            public void onResponse(int i, String s, Long aLong) {
                Log.d("mob_baiduosdk", "queryAntiAddiction:i=" + i + "|s=" + s + "time=" + aLong);
            }
        });
    }

    public void forceCloseDialog(final Activity activity) {
        // Any exception while building or showing the dialog is caught and printed, so no dialog
        // appears and the game keeps running.
        try {
            AppForceCloseDialog mAppForceClose = new AppForceCloseDialog(activity);
            mAppForceClose.setButtonA(new View.OnClickListener() {
                public final void onClick(View v) {
                    //销毁sdk资源并关闭浮标后强制退出应用
                    BDGameSDK.destroy();

                    BDGameSDK.closeFloatView(activity);

                    // exitApp runs on this GameActivity, not on the activity passed in, so its
                    // task cleanup uses this activity's application context.
                    GameActivity.this.exitApp();
                }
            });
            mAppForceClose.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
