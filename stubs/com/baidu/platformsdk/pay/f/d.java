// Stand-in for the Baidu game SDK's payment result status.
package com.baidu.platformsdk.pay.f;

public enum d {
    submit, success, fail, cancel
}
