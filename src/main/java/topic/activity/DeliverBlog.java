/*
 * Screen for publishing a new topic with text up to 255 characters and up to nine pictures.
 * Pictures come from a photo picker or the camera. Each newly picked picture adds one to
 * hasUploadCount, and the adapter's upload and failure callbacks take one off. Publishing is
 * allowed only when that count is zero. commitContent sends the text, the optional college and
 * topic ids, and the comma-joined remote picture URLs. The handler closes the screen with result
 * 999 once err_code is "0", and hasDeliver blocks a second publish while a request is pending.
 */
package topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import topic.adapter.DeliverCommentGridViewAdapter;
import topic.bean.DeliverCommentPictureBean;

import utils.BitmapUtils;
import utils.KeyBoard;
import utils.MyLogUtils;
import utils.ToastUtils;

import view.MyGridView;

/**
 * 发表新话题
 */

@ContentView(R.layout.deliver_blog)
public class DeliverBlog extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.deliver_comment_content)
    private EditText deliver_comment_content;

    @ViewInject(R.id.deliver_comment_number)
    private TextView deliver_comment_number;

    @ViewInject(R.id.deliver_comment_gridView)
    private MyGridView deliver_comment_gridView;

    @ViewInject(R.id.deliver_comment_finish)
    private TextView deliver_comment_finish;

    @ViewInject(R.id.deliver_comment_picture)
    private ImageView deliver_comment_picture;

    //    选择好的图片路径集合
    private ArrayList<DeliverCommentPictureBean> photoPaths = new ArrayList<>();

    /**
     * Kept parallel to photoPaths: same length and order, with the i-th path belonging to the i-th
     * bean. Deletion and refreshAdapter both depend on this pairing.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    //    用于处理拍照逻辑
    private ImageCaptureManager captureManager;

    //    判断图片是否已全部上传,0代表上传成功，正数代表还有几张没有上传
    private int hasUploadCount;

    /**
     * Used to start the picker. A camera capture result is handled under request code 1.
     */
    private final int REQUEST_CAMERA_CODE = 0;

    private final int REQUEST_PREVIEW_CODE = 2;

    //    输入的内容
    private String content;
    //    图片适配器
    private DeliverCommentGridViewAdapter deliverCommentGridViewAdapter;

    private String collegeid;

    private String topicid;

    private static final String TAG = "DeliverBlog";

    /**
     * Set right after commitContent and cleared by either reply code, so repeat taps during a
     * request are ignored and a failed publish can be retried.
     */
    private boolean hasDeliver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent; an empty or null id is then left out of the request.
        collegeid = getIntent().getStringExtra("id");
        topicid = getIntent().getStringExtra("topicid");
        initView();
        KeyBoard.showKeyBoard();
    }

    private void initView() {
        findViewById(R.id.deliver_comment_back).setOnClickListener(this);
        deliver_comment_picture.setOnClickListener(this);
        deliver_comment_finish.setOnClickListener(this);
        deliver_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over 255 characters, the last accepted text is restored with the cursor at its
                // end. For example, pasting 10 characters into 250 gives 260, which reverts to
                // 250. If the first edit already overflows, content is still null, so "" is
                // restored. The setText call re-enters this method with an accepted length.
                if (s.length() > 255) {
                    if (content == null) {
                        content = "";
                    }
                    deliver_comment_content.setText(content);
                    deliver_comment_content.setSelection(content.length());
                    ToastUtils.shortToast("输入字数已达上限");
                } else {
                    content = s.toString();
                }
                // The counter shows the accepted length, not the length that was attempted.
                deliver_comment_number.setText(content.length() + "");
            }
        });
        deliverCommentGridViewAdapter = new DeliverCommentGridViewAdapter(DeliverBlog.this, photoPaths, new DeliverCommentGridViewAdapter.DeleteListener() {
            @Override
            public void deleteListener(int i) {
                // Deletion is refused while uploads are pending, because the upload callback finds
                // its picture by index and removing an item would shift those indexes.
                if (hasUploadCount <= 0) {
                    photoPaths.remove(i);
                    selectedPaths.remove(i);
                    deliverCommentGridViewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast("图片未上传完");
                }
            }
        }, new DeliverCommentGridViewAdapter.HasUpLoad() {
            @Override
            public void hasUpLoad(int i, boolean isSuccess, String url) {
                // A negative index updates no picture, but the pending count still drops by one,
                // whatever isSuccess is.
                if (i >= 0) {
                    photoPaths.get(i).setHasUpLoad(true);
                    photoPaths.get(i).setRemoteUrl(url);
                }
                hasUploadCount--;
            }
        }, new DeliverCommentGridViewAdapter.LoadImaFail() {
            @Override
            public void loadImaFail() {
                // A failed load also counts as finished, so it cannot block publishing.
                hasUploadCount--;
            }
        });
        deliver_comment_gridView.setHorizontalSpacing(0);
        deliver_comment_gridView.setVerticalSpacing(5);
        deliver_comment_gridView.setAdapter(deliverCommentGridViewAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deliver_comment_back://返回
                finish();
                break;
            case R.id.deliver_comment_finish://完成，发表
                MyLogUtils.e(TAG, "photoPaths.size = " + photoPaths.size() + "::::::::hasUploadCount = " + hasUploadCount);
                // Publishing waits until every counted upload has reported back through the
                // callbacks above.
                if (hasUploadCount == 0) {
                    //上传数据
                    if (!hasDeliver) {
                        // The text is read from the field here rather than from content.
                        commitContent(photoPaths, deliver_comment_content.getText().toString());
                        hasDeliver = true;
                    }
                } else {
                    ToastUtils.shortToast("图片未上传完成");
                }
                break;
            case R.id.deliver_comment_picture://选择图片或者拍照上传
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setSelectModel(SelectModel.MULTI);
                intent.setShowCarema(true); //是否显示拍照
                // The limit of 9 includes the already chosen pictures passed in through
                // setSelectedPaths.
                intent.setMaxTotal(9); //最多选择照片数量
                intent.setSelectedPaths(selectedPaths); //已选中的照片地址， 用于回显选中状态
                startActivityForResult(intent, REQUEST_CAMERA_CODE);

                break;
        }
    }

    /**
     * 拍照或者选择图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // The picker returns the whole selection, which replaces the current list.
                    refreshAdapter(data.getStringArrayListExtra("select_result"));
                    break;
                // A camera photo is added only while fewer than 9 pictures are chosen. It is not
                // added to hasUploadCount.
                case 1:
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        if (selectedPaths.size() < 9) {
                            String path = captureManager.getCurrentPhotoPath();
                            DeliverCommentPictureBean deliverCommentPictureBean = new DeliverCommentPictureBean();
                            deliverCommentPictureBean.setLocalUrl(path);
                            photoPaths.add(deliverCommentPictureBean);
                            selectedPaths.add(path);
                        }
                        deliverCommentGridViewAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_PREVIEW_CODE:
                    refreshAdapter(data.getStringArrayListExtra("preview_result"));
                    break;
            }
        }
    }

    /**
     * 对话框多图选择页面返回时刷新adapter
     */
    private void refreshAdapter(ArrayList<String> paths) {
        // Rebuilds both lists in the order of the returned paths. Old beans are reused for paths
        // already chosen, paths whose file is missing are skipped, and new paths each add one
        // pending upload. For example, old [a, b] with result [b, c] keeps b's bean, creates one
        // for c, raises the count by 1 and drops a.
        ArrayList<String> oldPaths = new ArrayList<>();
        ArrayList<DeliverCommentPictureBean> pictureBeens = new ArrayList<>();
        if (selectedPaths != null) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                oldPaths.add(selectedPaths.get(i));
                // Assumes photoPaths is at least as long as selectedPaths, which the parallel-list
                // rule guarantees.
                pictureBeens.add(photoPaths.get(i));
            }
            selectedPaths.clear();
            photoPaths.clear();
        }
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
//                判断图片是否存在
                if (BitmapUtils.isBitmapExists(paths.get(i))) {
                    MyLogUtils.e(TAG, paths.get(i));
                    DeliverCommentPictureBean bean = new DeliverCommentPictureBean();
                    if (!oldPaths.contains(paths.get(i))) {
                        hasUploadCount++;
                        bean.setHasUpLoad(false);
                    } else {
                        // 已选的图片用原来的那张：上传中的仍在上传，其回复仍找得到它
                        bean = pictureBeens.get(oldPaths.indexOf(paths.get(i)));
                    }
                    bean.setLocalUrl(paths.get(i));
                    selectedPaths.add(paths.get(i));
                    photoPaths.add(bean);
                    deliverCommentGridViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        collegeid = null;
        topicid = null;
    }

    /**
     * 提交发表内容到服务器
     */
    public void commitContent(ArrayList<DeliverCommentPictureBean> paths, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        if (!TextUtils.isEmpty(collegeid)) {
            params.put("collegeid", collegeid);
        }
        if (!TextUtils.isEmpty(topicid)) {
            params.put("topicid", topicid);
        }
        // Joins the remote URLs with commas and trims the trailing one. For example, "u1,u2,"
        // becomes "u1,u2"; with no pictures an empty string is sent.
        String ima = "";
        if (paths != null) {
            if (paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    ima += paths.get(i).getRemoteUrl() + ",";
                }
            }
            if (ima.length() > 0) {
                ima = ima.substring(0, ima.length() - 1);
            }
        }
        params.put("images", ima);
        // Uses request code 0; the reply arrives in handler below.
        new InterNetController(this, "http://school-portal.example/api/app_api/page/publish", handler, params, 0);
    }

    //    网络访问：发表失败时提示原因，可再次发表

    private Handler handler = new ErrorPageHandler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only err_code "0" sets result 999 and closes the screen. Any other code, or a
                // body that fails to parse, leaves the screen open with hasDeliver already
                // cleared.
                case 999:
                    hasDeliver = false;
                    try {
                        if ("0".equals(new JSONObject(String.valueOf(msg.obj)).getString("err_code"))) {
                            setResult(999);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 998 only re-enables publishing.
                case 998:
                    hasDeliver = false;
                    break;
            }
        }
    };
}
