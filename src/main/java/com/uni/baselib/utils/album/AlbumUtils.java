/*
 * Wraps the Album picker, several crop back ends and a preview gallery behind one fluent builder.
 * Configure it with the chained setters, then call openAlbum. That call requests storage
 * permissions, plus the camera permission when camera is on. Once they are granted, doLogic opens
 * one of four pickers: image or video, single or multiple choice. Each picker is styled by a
 * Widget built from WidgetStyle and reports AlbumFileInfo lists to AlbumResult. When cropping is
 * on, a single picked image goes to a crop screen instead. The host activity must then forward its
 * activity results to onCropResult, which reads the cropFile and outPutUri saved when the crop
 * started. openNetGallery works on its own and routes preview events to GalleryResult,
 * GalleryListener and GalleryBottomListener.
 */
package com.uni.baselib.utils.album;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.soundcloud.android.crop.Crop;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.folder.Folders;
import com.uni.baselib.utils.premission.PremessionHelper;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.AlbumMultipleWrapper;
import com.yanzhenjie.album.api.AlbumSingleWrapper;
import com.yanzhenjie.album.api.GalleryWrapper;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持相册功能
 */

@SuppressWarnings({"WeakerAccess"})
public class AlbumUtils {


    // Set to the constructor's activity and used for every picker, gallery and Widget builder;
    // setUserCrop may replace activity but leaves this field unchanged.
    private Context context;

    // Passed to each picker and also adds the CAMERA permission in openAlbum.
    private boolean camera;

    private boolean userSingle;

    private boolean useVideo;

    // Zero, the default, means 3 columns in every picker.
    private int columnCount;

    // Used only by the two multiple-choice pickers, where zero means a limit of 10.
    private int selectCount;

    // Only the single image picker honours this; onCropResult returns at once while it is false.
    private boolean userCrop;

    private String cropPath;

    // The item being cropped; onCropResult sets its Uri and reports it, so it must be set by
    // setCrop before a crop result arrives.
    private AlbumFileInfo cropFile;

    private BaseActivity activity;

    // Request code of the system crop intent; onCropResult accepts mode 2 results only with this
    // code.
    public static final int REQUEST_CODE = 153;

    // Crop destination written by setOthers or setNaticeCrop and later attached to cropFile by
    // onCropResult.
    private Uri outPutUri;

    // Turned into AlbumFile objects by getAlbumFile to preselect items, which only openAlbumMulti
    // does.
    private ArrayList<AlbumFileInfo> checkedList;//选中的图片

    private AlbumResult onAlbumResult;

    private GalleryResult onGalleryResult;//大图预览结果

    // Chooses the crop back end in setCrop and how onCropResult reads its result: 0 for UCrop, 1
    // for the Crop library, 2 for the system crop intent; it starts at 2.
    private int cropMode = 2;

    // Created lazily by setWidget when null; zero or empty fields fall back to built-in defaults.
    private WidgetStyle widgetStyle;

    public WidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    private GalleryListener onGalleryListener;

    private GalleryBottomListener onBottomListener;


    // The activity is both the permission host and the context, and is later used to start crop
    // screens.
    public AlbumUtils(BaseActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * 配置相机控件风格
     */
    public AlbumUtils setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
        return this;
    }

    public AlbumUtils setCamera(boolean camera) {
        this.camera = camera;
        return this;
    }

    // The activity given here starts the crop screens, so it is also the one whose results must
    // reach onCropResult.
    public AlbumUtils setUserCrop(boolean userCrop, BaseActivity activity) {
        this.userCrop = userCrop;
        this.activity = activity;
        return this;
    }

    public AlbumUtils setUserSingle(boolean userSingle) {
        this.userSingle = userSingle;
        return this;
    }

    public AlbumUtils setUseVideo(boolean useVideo) {
        this.useVideo = useVideo;
        return this;
    }

    public AlbumUtils setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public AlbumUtils setSelectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }

    public AlbumUtils setOnAlbumResult(AlbumResult onAlbumResult) {
        this.onAlbumResult = onAlbumResult;
        return this;
    }

    // The list is stored by reference and read only when the multiple image picker opens.
    public AlbumUtils setCheckedList(ArrayList<AlbumFileInfo> checkedList) {
        this.checkedList = checkedList;
        return this;
    }

    public AlbumUtils setOnGalleryListener(GalleryListener onGalleryListener) {
        this.onGalleryListener = onGalleryListener;
        return this;
    }

    public AlbumUtils setOnGalleryBottomListener(GalleryBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
        return this;
    }

    /**
     * 大图预览操作
     * <p>
     * 点击与长按大图
     */
    public interface GalleryListener {
        void onGalleryClick(Context context, String path);

        void onGalleryLongClick(Context context, String path);

    }

    /**
     * 大图预览底部操作
     * <p>
     * 参数一：分享操作
     * <p>
     * 参数二：下载操作
     */
    public interface GalleryBottomListener {
        void onShareClick(Context context, String path);

        void onDownClick(AppCompatActivity context, String path);

    }

    /**
     * 相册选择结果
     */
    public interface AlbumResult {

        void onResultAction(@NonNull ArrayList<AlbumFileInfo> result);

        void onCancelAction(@NonNull String message);
    }

    /**
     * 大图预览结果
     */
    public interface GalleryResult {

        /**
         * 图片操作结果
         */
        void onResultAction(ArrayList<String> result);

        /**
         * 图片预览停止预览，或者回退操作
         */
        void onCancelAction(String message);
    }


    /**
     * <p>
     * 完成上述创建和配置之后，调用此方法调用相册处理
     */
    public void openAlbum() {
        ArrayList<String> premissionList = new ArrayList<>();
        // Storage permissions are always requested, whichever picker will open.
        premissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        premissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (camera) {
            premissionList.add(Manifest.permission.CAMERA);
        }
        // An empty array of the right size lets toArray fill it in place.
        String[] ps = new String[premissionList.size()];
        // The picker opens only from onGranted; on refusal neither AlbumResult callback fires.
        PremessionHelper.doGetPremession(new PremessionHelper.HelperCallBack() {
            @Override
            public void onGranted() {
                launchAlbum(AlbumUtils.this);
            }

            @Override
            public void onRefuse(List<String> deniedPermissions) {

            }

            @Override
            public void onReason() {

            }
        }, activity, premissionList.toArray(ps));
    }


    // Static entry point that runs the picker choice on the given instance.
    public static void launchAlbum(AlbumUtils albumUtils) {
        albumUtils.doLogic();
    }

    // useVideo switches from Album.image to Album.album pickers and userSingle picks single or
    // multiple choice; for example useVideo false and userSingle true leads to openAlbumSingle.
    private void doLogic() {
        if (useVideo) {
            if (userSingle) {
                this.openAlbumVideoSingle();
            } else {
                this.openAlbumVideoMulti();
            }
        } else {
            if (userSingle) {
                this.openAlbumSingle();
            } else {
                this.openAlbumMulti();
            }
        }
    }

    // With cropping on, only element 0 of the converted list is kept and sent to setCrop; the
    // caller then hears the result through onCropResult, not here.
    private void onSingleImageResult(ArrayList<AlbumFile> result) {
        ArrayList<AlbumFileInfo> albumInfo = getAlbumInfo(result);
        if (userCrop) {
            cropFile = albumInfo.get(0);
            setCrop(cropFile);
        } else {
            if (this.onAlbumResult != null) {
                this.onAlbumResult.onResultAction(albumInfo);
            }
        }
    }

    private void onSingleImageCancel(String message) {
        if (this.onAlbumResult != null) {
            this.onAlbumResult.onCancelAction(message);
        }
    }

    // Single image picker; columnCount 0 becomes 3, and results go through onSingleImageResult so
    // cropping can take over.
    private void openAlbumSingle() {
        Widget widget = setWidget();
        ImageSingleWrapper wrapper = Album.image(this.context).singleChoice().widget(widget);
        wrapper = wrapper.camera(this.camera);
        int columnCount = this.columnCount;
        if (columnCount == 0) {
            columnCount = 3;
        }

        wrapper = wrapper.columnCount(columnCount);
        wrapper
                .onResult((result) -> {
                    this.onSingleImageResult(result);
                }).onCancel((result) -> {
            this.onSingleImageCancel(result);
        }).start();
    }

    private void onMultiImageResult(ArrayList<AlbumFile> result) {
        if (this.onAlbumResult != null) {
            this.onAlbumResult.onResultAction(getAlbumInfo(result));
        }
    }

    private void onMultiImageCancel(String message) {
        if (this.onAlbumResult != null) {
            this.onAlbumResult.onCancelAction(message);
        }
    }

    // Multiple image picker; for example selectCount 0 with columnCount 0 opens a 3 column grid
    // limited to 10 picks.
    private void openAlbumMulti() {
        Widget widget = setWidget();
        ImageMultipleWrapper wrapper = Album.image(this.context).multipleChoice().widget(widget);
        wrapper = wrapper.camera(this.camera);
        int columnCount = this.columnCount;
        if (columnCount == 0) {
            columnCount = 3;
        }

        wrapper = wrapper.columnCount(columnCount);
        int selectCount = this.selectCount;
        if (selectCount == 0) {
            selectCount = 10;
        }

        wrapper = wrapper.selectCount(selectCount);
        // getAlbumFile returns null when checkedList is null or empty, so in that case nothing is
        // preselected.
        wrapper.checkedList(this.getAlbumFile())
                .onResult((result) -> {
                    this.onMultiImageResult(result);
                }).onCancel((result) -> {
            this.onMultiImageCancel(result);
        }).start();
    }

    private void onVideoSingleResult(ArrayList<AlbumFile> result) {
        if (this.onAlbumResult != null) {
            this.onAlbumResult.onResultAction(getAlbumInfo(result));
        }
    }

    private void onVideoSingleCancelAction(String message) {
        if (this.onAlbumResult != null) {
            this.onAlbumResult.onCancelAction(message);
        }
    }

    // Single choice on the Album.album picker; no crop step and no preselection on this path.
    private void openAlbumVideoSingle() {
        Widget widget = setWidget();
        AlbumSingleWrapper wrapper = Album.album(this.context).singleChoice().widget(widget);
        int columnCount = this.columnCount;
        if (columnCount == 0) {
            columnCount = 3;
        }

        wrapper = wrapper.columnCount(columnCount);
        wrapper.camera(this.camera)
                .onResult((result) -> {
                    this.onVideoSingleResult(result);
                }).onCancel((result) -> {
            this.onVideoSingleCancelAction(result);
        }).start();
    }

    private void onVideoMultiResult(ArrayList<AlbumFile> result) {
        if (this.onAlbumResult != null) {
            this.onAlbumResult.onResultAction(getAlbumInfo(result));
        }

    }

    private void onVideoMultiCancel(String message) {
        if (this.onAlbumResult != null) {
            this.onAlbumResult.onCancelAction(message);
        }
    }

    // Multiple choice on the Album.album picker with the same 3 column and 10 item defaults;
    // checkedList is not passed, so earlier picks are not preselected.
    private void openAlbumVideoMulti() {
        Widget widget = setWidget();
        AlbumMultipleWrapper wrapper = Album.album(this.context).multipleChoice().widget(widget);
        int columnCount = this.columnCount;
        if (columnCount == 0) {
            columnCount = 3;
        }

        wrapper = wrapper.columnCount(columnCount);
        int selectCount = this.selectCount;
        if (selectCount == 0) {
            selectCount = 10;
        }

        wrapper = wrapper.selectCount(selectCount);
        wrapper.camera(this.camera)
                .onResult((result) -> {
                    this.onVideoMultiResult(result);
                }).onCancel((result) -> {
            this.onVideoMultiCancel(result);
        }).start();
    }

    /**
     * 传递已选择图片
     */

    private ArrayList<AlbumFile> getAlbumFile() {
        if (checkedList == null || checkedList.size() == 0) {
            return null;
        }

        ArrayList<AlbumFile> files = new ArrayList<>();
        for (AlbumFileInfo item : checkedList) {
            AlbumFile file = new AlbumFile();
            file.setChecked(item.isChecked());
            file.setAddDate(item.getmAddDate());
            file.setBucketName(item.getmBucketName());
            file.setDuration(item.getmDuration());
            file.setLatitude(item.getmLatitude());
            file.setLongitude(item.getmLongitude());
            file.setMediaType(item.getmMediaType());
            file.setMimeType(item.getmMimeType());
            file.setSize(item.getmSize());
            file.setThumbPath(item.getmThumbPath());
            file.setPath(item.getmPath());
            files.add(file);
        }
        return files;
    }


    // Never returns null: null or empty input gives an empty list, and each AlbumFile becomes a
    // new AlbumFileInfo with uri left null.
    private ArrayList<AlbumFileInfo> getAlbumInfo(ArrayList<AlbumFile> albumFiles) {
        ArrayList<AlbumFileInfo> infos = new ArrayList<>();
        if (albumFiles != null && albumFiles.size() > 0) {
            for (AlbumFile file : albumFiles) {
                AlbumFileInfo info = new AlbumFileInfo();
                info.setChecked(file.isChecked());
                info.setmAddDate(file.getAddDate());
                info.setmBucketName(file.getBucketName());
                info.setmDuration(file.getDuration());
                info.setmLatitude(file.getLatitude());
                info.setmLongitude(file.getLongitude());
                info.setmMediaType(file.getMediaType());
                info.setmMimeType(file.getMimeType());
                info.setmPath(file.getPath());
                info.setmSize(file.getSize());
                info.setmThumbPath(file.getThumbPath());
                infos.add(info);
            }
        }
        return infos;
    }


    /**
     * 配置相机控件风格
     */
    private Widget setWidget() {
        if (widgetStyle == null) {
            widgetStyle = new WidgetStyle();
        }
        return Widget.newLightBuilder(this.context)
                .statusBarColor(widgetStyle.getStatusBarColor() == 0 ? Color.WHITE : widgetStyle.getStatusBarColor())
                .title(TextUtils.isEmpty(widgetStyle.getTitle()) ? "示例相册" : widgetStyle.getTitle())
                .toolBarColor(widgetStyle.getToolBarColor() == 0 ? Color.WHITE : widgetStyle.getToolBarColor())
                .mediaItemCheckSelector(Color.WHITE, widgetStyle.getToolBarColor() == 0 ? -20734 : widgetStyle.getToolBarColor())
                .bucketItemCheckSelector(Color.BLACK, widgetStyle.getToolBarColor() == 0 ? -20734 : widgetStyle.getToolBarColor())
                .navigationBarColor(widgetStyle.getNavigationBarColor() == 0 ? 1325400063 : widgetStyle.getNavigationBarColor())
                .build();

    }

    // Inner non-static class, so outside code needs an AlbumUtils instance to create one
    // (albumUtils.new WidgetStyle()); every setter returns this for chaining.
    public class WidgetStyle {
        private int statusBarColor;
        private int toolBarColor;
        private String title;
        private int navigationBarColor;

        public int getNavigationBarColor() {
            return navigationBarColor;
        }

        public WidgetStyle setNavigationBarColor(int navigationBarColor) {
            this.navigationBarColor = navigationBarColor;
            return this;
        }

        public int getStatusBarColor() {
            return statusBarColor;
        }

        public WidgetStyle setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public int getToolBarColor() {
            return toolBarColor;
        }

        public WidgetStyle setToolBarColor(int toolBarColor) {
            this.toolBarColor = toolBarColor;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public WidgetStyle setTitle(String title) {
            this.title = title;
            return this;
        }


    }


    /**
     * 设置剪裁图片
     */
    private void setCrop(AlbumFileInfo file) {
        cropFile = file;
        if (cropMode == 0) {
            setUCrop(cropFile);
        } else if (cropMode == 1) {
            setOthers(cropFile);
        } else if (cropMode == 2) {
            setNaticeCrop();
        }
    }

    /**
     * 设置UCrop裁剪
     */
    private void setUCrop(AlbumFileInfo file) {
        // Crops cropFile's path into a new timestamp-named PNG in the crop folder, at a 1:1 ratio
        // capped at 540 by 540; the result comes back to the activity under UCrop.REQUEST_CROP.
        UCrop uCrop = UCrop.of(FileUtils.justGetUriFromPath(cropFile.getmPath()), FileUtils.justGetUriFromPath(Folders
                .getFolder("/示例剪裁/") + System.currentTimeMillis() + ".png"));

        UCrop.Options options = setUCropOption();
        uCrop.withOptions(options);
        uCrop.withAspectRatio(1, 1).withMaxResultSize(540, 540).start(activity);
    }

    private UCrop.Options setUCropOption() {
        // Circular dim layer with the frame, grid and bottom controls hidden, PNG output and fixed
        // toolbar and status bar colours.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setToolbarColor(-28387);
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(false);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(Color.WHITE);
        options.setStatusBarColor(-28387);
        options.setMaxBitmapSize(300);
        return options;
    }

    /**
     * 第三方库Croper裁剪
     */
    private void setOthers(AlbumFileInfo file) {
        // The output Uri is kept in outPutUri because onCropResult reports it; asSquare fixes a
        // 1:1 crop.
        outPutUri = FileUtils.getUri(activity, Folders.getFolder("/示例剪裁/") + System.currentTimeMillis() + ".png");
        Crop.of(FileUtils.justGetUriFromPath(cropFile.getmPath()), outPutUri).asSquare().start(activity);
    }

    /**
     * 原生裁剪
     */
    private void setNaticeCrop() {
        // cropPath and outPutUri each call currentTimeMillis separately, so their file names can
        // differ by a millisecond.
        cropPath = Folders.getFolder("/示例剪裁/") + System.currentTimeMillis() + ".png";
        outPutUri = FileUtils.justGetUriFromPath(Folders.getFolder("/示例剪裁/") + System.currentTimeMillis() + ".png");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop app read the source Uri built by FileUtils.getUri.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.getUri(activity, cropFile.getmPath()), "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        /**
         * 设置裁剪的状态，缩放以及是否保留头像的原始比例
         */
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1); // 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 540);// 输出图片大小
        intent.putExtra("outputY", 540);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("output", outPutUri);
        intent.putExtra("circleCrop", false);
        // With return-data false the cropped image goes to the output Uri rather than back in the
        // result intent, which is why onCropResult reads outPutUri.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false); // 是否取消人脸识别
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 解析剪裁结果<br>
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        意图
     */
    public void onCropResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult. Mode 0 needs RESULT_OK with
        // UCrop.REQUEST_CROP and reports UCrop's output Uri; on a UCrop error nothing is reported.
        // Mode 1 checks neither code and reports outPutUri on any call.
        if (!userCrop) return;
        if (cropMode == 0) {
            if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {//UCrop结果
                Uri resultUri = UCrop.getOutput(data);
                if (this.onAlbumResult != null) {
                    ArrayList<AlbumFileInfo> fileInfos = new ArrayList<>();
                    cropFile.setUri(resultUri);
                    fileInfos.add(cropFile);
                    if (this.onAlbumResult != null) {
                        this.onAlbumResult.onResultAction(fileInfos);
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            }
        } else if (cropMode == 1) {//Crop剪裁结果
            if (this.onAlbumResult != null) {
                ArrayList<AlbumFileInfo> fileInfos = new ArrayList<>();
                cropFile.setUri(outPutUri);
                fileInfos.add(cropFile);
                this.onAlbumResult.onResultAction(fileInfos);
            }
        } else if (cropMode == 2 && requestCode == REQUEST_CODE) {
            // Mode 2 checks both requestCode and resultCode.
            if (resultCode == Activity.RESULT_OK) {
                if (this.onAlbumResult != null) {
                    ArrayList<AlbumFileInfo> fileInfos = new ArrayList<>();
                    cropFile.setUri(outPutUri);
                    fileInfos.add(cropFile);
                    this.onAlbumResult.onResultAction(fileInfos);
                }
            } else {
                if (this.onAlbumResult != null) {
                    // A cancelled or failed native crop is reported as a cancel with a fixed
                    // message.
                    this.onAlbumResult.onCancelAction("剪裁失败");
                }
            }
        }
    }

    /**
     * 图片预览操作
     *
     * @param galleryList    图片集合
     * @param position       是否可以操作选择按钮
     * @param sharedElement  是否显示底部操作按钮
     * @param currentImage   打开时的位置
     * @param galleryBarText 大图预览上方标题
     */
    public void openNetGallery(ArrayList<String> galleryList, boolean position, boolean sharedElement, int currentImage, String galleryBarText) {
        // Going by the calls: position sets checkable, sharedElement sets shareable and
        // currentImage sets the starting position; galleryList is shown as the checked list under
        // a dark Widget titled galleryBarText.
        Widget widget = Widget.newDarkBuilder(this.context).title(galleryBarText).build();
        GalleryWrapper gallery = Album.gallery(context).widget(widget).checkedList(galleryList)
                .checkable(position)
                .shareable(sharedElement)
                .currentPosition(currentImage)
                .shareClick((context, path) -> {
                    this.dispatchShareClick(context, path);
                })
                .downClick((context, path) -> {
                    this.dispatchDownClick(context, path);
                })
                .onResult((result) -> {
                    this.dispatchGalleryResult(result);
                })
                .onCancel((result) -> {
                    this.dispatchGalleryCancel(result);

                })
                .itemClick((context, path) -> {
                    this.dispatchGalleryClick(context, path);
                })
                .itemLongClick((context, path) -> {
                    this.dispatchGalleryLongClick(context, path);
                });
        gallery.start();
    }


    // Unlike the other setters this returns void, so it cannot be chained.
    public void setOnGalleryResult(GalleryResult onGalleryResult) {
        this.onGalleryResult = onGalleryResult;
    }

    // Every dispatch helper drops the event silently while its listener is null.
    private void dispatchGalleryResult(ArrayList<String> result) {
        if (onGalleryResult != null) {
            onGalleryResult.onResultAction(result);
        }
    }

    private void dispatchGalleryCancel(String result) {
        if (onGalleryResult != null) {
            onGalleryResult.onCancelAction(result);
        }
    }

    // The gallery gives an AppCompatActivity, which GalleryListener receives as a plain Context.
    private void dispatchGalleryClick(AppCompatActivity activity, String url) {
        if (onGalleryListener != null) {
            onGalleryListener.onGalleryClick(activity, url);
        }
    }

    private void dispatchGalleryLongClick(AppCompatActivity activity, String url) {
        if (onGalleryListener != null) {
            onGalleryListener.onGalleryLongClick(activity, url);
        }
    }

    private void dispatchShareClick(AppCompatActivity context, String url) {
        if (onBottomListener != null) {
            onBottomListener.onShareClick(context, url);
        }

    }

    // Only the download callback keeps the AppCompatActivity type when passed on.
    private void dispatchDownClick(AppCompatActivity context, String url) {
        if (onBottomListener != null) {
            onBottomListener.onDownClick(context, url);
        }
    }


}
