/*
 * Shows one child's profile and lets the parent replace that child's avatar. initData finds the
 * child whose id matches childId in the cached list from ChildUtils and fills the header and text
 * views. Tapping the header opens a single-pick album with camera and crop, and the picked file's
 * path goes to ChildInfoPresenter.uploadPic. When the presenter reports success, onUpdateSuccess
 * redraws the header and writes the new image path back into the cached list. It also updates the
 * current-child record when this child is the current one. Crop results come back through
 * onActivityResult and are forwarded to the same AlbumUtils instance.
 */
package com.uni.huluzai_parent.info.child;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.album.AlbumFileInfo;
import com.uni.baselib.utils.album.AlbumUtils;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/parent/info/child/ChildInfoActivity")
public class ChildInfoActivity extends BaseActivity implements IChildInfoContract.IChildView {

    private ToolBarView tbv;
    /**
     * Filled by ChildInfoActivity$$ARouter$$Autowired from the intent extra of the same name; it
     * selects which entry of the cached child list this page shows and whose head image is
     * uploaded.
     */
    @Autowired(name = "childId")
    public int childId;
    private ImageView ivCinfoHeader;
    private TextView tvCinfoName;
    private TextView tvCinfoGender;
    private TextView tvCinfoCert;
    private TextView tvCinfoSchool;
    private TextView tvCinfoClass;
    public List<LoginBean.ChildListBean> childList;
    public LoginBean.ChildListBean currentChild;
    /**
     * Position of currentChild in childList; onUpdateSuccess writes the new avatar into the list
     * at this index.
     */
    public int childIndex;
    public ChildInfoPresenter presenter;
    public AlbumUtils albumUtils;

    private void closePage() {
        finish();
    }

    private void pickAvatar(View view) {
        // Kept in a field so onActivityResult can hand crop results back to this same instance;
        // each tap on the header replaces it.
        albumUtils = new AlbumUtils(this)
                .setUserSingle(true)
                .setCamera(true)
                .setUserCrop(true, this)
                .setSelectCount(1)
                .setColumnCount(4)
                .setOnAlbumResult(new AlbumUtils.AlbumResult() {
                    @Override
                    public void onResultAction(@NonNull ArrayList<AlbumFileInfo> result) {
                        File uric = null;
                        try {
                            // Only the first entry is read, matching the select count of 1; the
                            // URI string is turned into a File so its absolute path can be
                            // uploaded.
                            URI uri = new URI(result.get(0).getUri().toString());
                            uric = new File(uri);

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                        // childId, not currentChild, is what the presenter later sends as the id
                        // of the account whose head image is set.
                        presenter.uploadPic(uric.getAbsolutePath(), childId);
                    }

                    @Override
                    public void onCancelAction(@NonNull String message) {

                    }
                });
        albumUtils.openAlbum();
    }

    private void setBaseInfo() {
        childList = ChildUtils.getChildList();
        // Linear search by id; the break means the first child with a matching id is the one
        // shown.
        for (int i = 0; i < childList.size(); i++) {
            LoginBean.ChildListBean childListBean = childList.get(i);
            if (childListBean.getId() == childId) {
                currentChild = childListBean;
                childIndex = childList.indexOf(childListBean);
                break;
            }
        }

        GlideUtils.setImg(this, currentChild.getHeadImg(), 30, R.mipmap.person_child_head, ivCinfoHeader);
        tvCinfoName.setText(currentChild.getName());
        // Sex code 1 shows the male label; any other value shows the female label.
        tvCinfoGender.setText(currentChild.getSex() == 1 ? "男" : "女");
        tvCinfoCert.setText(currentChild.getChildCode());
        tvCinfoSchool.setText(currentChild.getSchoolName());
        tvCinfoClass.setText(currentChild.getClassName());

        ivCinfoHeader.setOnClickListener(ChildInfoActivity.this::pickAvatar);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_info;
    }

    @Override
    public void initBeforeView() {
        // Created before the views exist; getPresenter returns this same instance to BaseActivity.
        presenter = new ChildInfoPresenter();
    }

    @Override
    public void initView() {
        tbv = findViewById(R.id.tbv_cinfo);
        ivCinfoHeader = findViewById(R.id.iv_cinfo_header);
        tvCinfoName = findViewById(R.id.tv_cinfo_name);
        tvCinfoGender = findViewById(R.id.tv_cinfo_gender);
        tvCinfoCert = findViewById(R.id.tv_cinfo_cert);
        tvCinfoSchool = findViewById(R.id.tv_cinfo_school);
        tvCinfoClass = findViewById(R.id.tv_cinfo_class);
    }

    @Override
    public void initData() {
        tbv.setBackEvent(this::closePage);
        setBaseInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // albumUtils stays null until the header is first tapped, so results arriving before that
        // are not forwarded.
        if (albumUtils != null) {
            albumUtils.onCropResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUpdateSuccess(String absolutePath) {
        GlideUtils.setImg(this, absolutePath, 50, R.mipmap.login_img, ivCinfoHeader);
        // Both the list entry and the stored list are updated so other screens reading ChildUtils
        // see the new image; the current-child record is replaced only when its id equals this
        // child's id.
        childList.get(childIndex).setHeadImg(absolutePath);
        if (currentChild.getId().equals(ChildUtils.getCurChildId()))
            ChildUtils.setCurChild(childList.get(childIndex));
        ChildUtils.setChildList(childList);
    }
}
