/*
 * Shows the page at the intent's "url" extra in a WebView with JavaScript on, and exposes a
 * CommentInterface to the page's script under the name "CommentInterface". The interface is given
 * the url's newsid query parameter. The script calls back through that interface, which posts
 * messages to handler. Handler then opens login or PersonalInfo, shows or hides the publish
 * button, or sets whether Back is routed to the page. Tapping publish and returning from request
 * 800 both call back into the same interface.
 */
package web.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import fourFragment.activity.PersonalInfo;

import https.InterNetController;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.SPUtils;

import web.js.CommentInterface;

/**
 * 网页：显示 extra url，页面通过 CommentInterface 调用本页（新闻页的 url 带 newsid）
 */
@ContentView(R.layout.web_page)
public class WebPage extends BaseActivity {
    @ViewInject(R.id.web_page_webview)
    private WebView webView;
    @ViewInject(R.id.web_page_publish)
    private TextView web_page_publish;
    private CommentInterface commentInterface;
    //    按返回键时调用页面的 goBack()
    private boolean bindBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Uri.parse needs a non-null url, so a missing extra throws here. A url without a newsid
        // parameter passes null to the interface.
        commentInterface = new CommentInterface(this, handler, webView, Uri.parse(url).getQueryParameter("newsid"));
        webView.addJavascriptInterface(commentInterface, "CommentInterface");
        web_page_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentInterface.publish();
            }
        });
        // The raw extra is only used for its newsid; the address actually loaded is the one
        // InterNetController.toServer builds from it.
        webView.loadUrl(InterNetController.toServer(url));
    }

    /**
     * A Handler built with no arguments uses the looper of the thread creating this activity,
     * which is the main thread, so the view changes below run on the UI thread. A what value not
     * listed is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CommentInterface.LOGIN:
                    login(WebPage.this);
                    break;
                case CommentInterface.PERSONAL_PAGE:
                    startActivity(new Intent(WebPage.this, PersonalInfo.class));
                    break;
                case CommentInterface.SHOWBTN:
                    // SHOWBTN and BINDBACK carry a Boolean in msg.obj; a null there fails on
                    // unboxing.
                    web_page_publish.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                    break;
                case CommentInterface.BINDBACK:
                    bindBack = (Boolean) msg.obj;
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored USER_ID reaches the page only for request code 800 and only when hasLoad()
        // holds. If no id is stored, the page receives the empty string.
        if (requestCode == 800 && hasLoad()) {
            commentInterface.loginSuccess(SPUtils.getSharedPreferences().getString("USER_ID", ""));
        }
    }

    @Override
    public void onBackPressed() {
        // While the page has set bindBack to true, Back never finishes this activity here; the
        // page's goBack() decides what happens.
        if (bindBack) {
            commentInterface.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
