/*
 * Shows one album's photos as a grid, with its date, time and a category label, all taken from the
 * routed Intent fields. initData writes into the views that initView looks up, so initView has to
 * run first. Tapping a cell opens a gallery on the same URL list at that position. The gallery's
 * bottom bar calls back here to download a photo into a local folder or to share it over WeChat.
 */
package com.uni.huluzai_parent.allpic;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.album.AlbumUtils;
import com.uni.baselib.utils.aria.BlueAriaLightUtils;
import com.uni.baselib.utils.aria.BlueDownListener;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.folder.Folders;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;

import java.util.ArrayList;

/**
 * 查看相册
 */
@Route(path = "/parent/allPic/AllPicActivity")
public class AllPicActivity extends BaseActivity {

    /**
     * 日期
     */
    @Autowired(name = "date")
    public String date;

    /**
     * 时间
     */
    @Autowired(name = "time")
    public String time;

    /**
     * 图片路径
     */
    @Autowired(name = "netPath")
    public ArrayList<String> netPath;

    /**
     * 1:高光时刻 ；其他:班级活动
     */
    @Autowired(name = "type")
    public int type;

    /**
     * 来源
     */
    @Autowired(name = "from")
    public int from;


    private ToolBarView tbv;
    private TextView tvAllDate, tvAllTime, tvAllType;
    /**
     * Built in initData over netPath, so it stays null until then.
     */
    private AllPicGvAdapter adapter;
    private GridView gvAll;

    /**
     * Starts downloading url into the album folder given by Folders. On completion it shows a
     * toast and passes the saved file to FileUtils.RefreshMedia; on failure it shows a failure
     * toast. The start, progress and cancel callbacks do nothing.
     */
    private void doDownload(AppCompatActivity appCompatActivity, String url) {
        BlueAriaLightUtils au = new BlueAriaLightUtils(new BlueDownListener() {
            @Override
            public void onDownloadStart(long fileSize) {
            }

            @Override
            public void onDownloadRunning(long processSize) {
            }

            @Override
            public void onDownloadComplete(String localPath) {
                showToast("下载完成");
                FileUtils.RefreshMedia(localPath);
            }

            @Override
            public void onDownloadCancel() {
            }

            @Override
            public void onDownloadFailed() {
                showToast("下载失败");
            }
        });
        String targetPath = Folders.getFolder("/葫芦仔瞬间/");
        //下载文件
        au.start(url, targetPath, appCompatActivity);
    }

    /**
     * Static bridge that lets the gallery callback reach the private doDownload through the
     * activity instance passed in.
     */
    public static void startDownload(AllPicActivity allPicActivity, AppCompatActivity appCompatActivity, String url) {
        allPicActivity.doDownload(appCompatActivity, url);
    }

    /**
     * Opens the network gallery over netPath at the tapped position and passes it the category
     * label's current text, along with two boolean flags.
     */
    private void onGridItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        new AlbumUtils(this).setOnGalleryBottomListener(new AlbumUtils.GalleryBottomListener() {
            @Override
            public void onDownClick(AppCompatActivity appCompatActivity, String url) {
                startDownload(AllPicActivity.this, appCompatActivity, url);
            }

            @Override
            public void onShareClick(Context context, String url) {
                // isWxInstalled is queried again for each branch, and a result matching none of
                // the three constants does nothing.
                if (ShareSdk.getInstance().isWxInstalled(AllPicActivity.this) == ShareSdk.INSTALL) {
                    ShareSdk.getInstance().sendWxImgReq(url, AllPicActivity.this.getLoadingDialog(), null);
                } else if (ShareSdk.getInstance().isWxInstalled(AllPicActivity.this) == ShareSdk.NOT_INSTALL) {
                    AllPicActivity.this.showToast("请先安装微信");
                } else if (ShareSdk.getInstance().isWxInstalled(AllPicActivity.this) == ShareSdk.SHARE_CLOSE) {
                    AllPicActivity.this.showToast("微信分享关闭状态");
                }

            }
        }).openNetGallery(netPath, false, true, position, tvAllType.getText().toString());
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {
        tvAllDate.setText(date);
        tvAllTime.setText(time);
        // Only type 1 gives the highlight label. Any other value, including the default 0 when the
        // extra is missing, gives the class activity label.
        tvAllType.setText(type == 1 ? "高光时刻" : "班级活动");
        // The grid and the gallery index the same netPath list, so a tapped position maps to the
        // same photo.
        adapter = new AllPicGvAdapter(netPath, this);
        gvAll.setAdapter(adapter);
        gvAll.setOnItemClickListener((adapterView, view, i, l) -> onGridItemClick(adapterView, view, i, l));
    }

    @Override
    public void initView() {
        tvAllDate = findViewById(R.id.tv_all_date);
        tvAllTime = findViewById(R.id.tv_all_time);
        tvAllType = findViewById(R.id.tv_all_type);
        gvAll = findViewById(R.id.gv_all);
        tbv = findViewById(R.id.tbv_all_pic);
        // The toolbar back button just finishes the activity.
        tbv.setBackEvent(() -> exit());
    }

    private void exit() {
        finish();
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_pic;
    }
}
