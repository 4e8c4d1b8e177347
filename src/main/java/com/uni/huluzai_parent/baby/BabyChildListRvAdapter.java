/*
 * Binds a list of LoginBean.ChildListBean records to RecyclerView rows inflated from
 * item_baby_table_rv, one row per child. onCreateViewHolder captures the Context that
 * onBindViewHolder later uses for images, drawables and dp conversion. Each bind reads
 * ChildUtils.getCurChildId to outline the current child. It then uses the child's study, monitor
 * and highlight flags to decide which of the quit badge, bottom view and expiry text are visible.
 * A tap reaches the listener given to addChooseCallBack as the row index; setChildren swaps the
 * whole list and redraws every row.
 */
package com.uni.huluzai_parent.baby;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.List;

public class BabyChildListRvAdapter extends RecyclerView.Adapter<BabyChildListRvAdapter.ChildViewHolder> {


    /**
     * Set from the parent in onCreateViewHolder; binds can rely on it because RecyclerView always
     * creates a holder before binding it.
     */
    public Context context;
    /**
     * May be null, in which case getItemCount reports zero and no bind runs against it.
     */
    public List<LoginBean.ChildListBean> children;
    /**
     * When this is null at bind time, that row gets no click listener.
     */
    public BaseIntListener chooseListener;

    // 被选中
    private void onChildClick(int index, View view){
        chooseListener.onInt(index);
    }

    /**
     * Listeners are attached during bind, so rows bound before this call only become clickable
     * once they are rebound.
     */
    public void addChooseCallBack(BaseIntListener listener){
        this.chooseListener = listener;
    }

    @Override
    public int getItemCount() {
        if (this.children == null){
            return 0;
        }
        return this.children.size();
    }

    /**
     * Keeps the given list by reference and redraws every row; later edits to the same list show
     * only after another notify.
     */
    public void setChildren(List<LoginBean.ChildListBean> list){
        this.children = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {

        // 宝宝头像
        GlideUtils.setImgWithCache(context,children.get(position).getHeadImg(),32,R.mipmap.person_child_head,ChildViewHolder.getHeadImage(holder));

        // 高亮选择区域
        int curChildId = ChildUtils.getCurChildId();
        // The two branches differ only in the choose icon's visibility and the colour passed to
        // setColor: #000000 for the current child and #999999 for any other.
        if (curChildId == children.get(position).getId()){
            ChildViewHolder.getChooseImage(holder).setVisibility(View.VISIBLE);
            ChildViewHolder.getItemLayout(holder).setBackground(new PackageDrawable()
                    .setStroke(true)
                    .setStrokeWidth(1)
                    .setConer(5)
                    .setStrockBackGroundColor(Color.parseColor("#FFFFFF"))
                    .setColor(Color.parseColor("#000000"))
                    .lock(context)
                    .Package());
        }else{
            ChildViewHolder.getChooseImage(holder).setVisibility(View.GONE);
            ChildViewHolder.getItemLayout(holder).setBackground(new PackageDrawable()
                    .setStroke(true)
                    .setStrokeWidth(1)
                    .setConer(5)
                    .setStrockBackGroundColor(Color.parseColor("#FFFFFF"))
                    .setColor(Color.parseColor("#999999"))
                    .lock(context)
                    .Package());
        }

        // 宝宝学校和班级
        ChildViewHolder.getClassText(holder).setText(children.get(position).getSchoolName() + children.get(position).getClassName());

        // 宝宝姓名
        ChildViewHolder.getNameText(holder).setText(children.get(position).getName());

        // Reset to visible on every bind because holders are recycled; the flag checks below hide
        // it again where needed.
        ChildViewHolder.getBottomView(holder).setVisibility(View.VISIBLE);
        // Only the second and fourth corner arguments get radius 5, so the quit badge is rounded
        // on two corners only.
        ChildViewHolder.getQuitText(holder).setBackground(new PackageDrawable().setConer(0,5,0,5).setColor(Color.parseColor("#F7F7F7")).lock(context).Package());
        // 离园和在校情况不同、可以看宝的和不可看宝的不同
        LoginBean.ChildListBean page = children.get(position);

        // A child not at school shows only the quit badge. This is the final state, because the
        // block below runs only when study is true.
        if (!page.getStudy()){
            ChildViewHolder.getQuitText(holder).setVisibility(View.VISIBLE);
            ChildViewHolder.getBottomView(holder).setVisibility(View.GONE);
            ChildViewHolder.getTimeText(holder).setVisibility(View.GONE);
        }else{
            // 只要在校信息一律无离园标识
            ChildViewHolder.getQuitText(holder).setVisibility(View.GONE);
            ChildViewHolder.getBottomView(holder).setVisibility(View.VISIBLE);
        }
        // 在校
        if (page.getStudy()){
            // 可看不可看
            if (!page.isMonitor()){
                // At school but not monitorable: without highlight, the time text is hidden and
                // the bottom view stays. With highlight, the bottom view is hidden and only the
                // highlight expiry is shown, e.g. "高光时刻服务到期:" followed by
                // getHighLightExpireTime().
                if (!page.isHighlight()){
                    // 不显示服务时间
                    ChildViewHolder.getTimeText(holder).setVisibility(View.GONE);
                    ChildViewHolder.getBottomView(holder).setVisibility(View.VISIBLE);
                }else{
                    // 显示高光
                    ChildViewHolder.getBottomView(holder).setVisibility(View.GONE);
                    ChildViewHolder.getTimeText(holder).setVisibility(View.VISIBLE);
                    String str = "高光时刻服务到期:"+page.getHighLightExpireTime();
                    ChildViewHolder.getTimeText(holder).setText(str);
                }
            }else{
                // Monitorable children always show the time text. When highlight is also on, a
                // second line with the highlight expiry is appended after a newline.
                ChildViewHolder.getBottomView(holder).setVisibility(View.GONE);
                ChildViewHolder.getTimeText(holder).setVisibility(View.VISIBLE);
                if (!page.isHighlight()){
                    ChildViewHolder.getTimeText(holder).setText("看看宝宝服务到期:"+page.getMonitorExpireTime());
                }else{
                    ChildViewHolder.getTimeText(holder).setText("看看宝宝服务到期:"+page.getMonitorExpireTime()+"\n高光时刻服务到期:"+page.getHighLightExpireTime());
                }
            }
        }
        // The cast assumes the item layout sits in a RelativeLayout inside item_baby_table_rv; any
        // other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ChildViewHolder.getItemLayout(holder).getLayoutParams();
        // Only the last row gets a 40dp bottom margin. With 3 children, position 2 gets dp2px(40)
        // while positions 0 and 1 get 0. The explicit 0 clears a margin left on a recycled holder.
        params.bottomMargin = position == children.size() - 1 ? DisplayUtils.dp2px(context,40):0;
        ChildViewHolder.getItemLayout(holder).setLayoutParams(params);

        // 点击事件
        if (chooseListener != null){
            // The lambda captures this bind's position, which is the index handed to
            // chooseListener.
            ChildViewHolder.getItemLayout(holder).setOnClickListener(v -> onChildClick(position,v));
        }
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Refreshed from the parent on every holder creation and shared by all later binds.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_baby_table_rv,parent,false);
        return new ChildViewHolder(view);
    }

    /**
     * Looks up all row views once in initView and exposes them through static accessors that take
     * the holder as an argument.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rlItemBabyTable;
        private ImageView ivItemBabyTableHead;
        private TextView tvItemBabyTableName;
        private TextView tvItemBabyTableClass;
        private View viewBabyTableBtm;
        private ImageView ivBabyTableChoose;
        private TextView tvBabyTableQuit;
        private TextView tvBabyTableTime;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        // 提供宝宝头像
        public static ImageView getHeadImage(ChildViewHolder holder){
            return holder.ivItemBabyTableHead;
        }

        // 提供选中标识
        public static ImageView getChooseImage(ChildViewHolder holder){
            return holder.ivBabyTableChoose;
        }

        // 提供item layout
        public static LinearLayout getItemLayout(ChildViewHolder holder){
            return  holder.rlItemBabyTable;
        }

        // 班级
        public static TextView getClassText(ChildViewHolder holder){
            return holder.tvItemBabyTableClass;
        }

        // 宝宝姓名
        public static TextView getNameText(ChildViewHolder holder){
            return holder.tvItemBabyTableName;
        }

        public static View getBottomView(ChildViewHolder holder){
            return holder.viewBabyTableBtm;
        }

        public static TextView getQuitText(ChildViewHolder holder){
            return holder.tvBabyTableQuit;
        }

        public static TextView getTimeText(ChildViewHolder holder){
            return holder.tvBabyTableTime;
        }



        /**
         * Every id must exist in item_baby_table_rv; a missing one leaves its field null, and the
         * failure only appears later during bind.
         */
        private void initView(View view){
            rlItemBabyTable = view.findViewById(R.id.rl_item_baby_table);
            ivItemBabyTableHead = view.findViewById(R.id.iv_item_baby_table_head);
            tvItemBabyTableName = view.findViewById(R.id.tv_item_baby_table_name);
            tvItemBabyTableClass = view.findViewById(R.id.tv_item_baby_table_class);
            ivBabyTableChoose = view.findViewById(R.id.iv_baby_table_choose);
            tvBabyTableTime = view.findViewById(R.id.tv_baby_table_time);
            tvBabyTableQuit = view.findViewById(R.id.tv_baby_table_quit);
            viewBabyTableBtm = view.findViewById(R.id.view_baby_table_btm);
        }


    }
}
