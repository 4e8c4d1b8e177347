/*
 * Runs the main screen: a ViewPager2 that cannot be swiped, holding baby, message and person
 * pages, switched by three tab rows whose styling follows the selected page. initView looks up the
 * views, builds the tab list and registers with EventBus; initData then uses those views to build
 * the pages and starts the update check, the dictionary request, WeChat registration and the
 * closing of a saved order. EventBus events drive the red dot, page jumps and the route to login.
 * A chain of dialogs goes through each unconfirmed child by index, and the presenter's
 * onConfirmSuccess callback moves it to the next index.
 */
package com.uni.huluzai_parent.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.biz.UpdateHelper;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.event.ToLoginEvent;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.about.UpdateBean;
import com.uni.huluzai_parent.baby.BabyScrollFragment;
import com.uni.huluzai_parent.gardener.GardenerFragment;
import com.uni.huluzai_parent.login.LoginFinishEvent;
import com.uni.huluzai_parent.main.weight.MainChildDialog;
import com.uni.huluzai_parent.main.weight.MainChildRelationDialog;
import com.uni.huluzai_parent.main.weight.MainGiftDialog;
import com.uni.huluzai_parent.message.MessageFragment;
import com.uni.huluzai_parent.moment.MomentFragment;
import com.uni.huluzai_parent.pay.bean.PayLocalBean;
import com.uni.huluzai_parent.pay.tool.PayLocalTool;
import com.uni.huluzai_parent.person.PersonFragment;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 主页
@Route(path = "/parent/main/MainActivity")
public class MainActivity extends BaseActivity implements IMainContract.IMainView {

    /**
     * Created in initBeforeView, handed to the base class by getPresenter and set to null in
     * onDestroy.
     */
    public MainPresenter presenter;
    /**
     * Starts true and is cleared by the first ToLoginEvent, so only one event routes to login and
     * finishes this screen.
     */
    public boolean loginPending = true;

    /**
     * The tab currently drawn as checked; onPageSelected compares the new page's tab with it, so
     * it must start as the tab for page 0.
     */
    public MainTab currentTab;

    // 是否需要去新登陆
    @Autowired(name = "toLogin")
    public boolean isToLogin;
    // 去登陆的文本
    @Autowired(name = "msg")
    public String msg;

    private ViewPager2 vpMain;
    private View viewRed;
    /**
     * Indexed by page position, so its order must match fragments: 0 baby, 1 message, 2 person.
     */
    public ArrayList<MainTab> tabs;

    private BabyScrollFragment babyScrollFragment; // 首页
    private MessageFragment messageFragment; // 消息
    private GardenerFragment gardenerFragment;
    private MomentFragment momentFragment;
    private PersonFragment personFragment;
    private ArrayList<BaseFragment> fragments;
    /**
     * Kept from onUnConfirmChildGetSuccess so onConfirmSuccess and advanceAfterGift can compare a
     * position with the list size and open the next dialog.
     */
    private MainUnConfirmChild unConfirmChild;

    private int[] tvColors = new int[]{0xFF666666, 0xFFFF911D};

    /**
     * Kept so onMessageNavition can skip creating a new dialog while one is still showing.
     */
    private DialogSingle singleDialog;

    // 微信
    private IWXAPI api;
    public BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only in registerWx, after api is assigned, so api is set
            // whenever this runs.
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new MainPresenter();
    }

    /**
     * Uses vpMain, viewRed and tabs without looking them up, so initView must already have
     * assigned them.
     */
    @Override
    public void initData() {

        // 发送登录成功的消息
        EventBus.getDefault().post(new LoginFinishEvent());

        // When routed here with toLogin set, goes straight to login with msg and finishes before
        // any page or request is set up.
        if (isToLogin) {
            ParentRouterHelper.toLogin(msg);
            finish();
            return;
        }

        fragments = new ArrayList<>();
        babyScrollFragment = new BabyScrollFragment();
        fragments.add(babyScrollFragment);
        messageFragment = new MessageFragment();
        fragments.add(messageFragment);
        personFragment = new PersonFragment();
        fragments.add(personFragment);

        // The fragment order sets page positions 0, 1 and 2, which the tab click handlers and
        // onMessageNavition pass to setCurrentItem.
        vpMain.setAdapter(new MainVpAdapter(getSupportFragmentManager(), getLifecycle(), fragments));

        vpMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Tells the baby page whether it is now the visible one.
                babyScrollFragment.onChangeVpItem(position == 0);
                // Programmatic setCurrentItem also lands here, so tab styling stays in step
                // whether the page changed by click or by event; reselecting the current page
                // leaves the styles as they are.
                if (tabs.get(position) != currentTab) {
                    tabs.get(position).setCheck(true);
                    currentTab.setCheck(false);
                    currentTab = tabs.get(position);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewRed.getLayoutParams();
                // The red dot sits 17dp from the top on the message page and 20dp elsewhere.
                layoutParams.topMargin = DisplayUtils.dp2px(MainActivity.this, position == 1 ? 17 : 20);
                viewRed.setLayoutParams(layoutParams);
            }
        });

        // Swiping is off, so pages change only through setCurrentItem from the tab rows and
        // events.
        vpMain.setUserInputEnabled(false);
        // With three pages, a limit of 3 keeps every page alive when switching tabs.
        vpMain.setOffscreenPageLimit(3);

        new UpdateHelper(this, 1, "uni.huluzai")
                .getUpdateData(true, "https://api.example/app/api/v1/account/version/update");

        presenter.doGetDic();

        registerWx();

        setPayOrder();

    }


    @Override
    public void initView() {

        // Registered here, ahead of initData's early return, and unregistered in onDestroy, so the
        // registration holds on every route.
        EventBus.getDefault().register(this);

        vpMain = findViewById(R.id.vp_main);
        viewRed = findViewById(R.id.v_message_point);

        tabs = new ArrayList<>();
        // 初始化main项
        MainTab tab1 = new MainTab(findViewById(R.id.tv_gradener), findViewById(R.id.iv_gradener)
                , R.mipmap.baby_choose, R.mipmap.baby_icon
                , (RelativeLayout) findViewById(R.id.rl_gradener), this::selectBabyTab);
        tabs.add(tab1);
        MainTab tab2 = new MainTab(findViewById(R.id.tv_message), findViewById(R.id.iv_message)
                , R.mipmap.message_choose, R.mipmap.message_icon
                , (RelativeLayout) findViewById(R.id.rl_message), this::selectMessageTab);
        tabs.add(tab2);

        MainTab tab4 = new MainTab(findViewById(R.id.tv_person), findViewById(R.id.iv_person)
                , R.mipmap.person_choose, R.mipmap.person_icon
                , (RelativeLayout) findViewById(R.id.rl_person), this::selectPersonTab);
        tabs.add(tab4);
        // Page 0 is shown first, so its tab starts as current; setCheck is not called here, so the
        // first look of the tabs comes from the layout.
        currentTab = tab1;
    }

    // 选择baby页面
    private void selectBabyTab(View view) {
        vpMain.setCurrentItem(0);
    }

    // 选择message页面
    private void selectMessageTab(View view) {
        vpMain.setCurrentItem(1);
    }

    // 选择person页面
    private void selectPersonTab(View view) {
        vpMain.setCurrentItem(2);
    }

    // tab选择对象
    public class MainTab {

        public TextView textView;
        public ImageView imageView;
        public int checkedIcon;
        public int uncheckedIcon;

        /**
         * Stores the views and icons for setCheck and attaches the click listener to the whole
         * row; the row itself is not kept.
         */
        public MainTab(TextView textView, ImageView imageView, @DrawableRes int checkedIcon, @DrawableRes int uncheckedIcon,
                       RelativeLayout relativeLayout, View.OnClickListener listener) {
            this.textView = textView;
            this.imageView = imageView;
            this.checkedIcon = checkedIcon;
            this.uncheckedIcon = uncheckedIcon;
            relativeLayout.setOnClickListener(listener);
        }

        /**
         * Switches the icon, the text color and the icon's bottom margin: checked gives -5dp,
         * unchecked 4dp.
         */
        public void setCheck(boolean isCheck) {

            imageView.setImageResource(isCheck ? checkedIcon : uncheckedIcon);
            textView.setTextColor(isCheck ? 0xFFFFAF02 : 0xFF000000);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DisplayUtils.dp2px(MainActivity.this, isCheck ? -5 : 4));
            imageView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Serves fragments by index through FragmentPagerAdapter; the pager itself is given
     * MainVpAdapter in initData.
     */
    public class MainPageAdapter extends FragmentPagerAdapter {
        public MainPageAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so no further events reach this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (api != null) {
            // This pairs with the `registerReceiver` call in `registerWx` (skipped on the way to login).
            unregisterReceiver(wxReceiver);
        }
        presenter = null;
    }

    /**
     * Restyles the red dot and shows or hides it; on the message page it sits 10dp from the top,
     * elsewhere 20dp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRedPoint(MainRedPointEvent event) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewRed.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dp2px(this, vpMain.getCurrentItem() == 1 ? 10 : 20);
        viewRed.setLayoutParams(layoutParams);
        viewRed.setBackground(new PackageDrawable().setStroke(true).setStrokeWidth(1).setConer(10)
                .setColor(Color.parseColor("#FFFFFF")).setStrockBackGroundColor(Color.parseColor("#FFF64949"))
                .lock(this).Package());
        viewRed.setVisibility(event.isShowRed() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHandleFailed(String msg, int type) {
        showToast(msg);
    }

    @Override
    public void onDateBack() {
    }

    @Override
    public void onUpdateInfoGetSuccess(UpdateBean updateBean) {

    }

    @Override
    public void onUnConfirmChildGetSuccess(MainUnConfirmChild unConfirmChild) {

        // A null result, a null list or an empty list leaves the stored unConfirmChild untouched
        // and opens no dialog.
        if (unConfirmChild == null || unConfirmChild.getUnconfirmedChildren() == null ||
                unConfirmChild.getUnconfirmedChildren().size() == 0)
            return;

        this.unConfirmChild = unConfirmChild;

        setDialog(0, unConfirmChild);
    }

    /**
     * Opens the child dialog for one index; its two buttons lead to the relation dialog or to a
     * confirm without relation, and either path ends in onConfirmSuccess with the same position.
     */
    public void setDialog(int position, MainUnConfirmChild unConfirmChild) {

        // Ends the chain once the index passes the end of the list.
        if (position >= unConfirmChild.getUnconfirmedChildren().size())
            return;

        MainChildDialog childDialog = new MainChildDialog(this);
        childDialog.setDate(unConfirmChild, position);
        childDialog.setClick(view -> showRelationDialog(childDialog, position, unConfirmChild, view), view -> confirmWithoutRelation(unConfirmChild, position, childDialog, view));
        childDialog.show();
    }

    // 显示家庭关系选择弹窗
    private void showRelationDialog(MainChildDialog childDialog, int position, MainUnConfirmChild unConfirmChild, View view) {
        childDialog.dismiss();
        MainChildRelationDialog relationDialog = new MainChildRelationDialog(this);
        // Shows progress as a one-based index over the total, e.g. position 1 of 3 children gives
        // "2/3".
        relationDialog.setNumStr(position + 1 + "/" + unConfirmChild.getUnconfirmedChildren().size());
        // Only the first value of the returned array is sent as the relation.
        relationDialog.setIntListener(ints -> confirmWithRelation(relationDialog, unConfirmChild, position, ints));
        relationDialog.show(unConfirmChild.getUnconfirmedChildren().get(position).getFaceImg(), unConfirmChild.getUnconfirmedChildren().get(position).getName());
    }

    /**
     * Here the relation is sent as -1; the next dialog opens when the request answers (onConfirmSuccess).
     */
    private void confirmWithoutRelation(MainUnConfirmChild unConfirmChild, int position, MainChildDialog childDialog, View view) {
        // 请求无关系接口
        presenter.doConfirm(unConfirmChild.getUnconfirmedChildren().get(position).getChildId(), false, -1, position);
        // 关闭弹窗
        childDialog.dismiss();
    }

    // 请求确认亲子关系 带关系
    private void confirmWithRelation(MainChildRelationDialog relationDialog, MainUnConfirmChild unConfirmChild, int position, int[] ints) {
        relationDialog.dismiss();

        // 请求带关系接口
        presenter.doConfirm(unConfirmChild.getUnconfirmedChildren().get(position).getChildId(), true, ints[0], position);
    }

    // 用户确认亲子关系成功
    @Override
    public void onConfirmSuccess(int position, MainGiftDialog.GiftBean giftBean, boolean isRegister) {

        // 完成
        if (giftBean == null) {
            // Index size-1 is the last child: with 3 children, position 2 ends the chain, while
            // position 0 or 1 opens the next dialog.
            if (position == unConfirmChild.getUnconfirmedChildren().size() - 1) {
                onLastChildConfirmSuccess(isRegister);
            } else {
                setDialog(position + 1, unConfirmChild);
            }


        } else {
            // When there is a gift, the next step waits until the gift dialog closes.
            MainGiftDialog giftDialog = new MainGiftDialog(this);
            giftDialog.setCloseEvent(() -> advanceAfterGift(position, isRegister));
            giftDialog.setDate(giftBean);
            giftDialog.show();
        }
    }

    // 完成最后一个确认操作后进行布局安排
    @Override
    public void onLastChildConfirmSuccess(boolean isRegister) {

        // Only after registering, and with an empty or null local child list, does it call
        // onBabyKickOrAdd and switch to page 0.
        if ((ChildUtils.getChildList() == null || ChildUtils.getChildList().size() == 0)
                && isRegister) {
            babyScrollFragment.onBabyKickOrAdd();
            vpMain.setCurrentItem(0);
        }
    }

    /**
     * Does the same step as the no-gift branch of onConfirmSuccess, run from the gift dialog's
     * close event.
     */
    private void advanceAfterGift(int position, boolean isRegister) {
        if (position == unConfirmChild.getUnconfirmedChildren().size() - 1) {
            onLastChildConfirmSuccess(isRegister);
        } else {
            setDialog(position + 1, unConfirmChild);
        }
    }

    /**
     * Jumps to the page the event names, and page 0 also calls onBabyKickOrAdd. For the no-child
     * and no-relation codes it shows a notice unless one is still showing, so repeated events do
     * not stack dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNavition(MainNavigationEvent event) {
        vpMain.setCurrentItem(event.getPage());
        if (event.getPage() == 0) {
            babyScrollFragment.onBabyKickOrAdd();
        }
        if (event.code == BaseHttpException.PARENT_NO_CHILD || event.code == BaseHttpException.PARENT_NO_RELATION) {
            if (singleDialog == null || !singleDialog.isShowing()) {
                singleDialog = new DialogSingle(this);
                singleDialog.setBtnText("我知道了");
                singleDialog.setContent("您已无权限查看，将为您切换其他宝宝");
                singleDialog.show();
            }
        }
    }

    /**
     * Order matters: api must exist before the receiver can fire, since onReceive calls
     * api.registerApp.
     */
    private void registerWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 微信刷新时重新注册appId
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * If ChildUtils reports children and PayLocalTool holds a saved order, passes that order to
     * closeOrder; otherwise nothing happens.
     */
    private void setPayOrder() {
        if (ChildUtils.hasChildren()) {
            PayLocalBean localBean = PayLocalTool.getOrder();
            if (localBean != null) {
                PayLocalTool.closeOrder(localBean);
            }
        }
    }

    /**
     * Sets the bb_main view gone when isHide is true and visible otherwise, looking it up on every
     * call.
     */
    public void onDlEvent(boolean isHide) {
        if (isHide) {
            findViewById(R.id.bb_main).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bb_main).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Several ToLoginEvents may arrive while the screen is finishing; loginPending lets only the
     * first one route to login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLogin(ToLoginEvent event) {
        if (loginPending) {
            ParentRouterHelper.toLogin(event.msg);
            loginPending = false;
            finish();
        }
    }
}
