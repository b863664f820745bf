/*
 * Checks that AliPayActivity turns the intent it starts with into one result broadcast and then
 * finishes. returnUrl builds a VIEW intent like the one a browser sends, so the manifest's intent
 * filter picks the target. assertResult creates the activity, takes the latest broadcast the
 * application sent, and compares its action, package and status extra with the expected d value.
 */
package com.baidu.platformsdk.pay.channel.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.platformsdk.pay.f.d;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AliPayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The return URL opened as the browser opens it, reaching the activity through the manifest. */
    private Intent returnUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns null when no manifest filter matches the scheme. This line then
        // throws, so the test fails before the activity is built.
        return intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private void assertResult(d status, Intent intent) {
        AliPayActivity activity = Robolectric.buildActivity(AliPayActivity.class, intent).create().get();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, because earlier calls in the same test leave their
        // broadcasts in the list.
        Intent result = sent.get(sent.size() - 1);
        assertEquals(AliPayActivity.ALI_PAY_RESULT_ACTION, result.getAction());
        assertEquals(app.getPackageName(), result.getPackage());
        assertEquals(status, result.getSerializableExtra(AliPayActivity.ALI_PAY_RESULT_STATUS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnIsBroadcastAsPayStatus() {
        assertResult(d.success, returnUrl("bdgamealipay://pay?is_success=T"));
        assertResult(d.fail, returnUrl("bdgamealipay://pay?is_success=F"));
        assertResult(d.cancel, returnUrl("bdgamealipay://pay?is_success=N"));
        // A VIEW intent with no data is expected to report cancel. A MAIN intent with no return
        // URL is expected to report submit.
        assertResult(d.cancel, new Intent(Intent.ACTION_VIEW));
        assertResult(d.submit, new Intent(Intent.ACTION_MAIN));
    }
}
