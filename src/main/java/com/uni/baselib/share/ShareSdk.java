/*
 * Shares text, web pages and images to WeChat through the open SDK, using one lazily created
 * singleton. init creates the shared IWXAPI and registers the app ID. Every sending method relies
 * on that api, so init must run before any of them. Image sharing downloads the image inside an
 * RxJava Observable, and each decoded bitmap goes to sendWXImg, which adds a scaled thumbnail
 * before sending. When BuildConfig.USE_SHARE is false, every method does nothing, and
 * isWxInstalled returns SHARE_CLOSE.
 */
package com.uni.baselib.share;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uni.baselib.BuildConfig;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.toast.ToastFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.net.URL;

public class ShareSdk {
  /**
   * Return codes of isWxInstalled: SHARE_CLOSE when sharing is switched off in the build, and
   * NOT_INSTALL or INSTALL otherwise.
   */
  public static final int SHARE_CLOSE = 2;

  public static final int NOT_INSTALL = 0;
  public static final int INSTALL = 1;

  /**
   * 微信分享
   */
  public static final int WXSceneSession = 0;
  /**
   * The WXScene constants are copied into req.scene to choose where a share goes.
   */
  public static final int WXSceneTimeline = 1;
  public static final int WXSceneFavorite = 2;
  public static final int WXSceneSpecifiedContact = 3;

  /**
   * Created on the first getInstance call and kept for the life of the process.
   */
  private static ShareSdk instance;
  /**
   * Assigned only in init, so the send methods need init to have run with USE_SHARE on.
   */
  private IWXAPI api;

  private ShareSdk() {
  }

  public static ShareSdk getInstance() {
    if (instance == null) {
      instance = new ShareSdk();
    }
    return instance;
  }

  //初始化
  public void init(Context ctx) {
    // With sharing off, neither the api nor the receiver is created.
    if (BuildConfig.USE_SHARE) {
      api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID", true);
      api.registerApp("YOUR_WECHAT_APP_ID");

      // When WeChat sends its refresh broadcast, the app ID is registered again on the same api
      // instance.
      BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
          // 将该app注册到微信
          api.registerApp("YOUR_WECHAT_APP_ID");
        }
      };
      ctx.registerReceiver(broadcastReceiver,
          new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
  }

  //判断是否安装,0:未安装 1:已安装 2:分享关闭
  public int isWxInstalled(Context ctx) {
    if (BuildConfig.USE_SHARE) {
      // Uses its own new, unregistered api instance, so this check works even if init was never
      // called.
      IWXAPI api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID");
      return api.isWXAppInstalled() ? INSTALL : NOT_INSTALL;
    }
    return SHARE_CLOSE;
  }

  //分享文本
  public void sendTextReq(String content, int wxScene) {
    if (BuildConfig.USE_SHARE) {
      WXTextObject textObj = new WXTextObject();
      // The same string is used as the text payload and as the message description.
      textObj.text = content;

      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = textObj;
      msg.description = content;

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      // The transaction identifies the request by the current time in milliseconds.
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = msg;
      req.scene = wxScene;
      api.sendReq(req);
    }
  }

  // 分享链接
  public void sendWebPageObject(String url, String title, String content, Bitmap bitmap, int wxScene) {
    // The bitmap passed in becomes the link's thumbnail unchanged, while url, title and content
    // fill the page object and message.
    if (BuildConfig.USE_SHARE) {
      //初始化一个WXWebpageObject，填写url
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = url;
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = String.valueOf(System.currentTimeMillis());
      WXMediaMessage msg = new WXMediaMessage();
      msg.setThumbImage(bitmap);
      msg.mediaObject = webpage;
      msg.title = title;
      msg.description = content;
      req.message = msg;
      req.scene = wxScene;
      api.sendReq(req);
    }
  }

  //分享图片
  public void sendWxImgReq(String imgUrl, Dialog dialog, BasePresenter presenter) {
    // If imgUrl is malformed or cannot be opened, the error goes to _onError instead of reaching
    // sendWXImg.
    if (BuildConfig.USE_SHARE) {
      // Download and decode run inside the observable. Exceptions are caught here and passed to the
      // observer, so no bitmap is emitted and nothing is shared.
      Observable.create((ObservableEmitter<Bitmap> e) -> {
        try {
          URL url = new URL(imgUrl);
          try (InputStream in = url.openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            e.onNext(bitmap);
          }
          e.onComplete();
        } catch (Exception ex) {
          if (!e.isDisposed()) {
            e.onError(ex);
          }
        }
      }).compose(BaseObserver.thread_main()).subscribe(new BaseObserver<Bitmap>() {
        // Runs when the subscription starts: it shows the dialog if one is given and hidden, and
        // stores the subscription's Disposable in the presenter's getDs() under the key "share".
        @Override public void _onStart(Disposable ds) {
          if (dialog != null && !dialog.isShowing()) {
            dialog.show();
          }
          if (presenter != null) {
            presenter.getDs().put("share", ds);
          }
        }

        // Each bitmap that is emitted is shared at once through sendWXImg.
        @Override public void _onNext(Bitmap bitmap) {
          sendWXImg(bitmap);
        }

        // Any failure dismisses the dialog and shows the "share failed" toast. Nothing is sent to
        // WeChat.
        @Override public void _onError(String errorMsg) {
          if (dialog != null) {
            dialog.dismiss();
          }
          ToastFactory.getInstance().userNativeToast().showShortToast("分享失败");
        }

        // On normal completion only the dialog is closed, because the share was already sent in
        // _onNext.
        @Override public void _onFinish() {
          if (dialog != null) {
            dialog.dismiss();
          }
        }
      });
    }
  }

  /**
   * Sends one image as a full WXImageObject plus a thumbnail at most 150 pixels on its longer
   * side.
   */
  private void sendWXImg(Bitmap bitmap) {
    if (BuildConfig.USE_SHARE) {
      //初始化 WXImageObject 和 WXMediaMessage 对象
      WXImageObject imgObj = new WXImageObject(bitmap);
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imgObj;

      // 设置缩略图
      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      // The longer side is scaled to 150, keeping the aspect ratio. For example, 600x400 gives sc
      // 0.25 and a 150x100 thumbnail, while 300x1200 gives sc 0.125 and 37x150, since the cast
      // truncates 37.5.
      if (w >= h) {
        float s = 150.0f;
        float sc = s / bitmap.getWidth();
        w = (int) s;
        h = (int) (bitmap.getHeight() * sc);
      } else {
        float s = 150.0f;
        float sc = s / bitmap.getHeight();
        h = (int) s;
        w = (int) (bitmap.getWidth() * sc);
      }
      // The last argument true turns on filtering while scaling.
      Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
      bitmap.recycle();
      msg.thumbData = FileUtils.bmpToByteArray(thumbBitmap, true);  // 设置缩略图

      // 构造一个Req
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = msg;
      // Image shares always go to WXSceneSession, whatever scene the caller needs.
      req.scene = WXSceneSession;

      // 调用api接口，发送数据到微信
      api.sendReq(req);

      thumbBitmap.recycle();
    }
  }
}
