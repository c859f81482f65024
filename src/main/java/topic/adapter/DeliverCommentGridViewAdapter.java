/*
 * Binds the pictures picked for a post to grid cells and uploads each new one. Outside
 * measurement, getView decodes the item's local file at 180 by 180. When the item is neither
 * marked uploaded nor named, it also takes a remote name, saves the bitmap under it and uploads
 * that file. A per-call handler receives the decoded bitmap (what 3), upload progress (996) and
 * the server reply (999). A 180-pixel cover over the cell shrinks with progress, and the cancel
 * button stays hidden until the item counts as uploaded or a reply arrives. The owner supplies the
 * list and learns of deletes, failed decodes and finished uploads through callbacks.
 */
package topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.xuegengwang.xuegengwang.R;

import https.UpLoadFileController;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import topic.bean.DeliverCommentPictureBean;

import utils.BitmapUtils;
import utils.MyLogUtils;

import view.MyGridView;

public class DeliverCommentGridViewAdapter extends BaseAdapter {
    private static final String TAG = "DeliverCommentGridViewA";
    private final LoadImaFail loadImaFail;
    private Context context;
    private HasUpLoad hasUpLoad;

    /**
     * This is the caller's list object itself, not a copy, so getCount reads its current size and
     * the owner's changes show after notifyDataSetChanged.
     */
    private ArrayList<DeliverCommentPictureBean> arrayList;
    private DeleteListener deleteListener;

    public DeliverCommentGridViewAdapter(Context context, ArrayList<DeliverCommentPictureBean> paths, DeleteListener deleteListener, HasUpLoad hasUpLoad, LoadImaFail loadImaFail) {
        this.context = context;
        arrayList = paths;
        this.deleteListener = deleteListener;
        this.hasUpLoad = hasUpLoad;
        this.loadImaFail = loadImaFail;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BitmapUtils bitmapUtils = new BitmapUtils();
        MyHolder myHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.deliver_blog_grid_item, null);
            myHolder = new MyHolder();
            myHolder.content = (ImageView) convertView.findViewById(R.id.deliver_comment_grid_item_content);
            myHolder.cancel = (ImageView) convertView.findViewById(R.id.deliver_comment_grid_item_cancel);
            myHolder.deliver_comment_grid_item_cover = convertView.findViewById(R.id.deliver_comment_grid_item_cover);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        /**
         * 仅在非测量过程中加载并上传图片
         */
        if (!((MyGridView) parent).isOnMeasure) {
            // Every bind hides cancel and resets the cover to its full 180-pixel height; the
            // handler cases below reveal cancel and shrink the cover.
            myHolder.cancel.setVisibility(View.GONE);
            myHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this view was bound with.
                    deleteListener.deleteListener(position);
                }
            });
            final ViewGroup.LayoutParams layoutParams = myHolder.deliver_comment_grid_item_cover.getLayoutParams();
            layoutParams.height = 180;
            myHolder.deliver_comment_grid_item_cover.setLayoutParams(layoutParams);
            final MyHolder holder = myHolder;
            // The item itself is kept, as the list can change before its replies come. Its upload
            // starts once, taking the name then, so a later getView while it is under way starts
            // no second one.
            final DeliverCommentPictureBean deliverCommentPictureBean = arrayList.get(position);
            final boolean upLoad = !deliverCommentPictureBean.isHasUpLoad() && deliverCommentPictureBean.getName() == null;
            // upLoad is fixed for this call, so only the call that assigned the name saves,
            // uploads and reports a failed decode.
            if (upLoad) {
                deliverCommentPictureBean.setName(UpLoadFileController.getImageRemoteUrl());
            }
            // A Handler built without a Looper binds to the thread running getView, so decode and
            // upload callbacks touch views on that thread. Each call gets its own handler, which
            // captures this item, holder and layout params.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 3:
                            Bitmap bitmap = (Bitmap) msg.obj;
                            if (bitmap != null) {
                                holder.content.setImageBitmap(bitmap);
                            } else {
                                MyLogUtils.e(TAG, "noPicture");
                                holder.content.setImageBitmap(null);
                                if (upLoad) {
                                    loadImaFail.loadImaFail();
                                }
                            }

                            // For an item already counted as uploaded, the arrival of its bitmap
                            // shows cancel and drops the cover to zero height.
                            if (deliverCommentPictureBean.isHasUpLoad()) {
                                holder.cancel.setVisibility(View.VISIBLE);
                                layoutParams.height = 0;
                                holder.deliver_comment_grid_item_cover.setLayoutParams(layoutParams);
                            }
                            break;

                        case 996:
                            // Expects a Double fraction of the upload done. For example, 0.25
                            // gives i1 = 45 and a cover of 135, while 1.0 removes the cover.
                            double aDouble = (double) msg.obj;
                            int i1 = (int) (aDouble * 180);
                            layoutParams.height = 180 - i1;
                            holder.deliver_comment_grid_item_cover.setLayoutParams(layoutParams);
                            break;
                        case 999:
                            try {
                                JSONObject jsonObject = new JSONObject((String) msg.obj);
                                String url = jsonObject.getString("url");
                                // The returned URL is stored on the item, the local copy saved
                                // under the item's name is deleted, and the owner is notified for
                                // the item's position now (-1 once it has left the list). The cells
                                // are shown again, since the one showing the item may be another.
                                deliverCommentPictureBean.setRemoteUrl(url);
                                MyLogUtils.e(TAG, "position" + position + "::::::" + deliverCommentPictureBean.getRemoteUrl());
                                BitmapUtils.deleteBitmapFile(deliverCommentPictureBean.getName());

                                hasUpLoad.hasUpLoad(arrayList.indexOf(deliverCommentPictureBean), true, url);
                                notifyDataSetChanged();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Shown even when the reply fails to parse, so the picture can still
                            // be removed.
                            holder.cancel.setVisibility(View.VISIBLE);
                            break;
                    }

                }
            };
            MyLogUtils.e(TAG, deliverCommentPictureBean.getLocalUrl());
            // The callback passes the bitmap to the handler as what 3 instead of touching views.
            // On an upload call it then saves the file under the name taken above and uploads it
            // with the same handler, whose 996 and 999 cases take the progress and the reply.
            BitmapUtils.decodeFile(deliverCommentPictureBean.getLocalUrl(), new LoadLocalImg() {
                @Override
                public void loadLocalImg(Bitmap bitmap) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = bitmap;
                    handler.sendMessage(message);
                    if (upLoad) {
                        BitmapUtils.saveBitmapFile(deliverCommentPictureBean.getLocalUrl(), new LocalImgComplete() {
                            @Override
                            public void localImgComplete(File file) {
                                BitmapUtils.upLoadIma(context, handler, file);
                            }
                        }, deliverCommentPictureBean.getName());
                    }
                }
            }, 180, 180);
        }
        return convertView;
    }

    /**
     * Called when a picture whose upload this call started decodes to null.
     */
    public interface LoadImaFail {
        void loadImaFail();
    }

    /**
     * Called with true and the remote URL once an image's upload reply has been parsed, with the
     * image's position then (-1 when it is no longer in the list).
     */
    public interface HasUpLoad {
        void hasUpLoad(int position, boolean hasUpload, String remoteUrl);
    }

    /**
     * Receives the file written under the item's name, which is then uploaded.
     */
    public interface LocalImgComplete {
        void localImgComplete(File file);
    }

    /**
     * Views of one cell, kept in the view's tag so recycled views skip findViewById.
     */
    class MyHolder {
        ImageView content;
        ImageView cancel;
        View deliver_comment_grid_item_cover;
    }

    /**
     * Receives the position the tapped cell was bound with.
     */
    public interface DeleteListener {
        void deleteListener(int position);
    }

    /**
     * Receives the decoded bitmap, or null when decoding produced none.
     */
    public interface LoadLocalImg {
        void loadLocalImg(Bitmap bitmap);
    }
}
