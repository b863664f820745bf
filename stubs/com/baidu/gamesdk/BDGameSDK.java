// Stand-in for the Baidu game SDK: sign-in, play-time limits and payment are not rebuilt.
// login answers at once with loginCode and loginMessage (0: signed in as loginUid; -20: cancelled);
// the anti-addiction listener is kept in antiAddictionListener, to be fired when play time runs out;
// gameExit confirms at once; the rest do nothing.
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

public class BDGameSDK {
    private static Activity b;

    public static int loginCode = 0;
    public static String loginMessage = "";
    public static String loginUid = "1";
    public static IResponse<Long> antiAddictionListener;

    public static void login(IResponse<Void> response) {
        response.onResponse(loginCode, loginMessage, null);
    }

    public static void loginLocal(IResponse<Void> response) {
        login(response);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
        response.onResponse(0, "", 0);
    }

    public static void setAntiAddictionListener(IResponse<Long> listener) {
        antiAddictionListener = listener;
    }

    public static void queryAntiAddiction(Activity activity, IResponse<Long> response) {
        response.onResponse(0, "", 0L);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void queryGameUpdateInfo(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }

    public static void destroy() {
    }
}
