/*
 * Bottom-anchored dialog that loads share data for one news item from the server and lets the user
 * send it to one of five share targets through ShareSDK. onCreate inflates the layout, wires the
 * six clickable rows to onClick, then starts the request, and the handler fills title, content,
 * image and url from the parsed reply. onClick reads those four fields at tap time, builds the
 * matching platform's ShareParams and calls share. A listener toasts the outcome and closes the
 * dialog on completion or cancel.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;

import https.InterNetController;

import java.util.HashMap;

import web.bean.ShareBean;

/**
 * 显示分享对话框
 */
public class ShowShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Used both to inflate the layout and to start the network request.
     */
    private Context context;
    private View view;
    private LinearLayout share_weixin,share_friends,share_qq,share_qzone,share_weibo;
    private TextView share_cancel;
    /**
     * newsid comes from the constructor and is sent with the request; the other four start null
     * and are set only by the handler, when a reply with a non-null news part arrives.
     */
    private String newsid,content,image,url,title;


    /**
     * Each constructor stores context and newsid for later use in onCreate; this one also applies
     * the given theme resource.
     */
    public ShowShareDialog(Context context, int themeResId, String newsid) {
        super(context, themeResId);
        this.context = context;
        this.newsid = newsid;
    }

    /**
     * Uses the default dialog theme.
     */
    public ShowShareDialog(Context context,String newsid) {
        super(context);
        this.context = context;
        this.newsid = newsid;
    }

    /**
     * Lets the caller choose whether the dialog is cancelable and supply a listener for
     * cancellation.
     */
    protected ShowShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener,String newsid) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.newsid = newsid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // applied; the view is kept so initView can find the rows in it.
        view = LayoutInflater.from(context).inflate(R.layout.sharedialog,null);
        setContentView(view);
        // Anchors the window to the bottom-left of the screen instead of the default centre.
        getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // Must run after setContentView, because it looks up the rows inside view.
        initView();
        // Fixed type "news" with this dialog's newsid; the reply arrives later through handler, so
        // the share fields stay unset until then.
        getShareDataFromInterNet("news",newsid);
    }

    /**
     * The casts assume share_cancel is a TextView and the five targets are LinearLayouts in
     * sharedialog, otherwise a ClassCastException is thrown; all six send their clicks to this
     * dialog's onClick.
     */
    private void initView() {
        share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        share_weixin = (LinearLayout) view.findViewById(R.id.share_weixin);
        share_friends = (LinearLayout) view.findViewById(R.id.share_friends);
        share_qq = (LinearLayout) view.findViewById(R.id.share_qq);
        share_qzone = (LinearLayout) view.findViewById(R.id.share_qzone);
        share_weibo = (LinearLayout) view.findViewById(R.id.share_weibo);

        share_cancel.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_friends.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any id other than the six rows falls through with no action.
        switch (v.getId()) {
            case R.id.share_cancel://取消分享
                dismiss();
                break;
            case R.id.share_weixin://微信好友
                // Both WeChat targets share as a web page (SHARE_WEBPAGE), with title, text, image
                // URL and link taken from the fields as they stand at tap time.
                WechatHelper.ShareParams Wechatsp = new Wechat.ShareParams();
                Wechatsp.title = title;
                Wechatsp.text = content;
                Wechatsp.imageUrl = image;
                Wechatsp.url = url;
                Wechatsp.setShareType(Platform.SHARE_WEBPAGE);
                Platform Wechatplatform = ShareSDK.getPlatform(Wechat.NAME);
                Wechatplatform.share(Wechatsp);
                // Success and cancel both toast and close the dialog; an error only toasts and
                // leaves the dialog open for another choice.
                Wechatplatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.shortToast("分享到微信成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.shortToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.shortToast("取消分享");
                        dismiss();
                    }
                });
                break;
            case R.id.share_friends://朋友圈
                // Same setup as the WeChat friends case, but through the WechatMoments platform.
                WechatMoments.ShareParams WechatMomentsp = new WechatMoments.ShareParams();
                WechatMomentsp.title = title;
                WechatMomentsp.text = content;
                WechatMomentsp.imageUrl = image;
                WechatMomentsp.url = url;
                WechatMomentsp.setShareType(Platform.SHARE_WEBPAGE);
                Platform WechatMomentplatform = ShareSDK.getPlatform(WechatMoments.NAME);
                WechatMomentplatform.share(WechatMomentsp);
                WechatMomentplatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.shortToast("分享到朋友圈成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.shortToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.shortToast("取消分享");
                        dismiss();
                    }
                });
                break;
            case R.id.share_qq://QQ好友
                // The QQ parameters carry the link in titleUrl and set no share type.
                QQ.ShareParams QQsp = new QQ.ShareParams();
                QQsp.title = title;
                QQsp.text = content;
                QQsp.imageUrl = image;
                QQsp.titleUrl = url;

                Platform qqplatform = ShareSDK.getPlatform(QQ.NAME);
                qqplatform.share(QQsp);
                qqplatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.shortToast("分享到QQ成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.shortToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.shortToast("取消分享");
                        dismiss();
                    }
                });
                break;
            case R.id.share_qzone://QQ空间
                // As in the QQ case the link goes in titleUrl; here the listener is attached
                // before share is called.
                QZone.ShareParams qqzonesp = new QZone.ShareParams();
                qqzonesp.title = title;
                qqzonesp.text = content;
                qqzonesp.imageUrl = image;
                qqzonesp.titleUrl = url;

                Platform qqzoneplatform = ShareSDK.getPlatform(QZone.NAME);
                qqzoneplatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.shortToast("分享到QQ空间成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.shortToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.shortToast("取消分享");
                        dismiss();
                    }
                });
                qqzoneplatform.share(qqzonesp);
                break;
            case R.id.share_weibo://新浪微博
                // Weibo parameters are set through setters, and the image field is passed as an
                // image path rather than as an image URL.
                SinaWeibo.ShareParams SinaWeibosp = new SinaWeibo.ShareParams();
                SinaWeibosp.setText(content);
                SinaWeibosp.setImagePath(image);
                SinaWeibosp.setUrl(url);
                SinaWeibosp.setTitle(title);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Attached before share, with the same toast-and-dismiss behaviour as the other
                // targets.
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.shortToast("分享到微博成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.shortToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.shortToast("取消分享");
                        dismiss();
                    }
                });
                weibo.share(SinaWeibosp);
                break;
        }
    }

    /**
     * Puts the keys type and newsid into the map and hands it, this dialog's handler and 0 to
     * InterNetController; nothing is returned here, and the result is read in handler.
     */
    private void getShareDataFromInterNet(String type, String newsid) {

        HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("type",type);
        hashMap.put("newsid",newsid);
        new InterNetController(context, "http://edu-portal.example/api/app_api/page/share",handler,hashMap,0);
    }
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog, and its field writes happen on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 999 is handled; msg.obj must be the JSON body as a String, and any
            // other type throws ClassCastException.
            switch (msg.what){
                case 999:
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, which the null check below covers;
                    // malformed JSON throws JsonSyntaxException instead.
                    ShareBean shareBean = gson.fromJson((String)msg.obj,ShareBean.class);

                    if (shareBean != null){
                        ShareBean.NewsParamBean newsParam= shareBean.getNewsParam();
                        // If the reply has no news part, the four share fields keep their previous
                        // values.
                        if (newsParam != null){
                            content = newsParam.getContent();
                            image = newsParam.getImage();
                            title = newsParam.getTitle();
                            url = newsParam.getUrl();
                        }
                    }
                    break;
            }
        }
    };
}
