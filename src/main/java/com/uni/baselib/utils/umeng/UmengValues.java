/*
 * Holds string constants for analytics points: ParentValues lists growth album values and
 * TeacherValues declares none.
 */
package com.uni.baselib.utils.umeng;

/**
 * Keeps lint from advising narrower visibility for these public members.
 */
@SuppressWarnings("WeakerAccess")
public class UmengValues {

    // 家长事件
    //和埋点配套的key和value值
    public static class ParentValues {

        /**
         * Only the string value is sent, so editing a value changes what is recorded, while
         * renaming the constant does not.
         */
        public static final String HOME_PAGE_GROWTH_ALBUM_BANNER = "homePageGrowthAlbumBanner";
        public static final String MY_PAGE_GROWTH_ALBUM = "myPageGrowthAlbum";
        public static final String GROWTH_ALBUM_DEMO_VIEW = "growthAlbumDemoVideo";
        public static final String GROWTH_ALBUM_SIGN = "growthAlbumSign";
        public static final String GROWTH_ALBUM_VIEW_NOW = "growthAlbumViewNow";
        public static final String GROWTH_ALBUM_PLAY = "growthAlbumPlay";
        public static final String GROWTH_ALBUM_SHARE = "growthAlbumShare";
        public static final String GROWTH_ALBUM_COLLECTION = "growthAlbumCollection";
        public static final String GROWTH_ALBUM_WHAT_IS_ALBUM = "growthAlbumWhatIsAlbum";
        public static final String GROWTH_ALBUM_PLAY_WHAT_IS_ALBUM = "growthAlbumPlayWhatIsAlbum";
        public static final String GROWTH_ALBUM_BACKGROUND_VIEW = "growthAlbumBackgroundView";

    }

    // 教师事件

    //和埋点配套的key和value值
    public static class TeacherValues {

    }

}
