// Stand-in for the Baidu game SDK's dialog shown when play time runs out: one button, A.
package com.baidu.platformsdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public class AppForceCloseDialog extends Dialog {
    private final Button buttonA;

    public AppForceCloseDialog(Activity activity) {
        super(activity);
        buttonA = new Button(activity);
        buttonA.setText("退出");
        setContentView(buttonA);
    }

    public void setButtonA(View.OnClickListener listener) {
        buttonA.setOnClickListener(listener);
    }
}
