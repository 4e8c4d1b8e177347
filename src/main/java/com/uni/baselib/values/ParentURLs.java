package com.uni.baselib.values;

/**
 * 家长端接口地址
 */
@SuppressWarnings("WeakerAccess")
public class ParentURLs {
    /**
     * 家长注册
     */
    public static final String REGISTER = URLs.ROOT + "/gourdbaby/app/v1/api/user/register";

    /**
     * 获取验证码
     */
    @Deprecated
    public static final String LOGIN_GET_CODE = URLs.ROOT + "/gourdbaby/app/v1/api/user/getcode?tel=";

    /**
     * 使用验证码登录
     */
    @Deprecated
    public static final String LOGIN_By_CODE = URLs.ROOT + "/gourdbaby/app/v1/api/user/login/verifcode";

    /**
     * 验证验证码
     */
    @Deprecated
    public static final String CHECK_CODE = URLs.ROOT + "/gourdbaby/app/v1/api/user/checkcode";

    /**
     * 重置密码
     */
    @Deprecated
    public static final String LOGIN_RESET_PSW = URLs.ROOT + "/gourdbaby/app/v1/api/user/resetpassword";

    /**
     * 密码登录
     */
    @Deprecated
    public static final String LOGIN = URLs.ROOT + "/gourdbaby/app/v1/api/user/login/passwd";

    /**
     * 密码修改
     */
    @Deprecated
    public static final String CHANGE_PASSWORD = URLs.ROOT + "/gourdbaby/app/v1/api/user/changepassword";

    /**
     * 获取绑定的孩子列表
     */
    @Deprecated
    public static final String PERSON_CHILD_LIST = URLs.ROOT + "/gourdbaby/app/v1/api/my/baby/getlist";

    /**
     * 园丁列表
     */
    @Deprecated
    public static final String GARDENER_LIST = URLs.ROOT + "/gourdbaby/app/v1/api/video/list";

    /**
     * 视频解锁（H5）
     */
    @Deprecated
    public static final String VIDEO_CUT = URLs.ROOT + "/gourdbaby/app/v1/api/video/cut";

    /**
     * 视频解锁
     */
    @Deprecated
    public static final String VIDEO_CUT_V2 = "/groudbaby/resource/app/v1/api/video/cut";

    /**
     * 播放数量统计
     */
    @Deprecated
    public static final String VIDEO_PLAY = URLs.ROOT + "/gourdbaby/app/v1/api/video/play/number/count";

    /**
     * 检查隐私版本
     */
    public static final String POLICY_VERSION = URLs.ROOT + "/gourdbaby/app/v1/api/parent/privacy/version";

    /*----------------------------------v2版本接口------------------------------------------------*/
    /**
     * 密码登录
     */
    public static final String LOGIN_V2 = URLs.ROOT + "/hlzjz/api/v2/login/passwd";

    /**
     * 密码修改
     */
    public static final String LOGIN_RESET_PSW_V2 = URLs.ROOT + "/hlzjz/api/v2/account/password";

    /**
     * 获取校验码
     */
    public static final String CHECK_CODE_V2 = URLs.ROOT + "/hlzjz/api/v1/account/verify/code";

    /**
     * 修改手机号
     */
    public static final String CHANGE_PHONE = URLs.ROOT + "/hlzjz/api/v1/account/phone";

    /**
     * 修改头像上传
     */
    public static final String BASE_INFO_IMAGE_UPLOAD_V2 = URLs.ROOT + "/hlzjz/api/v1/account/headimg/upload";

    /**
     * 修改头像（家长）
     */
    public static final String BASE_INFO_PARENT_CHANGE_ICON_V2 = URLs.ROOT + "/hlzjz/api/v1/account/headimg";

    /**
     * 修改昵称（家长）
     */
    public static final String BASE_INFO_PARENT_CHANGE_NAME_V2 = URLs.ROOT + "/hlzjz/api/v1/account/nickname";

    /**
     * 修改头像（宝宝）
     */
    public static final String BASE_INFO_CHILD_CHANGE_ICON_V2 = URLs.ROOT + "/hlzjz/api/v1/account/?/headimg";

    /**
     * 宝宝列表
     */
    public static final String PERSON_CHILD_LIST_V2 = URLs.ROOT + "/hlzjz/api/v1/account/children";

    /**
     * 视频列表
     */
    public static final String GARDENER_LIST_V3 = URLs.ROOT + "/hlzjz/api/v1/video/?/videos";

    /**
     * 点赞和取消点赞
     */
    public static final String COLLECT_VIDEO_V2 = URLs.ROOT + "/hlzjz/api/v1/video/favourite/?/?";

    /**
     * 点赞列表
     */
    public static final String COLLECT_VIDEO_LIST_V2 = URLs.ROOT + "/hlzjz/api/v1/video/favourites";

    /**
     * 点赞取消
     */
    public static final String COLLECT_VIDEO_CANCEL = URLs.ROOT + "/hlzjz/api/v1/video/favourite/?";

    /**
     * 动态列表
     */
    public static final String MOMENT_LIST_V2 = URLs.ROOT + "/hlzjz/api/v1/image/?/images";

    /**
     * 成长报告列表
     */
    public static final String ANALYSIS_REPORT_LIST = URLs.ROOT + "/hlzjz/api/v1/aiobserve/growth/report/";

    /**
     * 成长报告小红点
     */
    public static final String ANALYSIS_RED_POINT = URLs.ROOT + "/hlzjz/api/v1/aiobserve/growth/report/status/?";

    /**
     * 视频播放次数
     */
    public static final String VIDEO_PLAY_V2 = URLs.ROOT + "/hlzjz/api/v1/video/?/play/count";

    /**
     * 视频详情
     */
    public static final String VIDEO_INFO_BY_FEED = URLs.ROOT + "/hlzjz/api/v1/video/?/?/info";

    /**
     * 视频详情
     */
    public static final String VIDEO_INFO_BY_COLLECT = URLs.ROOT + "/hlzjz/api/v1/video/?/info";

    /**
     * 登录验证码
     */
    public static final String LOGIN_GET_CODE_V2 = URLs.ROOT + "/hlzjz/api/v1/account/verification/code";

    /**
     * v2验证码登录
     */
    public static final String LOGIN_BY_CODE_V2 = URLs.ROOT + "/hlzjz/api/v1/login/verify/code";

    /**
     * 小红点消息
     */
    public static final String MESSAGE_LIST = URLs.ROOT + "/hlzjz/api/v1/message/count";

    /**
     * 获取摄像头直播信息
     */
    public static final String CAMERA_INFO = URLs.ROOT + "/hlzjz/api/v1/video/?/live/info";

    /**
     * 反馈类型
     */
    public static final String FEEDBACK_TYPE_V2 = URLs.ROOT + "/hlzjz/api/v1/feedback/type";

    /**
     * 反馈
     */
    public static final String FEEDBACK_V2 = URLs.ROOT + "/hlzjz/api/v1/feedback";

    /**
     * 每日成长
     */
    public static final String BABY_FEED = URLs.ROOT + "/hlzjz/api/v1/feed/?";

    /**
     * 每日成长
     */
    public static final String BABY_FEED_QUERY = URLs.ROOT + "/hlzjz/api/v1/feed/?/day";

    /**
     * 轮播图
     */
    public static final String BANNER_V2 = URLs.ROOT + "/hlzjz/api/v1/activity/banner";

    /**
     * 消息列表
     */
    public static final String MESSAGE_DETAIL = URLs.ROOT + "/hlzjz/api/v1/message/messages";

    /**
     * 更新
     */
    public static final String UPDATE = URLs.ROOT + "/hlzjz/api/v1/account/version/update";

    /**
     * 注销
     */
    public static final String LOGOUT = URLs.ROOT + "/hlzjz/api/v1/login/exit";

    /**
     * 修改成员关系
     */
    public static final String FAMILY_CHANGE = URLs.ROOT + "/hlzjz/api/v1/family/member/relation";

    /**
     * 退出家庭
     */
    public static final String FAMILY_QUIT = URLs.ROOT + "/hlzjz/api/v1/family/?/member/quit";

    /**
     * 删除家庭成员
     */
    public static final String FAMILY_DELETE = URLs.ROOT + "/hlzjz/api/v1/family/?/member/?";

    /**
     * 邀请成员
     */
    public static final String FAMILY_INVITE = URLs.ROOT + "/hlzjz/api/v1/family/?/invite";

    /**
     * 成员列表
     */
    public static final String FAMILY_MEMBER = URLs.ROOT + "/hlzjz/api/v1/family/?/members";

    /**
     * 关系字典列表
     */
    public static final String FAMILY_DIC = URLs.ROOT + "/hlzjz/api/v1/family/dic";

    /**
     * 转让管理员
     */
    public static final String FAMILY_ADMIN_CHANGE = URLs.ROOT + "/hlzjz/api/v1/family/?/transfer/admin";

    /**
     * 成长相册分享
     */
    public static final String GROWTH_SHARE = URLs.ROOT + "/hlzjz/api/v1/growthalbum/share/?";

    /**
     * 高光视频次数
     */
    public static final String VIDEO_LOCK_NUM = URLs.ROOT + "/hlzjz/api/v1/feed/?/highlight/video/count";

    /**
     * 外部会员卡列表数量
     */
    public static final String VIP_CARDS_NUM = URLs.ROOT + "/hlzjz/api/card/v1/parent/?/card/count";

    /**
     * 监护卡
     */
    public static final String CAMERA_CARD = URLs.ROOT + "/hlzjz/api/card/v1/monitor/consume";

    /**
     * 待确认宝宝
     */
    public static final String FAMILY_UN_CONFIRM = URLs.ROOT + "/hlzjz/api/v1/family/unconfirmed/children";

    /**
     * 确认成为家庭
     */
    public static final String FAMILY_CONFIRM = URLs.ROOT + "/hlzjz/api/v1/family/relationship/?";

    /**
     * 高光视频解锁
     */
    public static final String VIDEO_LOCK = URLs.ROOT + "/hlzjz/api/v1/highlight/unlock/?";

    /**
     * 微信邀请
     */
    public static final String FAMILY_INVITE_WX = URLs.ROOT + "/hlzjz/api/v1/family/?/invite/url";

    /**
     * 外部会员卡列表
     */
    public static final String VIP_CARDS = URLs.ROOT + "/hlzjz/api/card/v1/parent/?/cards";

    /**
     * 月会员产品
     */
    public static final String VIP_PRODUCT = URLs.ROOT + "/hlzjz/api/v1/right/monthly/products";

    /**
     * 会员购买记录
     */
    public static final String VIP_PAY_RECORD = URLs.ROOT + "/hlzjz/api/v1/right/record/?";

    /**
     * 会员解锁
     */
    public static final String AI_UNLOCK = URLs.ROOT + "/hlzjz/api/v1/aiobserve/unlock/?/?";

    /**
     * 成长相册
     */
    public static final String GROWTH_LIST = URLs.ROOT + "/hlzjz/api/v1/growthalbum/list/?";

    /**
     * 成长相册
     */
    public static final String GROWTH_SINGLE = URLs.ROOT + "/hlzjz/api/v1/growthalbum/?";

    /**
     * 成长相册解锁
     */
    public static final String GROWTH_UNLOCK = URLs.ROOT + "/hlzjz/api/v1/growthalbum/unlock/?";

    /**
     * 季度会员产品
     */
    public static final String VIP_SEGMENT_PRODUCTS = URLs.ROOT + "/hlzjz/api/v1/right/segment/products";

    /**
     * 会员亲属列表
     */
    public static final String VIP_RELATIVE_LIST = URLs.ROOT + "/hlzjz/api/v1/right/?/relative";

    /**
     * 判断成长相册是否开启
     */
    public static final String GROWTH_PREPARED = URLs.ROOT + "/hlzjz/api/v1/growthalbum/preview";

    /**
     * 创建订单（微信）
     */
    public static final String MAKE_WX_ORDER = URLs.ROOT + "/hlzjz/api/pay/v1/wechat/order";

    /**
     * 关闭订单（微信）
     */
    public static final String CLOSE_WX_ORDER = URLs.ROOT + "/hlzjz/api/pay/v1/wechat/order/?/close";

    /**
     * 查询订单（微信）
     */
    public static final String CHECK_WX_ORDER = URLs.ROOT + "/hlzjz/api/pay/v1/wechat/order/?/status";

    /**
     * 创建订单（阿里）
     */
    public static final String MAKE_ALI_ORDER = URLs.ROOT + "/hlzjz/api/pay/v1/alipay/order";

    /**
     * 关闭订单（阿里）
     */
    public static final String CLOSE_ALI_ORDER = URLs.ROOT + "/hlzjz/api/pay/v1/alipay/order/?/close";

    /**
     * 查询订单（阿里）
     */
    public static final String CHECK_ALI_ORDER = URLs.ROOT + "/hlzjz/api/pay/v1/alipay/order/?/status";

    /**
     * 成长打签状态
     */
    public static final String GROW_UP_SIGN_V2 = URLs.ROOT + "/hlzjz/api/v1/activity/sign/status";
    //家长--检查成为注销状态
    public static final String PARENT_ACCOUNT_REMOVE_INFO = URLs.ROOT + "/hlzjz/api/v1/account/remove/info";
    //家长--注销确认接口
    public static final String PARENT_ACCOUNT_REMOVE = URLs.ROOT+"/hlzjz/api/v1/account/remove";

    /**
     * 微信分享页面
     */
    public static final String WX_SHARE = URLs.HTML_ROOT + "/H5/share2.html?videoId=";
}
