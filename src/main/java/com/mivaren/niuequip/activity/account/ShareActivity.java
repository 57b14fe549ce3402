/*
 * Share sheet that sends the ShareBean passed in the intent to WeChat friends, WeChat moments or
 * Weibo as a web page link. For WeChat it first loads the bean's image with Universal Image
 * Loader, compresses it into imgByte and then calls shareWeixin, which falls back to the app logo
 * when no image bytes exist. Weibo shares go through a WbShareHandler registered in onCreate, and
 * the result comes back through onNewIntent and the WbShareCallback methods. Each path finishes
 * the activity once the share is handed off or its result is reported.
 */
package com.mivaren.niuequip.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.model.ShareBean;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.PhotoUtil;
import com.mivaren.niuequip_en.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.UUID;

/**
 * Implements WbShareCallback so that Weibo can report success, cancel or failure back to this
 * activity.
 */
public class ShareActivity extends AppCompatActivity implements WbShareCallback {
    private String TAG = ShareActivity.class.getName();
    @Bind(R.id.img_share_wx_circle)
    ImageView imgShareWxCircle;
    @Bind(R.id.img_share_weixin)
    ImageView imgShareWeixin;
    /**
     * Thumbnail bytes set by a successful image load and used by the next shareWeixin call, which
     * then resets the field to null.
     */
    private byte[] imgByte;
    private ShareBean shareBean;
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The bean must arrive as a Parcelable extra named 'shareBean'; every share path reads its
        // link, title and desc.
        shareBean = getIntent().getExtras().getParcelable("shareBean");
        Log.d(TAG, "shareBean => ");
        Log.d(TAG, shareBean.toString());
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The handler is created and registered once here and is reused by shareWeiBo and
        // onNewIntent.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
    }

    private void shareWeiBo() {//分享微博方法
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = getWebpageObj();
        shareHandler.shareMessage(weiboMessage, false);
        ActivityUtil.showToast(ShareActivity.this, "开始分享");
    }

    private void shareWeixin(String type) {//分享微信方法
        Log.d(TAG, "111111111111111");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.title;
        msg.description = shareBean.desc;
        if (imgByte != null) {
            msg.thumbData = imgByte;

        } else {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            // The fallback logo goes through the same PhotoUtil.bmpToByteArray call, with the same
            // second argument, as a loaded image.
            msg.thumbData = PhotoUtil.bmpToByteArray(thumb, 30);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending a random UUID to a fixed suffix gives each request its own transaction id.
        req.transaction = UUID.randomUUID() + "webpage";
        req.message = msg;
        // Only the exact type 'wx' targets a chat session. Any other value, such as the one the
        // moments icon passes, targets the timeline.
        if (type.equals("wx")) {
            req.scene = SendMessageToWX.Req.WXSceneSession; //分享到微信好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //分享到朋友圈
        }
        boolean result = MyApplication.mWxApi.sendReq(req);
        Log.d(TAG, "微信分享结束：" + result);
        // The activity finishes right after the request is handed to WeChat; the result of sendReq
        // is only logged.
        finish();
        imgByte = null;//置空图片
    }

    public void LoadWXImgUrl(final String type) {
        Log.d(TAG, "3333333333");
        // Both completion and failure end in shareWeixin, so the share is attempted even when the
        // image cannot be fetched. A cancelled load does nothing.
        ImageLoader.getInstance().loadImage(shareBean.imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.d(TAG, "444444444444444");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.d(TAG, "微信分享失败原因：" + failReason.toString());
                ActivityUtil.showToast(ShareActivity.this, "开始分享");
                shareWeixin(type);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ActivityUtil.showToast(ShareActivity.this, "开始分享");
                Log.d(TAG, "55555555");
                // The thumbnail is stored before shareWeixin runs, so it is used in place of the
                // logo.
                imgByte = PhotoUtil.bmpToByteArray(loadedImage, 30);
                Log.d(TAG, "66666666666666");
                shareWeixin(type);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Dispatches by view id: the top area closes the sheet, the two WeChat icons load the image
     * with different scene types, and the Weibo icon shares directly.
     */
    @OnClick({R.id.img_share_wx_circle, R.id.img_share_weixin, R.id.img_share_weibo, R.id.laout_top})
    public void onViewClicked(View view) {
        Log.d(TAG, "2222222222222   " + shareBean.toString());
        if (shareBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.laout_top:
                finish();
                break;
            case R.id.img_share_wx_circle:
                LoadWXImgUrl("");
                break;
            case R.id.img_share_weixin:
                Log.d(TAG, "222222222222211111   " + shareBean.toString());
                LoadWXImgUrl("wx");
                break;
            case R.id.img_share_weibo:
                shareWeiBo();
                break;
        }
    }

    /**
     * Weibo returns its share result as a new intent; doResultIntent reads it and calls one of the
     * three callbacks below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        ActivityUtil.showToast(ShareActivity.this, "微博分享成功");
        finish();

    }

    @Override
    public void onWbShareCancel() {
        ActivityUtil.showToast(ShareActivity.this, "取消分享");
        finish();

    }

    @Override
    public void onWbShareFail() {
        ActivityUtil.showToast(ShareActivity.this, "微博分享失败");
        finish();
    }

    private WebpageObject getWebpageObj() {// 生成新的 WebpageObject 对象
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each Weibo media object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareBean.title;
        mediaObject.description = shareBean.desc;


        // Weibo shares always use the bundled logo as the thumbnail, never the bean's image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = shareBean.link;
        mediaObject.defaultText = "";
        return mediaObject;
    }

    /**
     * Back closes the sheet directly by calling finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
