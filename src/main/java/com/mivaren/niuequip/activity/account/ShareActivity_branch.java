/*
 * Shares a web link to WeChat, taking the link, title, description, thumbnail URL and target type
 * from a parcelable passed in the launching intent. onCreate reads that bean and starts an
 * asynchronous thumbnail download. A failed download and a completed one both call shareWeixin. It
 * builds the message, using the downloaded thumbnail or the bundled logo, sends it through the
 * shared WeChat API object and finishes the activity. A cancelled load sends nothing.
 */
package com.mivaren.niuequip.activity.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.model.ShareBean_branch;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.PhotoUtil;
import com.mivaren.niuequip_en.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.UUID;

public class ShareActivity_branch extends AppCompatActivity {
    private WbShareHandler shareHandler;
    private ShareBean_branch shareBean_branch;
    private byte[] imgByte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        // The bean is read from the extras under the key "shareBean_branch", so the launcher must
        // put it there.
        shareBean_branch=bundle.getParcelable("shareBean_branch");
        Log.d("shareBean_branch--",shareBean_branch.toString());
        ButterKnife.bind(ShareActivity_branch.this);

        // The share is started only from the image loader's callbacks, so the activity shows no UI
        // of its own before it finishes.
        LoadWXImgUrl();
    }

    /**
     * Builds and sends the WeChat request, then closes the activity; imgByte decides which
     * thumbnail is used.
     */
    private void shareWeixin() {


        //创建一个WXWebpageObject对象，用于封装要分享的Url网页的url地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean_branch.link;

        //创建WXMediaMessage对象，该对象用于描述一条微信消息的多媒体数据
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title= shareBean_branch.title;
        msg.description=shareBean_branch.desc;
        // Falls back to the logo resource when no thumbnail bytes were produced, as on a failed
        // download.
        if(imgByte!=null)
            msg.thumbData=imgByte;
        else
            msg.thumbData=PhotoUtil.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.logo), 30);

        //构造一个Req，用于将消息发送到微信终端，req中有scene字段，scene参数表示发送到微信聊天界面(WXSceneSession)或者朋友圈(WXSceneTimeline)
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A random UUID with a suffix makes each request's transaction id distinct.
        req.transaction = UUID.randomUUID()+"webpage";
        req.message=msg;

        // Only the exact type "wx" goes to a chat session; any other value, including a different
        // case, posts to Timeline.
        if(shareBean_branch.type.equals("wx"))
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        MyApplication.mWxApi.sendReq(req);

        finish();
        // Clearing the bytes keeps a later share from reusing this thumbnail.
        imgByte = null;
    }

    public void LoadWXImgUrl(){
        ImageLoader.getInstance().loadImage(shareBean_branch.imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load still shares, just without the downloaded thumbnail.
                ActivityUtil.showToast(ShareActivity_branch.this, "开始分享");
                shareWeixin();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ActivityUtil.showToast(ShareActivity_branch.this, "开始分享");
                // Converts the loaded bitmap to the bytes that shareWeixin attaches as the message
                // thumbnail.
                imgByte = PhotoUtil.bmpToByteArray(loadedImage, 30);
                shareWeixin();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

}
