/*
 * Shows a child's moments in a paged, pull-to-refresh list and reports load errors. initData2
 * builds one MomentPostBean (page size 10, page 1) that every later request reuses.
 * Pull-to-refresh resets it to page 1, load-more increments the page, and onResume restarts at
 * page 1 when the current child changed. The presenter answers through onImgGetSuccess, which
 * filters the moments and hands them to RefreshHelper, whose callbacks replace or extend
 * momentList or show the empty-data view. It can also answer through onHandleFailed, which rolls
 * the page back; doDownItem separately downloads one image URL into a fixed folder.
 */
package com.uni.huluzai_parent.moment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.utils.aria.BlueAriaLightUtils;
import com.uni.baselib.utils.aria.BlueDownListener;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.folder.Folders;
import com.uni.baselib.view.RefreshHelper;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.ArrayList;
import java.util.List;

//自定义Fragment
public class MomentFragment extends BaseFragment implements
        IMomentContract.IMomentView
{

    private RecyclerView rvMoment;
    private MomentPresenter presenter;
    /**
     * Shared request state that refresh, load-more and onResume change and resend, and whose page
     * onHandleFailed adjusts after a failure; it stays null until initData2 runs.
     */
    private MomentPostBean postBean;
    private SmartRefreshLayout refreshLayoutMoment;
    private RefreshHelper refreshHelper;
    private NoneDataView ndvMoment;

    /**
     * Accumulated moments: onFirstPageWithDate sets it to the first page's list and
     * onMorePageWithDate extends it, so it is null until that first callback runs.
     */
    private List<MomentBean> momentList;

    public OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener()
    {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout)
        {
            // Re-reading the current child before each page request keeps load-more tied to
            // whichever child is selected now.
            postBean.setChildId(ChildUtils.getCurChildId() + "");
            // Example: with pages 1 and 2 loaded, the page goes from 2 to 3; if that request
            // fails, onHandleFailed sets it back to 2.
            postBean.getPager().setPageNum(postBean.getPager().getPageNum() + 1);
            presenter.getList(postBean);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout)
        {
            postBean.setChildId(ChildUtils.getCurChildId() + "");
            // Refresh always restarts from page 1, dropping the page count built up by load-more.
            postBean.getPager().setPageNum(1);
            presenter.getList(postBean);
        }
    };
    private TextView tvTitle;

    //获取布局ID
    @Override
    public int getLayoutId()
    {
        return R.layout.frag_moment;
    }

    @Override
    public BasePresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public void initBeforeView()
    {
        presenter = new MomentPresenter();
    }

    @Override
    public void initView(View view)
    {
        userCustomToolBar = true;
        ndvMoment = view.findViewById(R.id.ndv_moment);
        // Default empty-state text; onHandleFailed may replace it, and onFirstPageWithNoDate puts
        // it back.
        ndvMoment.setNoticeString("本宝宝没有图片发布");
        refreshLayoutMoment = view.findViewById(R.id.refresh_layout_moment);
        refreshLayoutMoment.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        rvMoment = view.findViewById(R.id.rv_moment);

        tvTitle = view.findViewById(R.id.tv_vt_title);
        tvTitle.setText("瞬间");
    }

    @Override
    public void initData2()
    {
        //更新列表缓存VIew池大小
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvMoment.setRecycledViewPool(viewPool);

        // Only view types 1 to 6 get an explicit limit; any other type keeps the pool's default.
        for (int i = 1; i < 7; i++)
        {
            viewPool.setMaxRecycledViews(i, 5); // i为Item的类别，5 为缓存的ViewHolder的最大值
        }
        rvMoment.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Built once here and reused for every later request; the listeners and onResume rely on
        // it already existing.
        postBean = new MomentPostBean();
        // Category is set, but the list request model sends only the child id and the paging
        // values.
        postBean.setCategory("");
        postBean.setChildId(ChildUtils.getCurChildId() + "");
        MomentPostBean.PagerBean pagerBean = new MomentPostBean.PagerBean();
        pagerBean.setPageSize(10);
        pagerBean.setPageNum(1);
        postBean.setPager(pagerBean);
        presenter.getList(postBean);
        refreshHelper = new RefreshHelper();
    }

    @Override
    public void onHandleFailed(String msg, int code)
    {
        // Both loading indicators are stopped because the failure may follow either a refresh or a
        // load-more; false marks the load-more as unsuccessful.
        refreshLayoutMoment.finishLoadMore(false);
        refreshLayoutMoment.finishRefresh();
        // Rolling back only above page 1 lets the next load-more ask again for the page that
        // failed. Example: a failed request for page 3 leaves the page at 2, so the next load-more
        // sends 3 again.
        if (postBean.getPager().getPageNum() > 1) {
            postBean.getPager().setPageNum(postBean.getPager().getPageNum() - 1);
        }
        // A missing parent-child link swaps the list for the empty view with its own message and
        // skips the toast.
        if (code == BaseHttpException.PARENT_NO_RELATION)
        {
            ndvMoment.setVisibility(View.VISIBLE);
            rvMoment.setVisibility(View.GONE);
            ndvMoment.setNoticeString("请联系老师关联宝宝");
            return;
        }
        showToast(msg);
    }

    @Override
    public void onImgGetSuccess(List<MomentBean> moments)
    {
        //过滤掉 showType 为 0 或没有图片的元素
        if (moments != null && moments.size() > 0)
        {
            //删除数据做缓存 避免循环中删除角标越界
            ArrayList<Integer> delIndexes = new ArrayList<>();
            for (MomentBean moment : moments)
            {
                // The empty if branch keeps the entry, and only the else records it for removal.
                if (!moment.getShowType().equals("0") && moment.getShowPicture() != null && moment.getShowPicture().size() != 0)
                {
                } else
                {
                    // indexOf matches by equals, which MomentBean does not override, so this gives
                    // the position of this very object.
                    delIndexes.add(moments.indexOf(moment));
                }
            }
            if (delIndexes.size() > 0)
            {
                //从后往前删除，避免前面的删除使后面的角标偏移
                for (int k = delIndexes.size() - 1; k >= 0; k--)
                {
                    // intValue selects List.remove(int index); passing the Integer itself would
                    // call remove(Object) and search for an Integer element instead. Example:
                    // indexes [1, 3] remove position 3 first, then 1.
                    moments.remove(delIndexes.get(k).intValue());
                }
            }

        }
        // moments may be null, or empty after filtering. The list and page must be set before
        // finishLoading, which picks the switch callback from them.
        refreshHelper.setList(moments);
        refreshHelper.setPage(postBean.getPager().getPageNum());
        refreshHelper.setSwitchListener(new RefreshHelper.SwitchListener()
        {
            @Override
            public void onMorePageWithDate()
            {
                // Appends this page's filtered moments, in response order, after those already
                // held.
                momentList.addAll(moments);
            }

            @Override
            public void onMorePageWithNoDate()
            {

            }

            @Override
            public void onFirstPageWithDate()
            {
                ndvMoment.setVisibility(View.GONE);
                rvMoment.setVisibility(View.VISIBLE);
                // Takes the response list itself as the accumulated list, so later pages are
                // appended into that same list object.
                momentList = moments;
            }

            @Override
            public void onFirstPageWithNoDate()
            {
                ndvMoment.setVisibility(View.VISIBLE);
                rvMoment.setVisibility(View.GONE);
                // Restores the default notice, which onHandleFailed may have changed to the
                // no-relation message.
                ndvMoment.setNoticeString("本宝宝没有图片发布");
            }
        });
        refreshHelper.finishLoading(refreshLayoutMoment);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // parseInt works because every setChildId call writes the current child id plus an empty
        // string. A changed child restarts paging at page 1.
        if (Integer.parseInt(postBean.getChildId()) != ChildUtils.getCurChildId())
        {
            postBean.setChildId(ChildUtils.getCurChildId() + "");
            postBean.getPager().setPageNum(1);
            presenter.getList(postBean);
        }
    }

    /**
     * Downloads one file from url into the folder returned by Folders.getFolder, using context for
     * the downloader; only completion and failure give feedback.
     */
    public void doDownItem(AppCompatActivity context, String url)
    {
        new BlueAriaLightUtils(new BlueDownListener()
        {
            @Override
            public void onDownloadStart(long fileSize)
            {

            }

            @Override
            public void onDownloadRunning(long l)
            {

            }

            @Override
            public void onDownloadComplete(String filePath)
            {
                showToast("下载完成");
                // Passes the saved path on after the success toast, once the download has
                // completed.
                FileUtils.RefreshMedia(filePath);

            }

            @Override
            public void onDownloadFailed()
            {
                showToast("下载失败");
            }

            @Override
            public void onDownloadCancel()
            {

            }
        }).start(url, Folders.getFolder("/葫芦仔瞬间/"), context);
    }
}
