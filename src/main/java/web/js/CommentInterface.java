/*
 * Exposes methods that the page inside a WebView can call, and turns those calls either into
 * Messages for the owning activity's handler or into javascript: URLs loaded back into the same
 * page. Dialogs and page calls are moved onto the UI thread through the Activity, because bridge
 * methods run on the WebView's own thread. Deleting a comment takes two steps: a confirm dialog,
 * and then myHandler loads the page's delete function. The public fields showBtn and bindBack keep
 * the latest state the page reported, and the same value also travels in each Message's obj.
 */
package web.js;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import com.example.xuegengwang.xuegengwang.R;

import utils.MyLogUtils;
import utils.ShowShareDialog;

import view.MyConfirmDialog;

/**
 * 显示分享弹窗
 * 个人信息页面
 * 登录
 * 显示或隐藏发布按钮
 * 开启或关闭按返回键调用web的GoBack()方法
 */
public class CommentInterface {
    private WebView college_news_detail_webView;
    /**
     * Each string is a javascript: URL that runs the named function in the loaded page when passed
     * to loadUrl.
     */
    private String GOBACK = "javascript:goBack()";
    private String PUBLISH = "javascript:publish()";
    private String DELETE_SECOND_COMMENT="javascript:deleteComment()";
    private String DELETE_COMMENT="javascript:deleteAll()";
    private String newsid;
    private Context context;
    private Handler handler;
    /**
     * Public so the owner can read the last value the page reported without waiting for the
     * Message.
     */
    public boolean  showBtn;
    public  boolean bindBack;
    /**
     * what codes for the handler given to the constructor; that handler has to recognise 3 to 6
     * itself.
     */
    public static final int LOGIN=3;
    public static final int PERSONAL_PAGE=4;
    public static final int SHOWBTN=5;
    public static final int BINDBACK=6;
    private static final String TAG = "CommentInterface";
    /**
     * context is cast to Activity in share, loadUrl and the delete methods, so a context that is
     * not an Activity makes those calls throw ClassCastException.
     */
    public CommentInterface(Context context, Handler handler, WebView college_news_detail_webView, String newsid) {
        this.handler=handler;
        this.newsid=newsid;
        this.context=context;
        this.college_news_detail_webView=college_news_detail_webView;
    }

    /**
     * 显示分享弹窗
     */
    @JavascriptInterface
    public void share(){
        MyLogUtils.e(TAG,"显示分享弹窗");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // newsid from the constructor is handed to the dialog unchanged on every share.
                ShowShareDialog showShareDialog=new ShowShareDialog(context, R.style.centerDialog,newsid);
                showShareDialog.show();
            }
        });
    }

    /**
     * @param userid 用户id
     */
    @JavascriptInterface
    public void information(String userid){
        MyLogUtils.e(TAG,"个人信息页面");
        Message msg=new Message();
        msg.what=PERSONAL_PAGE;
        // userid is passed on exactly as the page sent it, null included.
        msg.obj=userid;
        handler.sendMessage(msg);

    }

    /**
     * 登录 android截取到指令后进行登录操作
     */
    @JavascriptInterface
    public void logIn(){
        MyLogUtils.e(TAG,"登录");
        Message msg=new Message();
        msg.what=LOGIN;
        handler.sendMessage(msg);

    }

    /**
     * 登录成功后调用此方法参数为用户id
     * @param  user_id
     */
    @JavascriptInterface
    public void loginSuccess(String user_id){
        // With user_id "42" the page receives javascript:loginSuccess(42); with a non-numeric id
        // the argument becomes a quoted string literal.
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("javascript:loginSuccess(");
        stringBuffer.append(toJsArgument(user_id));
        stringBuffer.append(")");
        MyLogUtils.e(TAG,"登录成功"+stringBuffer.toString());
        loadUrl(stringBuffer.toString());
    }

    /**
     * Bridge methods run on the WebView's JavaScript thread; the page is called from the UI thread.
     */
    private void loadUrl(final String url) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                college_news_detail_webView.loadUrl(url);
            }
        });
    }

    private static String toJsArgument(String value) {
        // Only strings made up entirely of digits go through unquoted; the empty string does not
        // match because the pattern needs at least one digit.
        if (value != null && value.matches("\\d+")) {
            return value;
        }
        // JSONObject.quote escapes quotes, backslashes and control characters, so the text stays a
        // single string literal inside the generated script; null is sent as an empty string
        // literal.
        return JSONObject.quote(value == null ? "" : value);
    }

    /**
     * 登录失败后调用此方法参数为登录失败原由（暂时没用）
     * @param  id
     */
    @JavascriptInterface
    public void loginFailure(String id){

    }

    /**
     * 登录失败后调用此方法（暂时没用）
     */
    @JavascriptInterface
    public void loginFailure(){

    }
    /**
     * web页面回调此方法表示发布按钮显示
     */
    @JavascriptInterface
    public void showBtn(){
        // The field is set before the Message is built, so the owner sees the new value even
        // before the Message is handled.
        showBtn=true;
        MyLogUtils.e(TAG,"显示发布按钮");
        Message msg=new Message();
        msg.obj=showBtn;
        msg.what=SHOWBTN;
        handler.sendMessage(msg);

    }

    /**
     * 回调此方法表示按返回键调用web的goBack()方法
     */
    @JavascriptInterface
    public void bindBack(){
        // bindBack and unBindBack share the BINDBACK code, so the receiver tells them apart only
        // by the Boolean in obj.
        bindBack=true;
        MyLogUtils.e(TAG,"按返回时调用web的GoBack()");
        Message msg=new Message();
        msg.obj=bindBack;
        msg.what=BINDBACK;
        handler.sendMessage(msg);
    }

    /**
     * 回调此方法表明按返回键时不需要调用goback方法
     */
    @JavascriptInterface
    public void unBindBack(){
        bindBack=false;
        MyLogUtils.e(TAG,"按返回时不需要调用goback方法");
        Message msg=new Message();
        msg.obj=bindBack;
        msg.what=BINDBACK;
        handler.sendMessage(msg);
    }
    /**
     * 回调此方法表示发布按钮隐藏
     */
    @JavascriptInterface
    public void hiddenBtn(){
        showBtn=false;
        MyLogUtils.e(TAG,"隐藏发布按钮");
        Message msg=new Message();
        msg.obj=showBtn;
        msg.what=SHOWBTN;
        handler.sendMessage(msg);
    }

    /**
     * 按钮行为
     */
    @JavascriptInterface
    public void publish (){
        // A call from the page schedules the page's own publish() on the UI thread instead of
        // running it directly on the bridge thread.
        loadUrl(PUBLISH);
    }

    /**
     * 按钮行为
     */
    @JavascriptInterface
    public void goBack(){
        loadUrl(GOBACK);
    }

    /**
     * Codes for myHandler only, kept separate from the what codes sent to the owner's handler.
     */
    private final int delete_comment=0;
    private final int delete_second_comment=1;
    @JavascriptInterface
    public void deleteAll(){
        MyLogUtils.e(TAG,"删除一级评论");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyConfirmDialog myConfirmDialog=new MyConfirmDialog(context,"确认删除该条评论?");
                myConfirmDialog.setConfirmListener(new MyConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        Message message=new Message();
                        message.what=delete_comment;
                        myHandler.sendMessage(message);
                    }
                });
                myConfirmDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void deleteComment(){
        MyLogUtils.e(TAG,"删除二级评论");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyConfirmDialog myConfirmDialog=new MyConfirmDialog(context,"确认删除该条评论?");
                myConfirmDialog.setConfirmListener(new MyConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        Message message=new Message();
                        message.what=delete_second_comment;
                        myHandler.sendMessage(message);
                    }
                });
                myConfirmDialog.show();
            }
        });
    }

    /**
     * Created with no Looper, so it is bound to the thread that constructs this object, and its
     * loadUrl calls run there; the object therefore has to be built on the UI thread.
     */
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case delete_comment:
                    college_news_detail_webView.loadUrl(DELETE_COMMENT);
                    break;
                case delete_second_comment:
                    college_news_detail_webView.loadUrl(DELETE_SECOND_COMMENT);
                    break;
            }
        }
    };
}
