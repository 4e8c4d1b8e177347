package com.uni.baselib.values;

/**
 * 教师端接口地址
 */
@SuppressWarnings("WeakerAccess")
public class TeacherURLs {
    /**
     * 登录
     */
    public static final String LOGIN = URLs.ROOT + "/gourdbaby/teacher/app/v2/api/user/login/passwd";

    /**
     * 退出登录
     */
    public static final String LOGOUT = URLs.ROOT + "/gourdbaby/gardener/v1/api/user/logout";

    /**
     * 检查隐私版本
     */
    public static final String POLICY_VERSION = URLs.ROOT + "/gourdbaby/app/v1/api/teacher/privacy/version";

    /**
     * 检查更新
     */
    public static final String UPDATE = URLs.ROOT + "/gourdbaby/app/v1/api/version/update";

    /**
     * 视频列表
     */
    public static final String MAIN_CHECK = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/list/v2";

    /**
     * 日历小红点（今天或者历史）
     */
    public static final String MAIN_SCREEN = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/search/condition";


    /**
     * 今日动态
     */
    public static final String MAIN_MOMENT = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/class/picture";

    /**
     * 获取班级统计的数据
     */
    public static final String STATISTICS = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/census/data";

    /**
     * 班级学生列表
     */
    public static final String STUDENT_LIST = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/show/student?id=";

    /**
     * 查询学生详细信息
     * 业务：点击姓名旁边的更多
     */
    @Deprecated
    public static final String STUDENT_DETAIL = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/child?childId=";

    /**
     * 班级学生照片未发布列表
     */
    public static final String STUDENT_PAGE_UNPUBLISH = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/student/picture/unpublish?childId=";

    /**
     * 仅发布照片
     */
    public static final String STUDENT_PAGE_PUBLISH = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/student/picture/publish";

    /**
     * 发布并清空
     */
    public static final String STUDENT_PAGE_UNPUBLISH_PUBLISH = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/student/all/release";

    /**
     * 仅清空
     */
    public static final String STUDENT_PAGE_UNPUBLISH_CLEAR = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/student/clear/picture";

    /**
     * 编辑学生信息(单独)
     */
    public static final String STUDENT_UPDATE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/updateChild";

    /**
     * 录入新学生
     */
    public static final String STUDENT_NEW = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/createNewChild";


    /**
     * 查询新学生信息是否有重复
     */
    public static final String STUDENT_NEW_CHECK = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/check/parents";

    /**
     * 查询学生详细信息
     * 业务：点击学生二维码
     */
    @Deprecated
    public static final String STUDENT_DETAIL_V2 = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/getChildrenInfo";

    /**
     * 查询学生详细信息
     * 业务：点击学生二维码
     */
    public static final String STUDENT_DETAIL_V3 = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/childInfo";

    /**
     * 视频检查
     */
    public static final String VIDEO_CHECK = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/check";

    /**
     * 查询视频信息
     */
    public static final String VIDEO_INFO = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/info";

    /**
     * 修改视频信息
     */
    public static final String VIDEO_UPDATE = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/update";

    /**
     * 视频名称查重
     */
    public static final String VIDEO_UPDATE_NAME = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/check/video/name";

    /**
     * 消息列表
     */
    public static final String MESSAGE_ALL = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/messages";

    /**
     * 消息小红点
     */
    public static final String MESSAGE_COUNT = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/message/count";

    /**
     * 未保存班级相册照片删除(只能单独删)
     */
    public static final String ALBUM_DELETE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/delete";
    /**
     * 未保存班级相册班级删除(班级整体删除)
     */
    public static final String ALBUM_DELETE_CLASS = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/delete/class";
    /**
     * 未保存班级相册照片获取
     */
    public static final String ALBUM_LIST = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/unpublish/picture";
    /**
     * 未保存班级相册照片单独发布
     */
    public static final String ALBUM_PUBLISH = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/release";
    /**
     * 未保存班级相册单班级全部发布
     */
    public static final String ALBUM_PUBLISH_CLASS = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/class/picture/release";
    /**
     * 未保存班级相册全班级全部一起发布
     */
    public static final String ALBUM_PUBLISH_ALL = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/all/release";

    /**
     * 查询班级相册发布的照片中，是否有剩余的照片没保存
     */
    public static final String ALBUM_CHECK_PIC_NUM = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/unpublish/count?classId=";

    /**
     * 学生页面-未保存
     * 学生更新小红点(未保存相册中的)
     */
    public static final String ALBUM_UPDATE_NUM = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/unpublish/child/count?classId=";

    /**
     * 学生页面-未保存
     * 班级小红点(未分组)
     */
    public static final String ALBUM_UNGROUP_NUM = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/nogroup/count?classId=";

    /**
     * 班级相册照片自动识别上传
     */
    public static final String ALBUM_UPLOAD = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/image/upload?classId=";

    /**
     * 意见反馈
     */
    public static final String FEEDBACK = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/add/feedBack";

    /**
     * 意见反馈---反馈类型
     */
    public static final String FEEDBACK_TYPE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/feedBack/type";

    /**
     * 查询未分组相册照片列表
     */
    public static final String UNGROUP_PAGE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/nogroup?classId=";

    /**
     * 未分组相册---查询宝宝是否存在相关未查收的视频
     */
    public static final String UNGROUP_PAGE_CHILDREN = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/identity/validation";

    /**
     * 未分组相册---发布动态
     */
    public static final String UNGROUP_PAGE_PUBLISH = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/nogroup/publish";

    /**
     * 未分组相册---删除照片
     */
    public static final String UNGROUP_PAGE_DELETE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/nogroup/delete";

    /**
     * 查询未分组相册分类的列表内容
     */
    public static final String UNGROUP_PAGE_CATEGORY = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/picture/nogroup/category";

    /**
     * 检查摄像头权限
     */
    public static final String CAMERA_PERMISSION = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/child/monitor";

    /**
     * 检查高光权限
     */
    public static final String HIGHLIGHT_PERMISSION = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/child/highlight";

    /**
     * 上传人脸采集
     */
    public static final String UPLOAD_STU_FACE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/personal/upload/avatar";

    /**
     * 班级动态---查询班级摄像头过期时间以及查询班级摄像头过期数量
     */
    public static final String CAMERA_CLASS_INFO = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/expiredate";

    /**
     * 历史视频
     */
    public static final String V2CHECK_HIS = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/list/v2/history";

    /**
     * 今日视频
     */
    public static final String V2CHECK_TODAY = URLs.ROOT + "/gourdbaby/gardener/v1/api/teacher/video/list/v2/today";

    /**
     * 修改头像
     */
    public static final String TEACHER_HEADER = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/head/img/upload";

    /**
     * 修改密码
     */
    public static final String CHANGE_PSW = URLs.ROOT + "/gourdbaby/gardener/v2/api/user/password/change";

    /**
     * 班级学生页面数据
     */
    public static final String TEACHER_STUDENT_PAGE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/student/checked/video";

    /**
     * 消息读取
     */
    public static final String MESSAGE_STATUS = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/message/status";

    /**
     * 消息详细信息
     */
    public static final String MESSAGE_GET = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/message";

    /**
     * 删除消息
     */
    public static final String MESSAGE_DELETE = URLs.ROOT + "/gourdbaby/teacher/app/v1/api/teacher/message";
}
