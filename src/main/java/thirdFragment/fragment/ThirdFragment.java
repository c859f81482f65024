/*
 * Shows the news list as a web page and lets that page open native screens. The page calls into a
 * CommentInterface object built around this fragment's Handler. Messages reaching the Handler open
 * either a WebPage activity for the page currently loaded or the PersonalInfo screen.
 */
package thirdFragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseFragment;

import fourFragment.activity.PersonalInfo;

import https.InterNetController;

import thirdFragment.js.CommentInterface;

import web.activity.WebPage;

/**
 * 资讯：网页显示新闻列表，页面通过 CommentInterface 调用本页
 */
public class ThirdFragment extends BaseFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.third_fragment, container, false);
        // JavaScript must be on for the page to reach the CommentInterface bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new CommentInterface(handler), "CommentInterface");
        webView.loadUrl(InterNetController.toServer("http://app-server.example/jinzhao/page/news_list.html?os=Android"));
        return webView;
    }

    /**
     * Built when the fragment is constructed, so it exists before onCreateView hands it to the
     * bridge. It runs messages on the Looper of the thread that created it, not on the thread that
     * sent them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than 0 and 2 are ignored.
            switch (msg.what) {
                //    评论：在网页页面打开当前显示的新闻
                case 0:
                    // getUrl gives the address shown when the message arrives, which can differ
                    // from the list page after in-page navigation.
                    startActivity(new Intent(getMyActivity(), WebPage.class).putExtra("url", webView.getUrl()));
                    break;
                case 2:
                    startActivity(new Intent(getMyActivity(), PersonalInfo.class));
                    break;
            }
        }
    };
}
