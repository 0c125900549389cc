/*
 * Starts the agreement page with a url and a title extra. It then checks that the first child of
 * the content frame is a WebView that loaded that URL, and that the activity shows the given
 * title.
 */
package com.zenrotor.gamesdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuoPrivateWebViewTest {

    @Test
    public void loadsUrlUnderTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoPrivateWebView.class)
                .putExtra("url", "https://api.sdk.example/cfloat/test/user1")
                .putExtra("title", "示例游戏许可及服务协议");
        HuoPrivateWebView page = Robolectric.buildActivity(HuoPrivateWebView.class, intent).setup().get();

        // setContentView places the WebView as the first child of the android.R.id.content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://api.sdk.example/cfloat/test/user1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("示例游戏许可及服务协议", page.getTitle().toString());
    }
}
