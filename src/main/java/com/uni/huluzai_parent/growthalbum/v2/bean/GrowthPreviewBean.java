package com.uni.huluzai_parent.growthalbum.v2.bean;

/**
 * Answer of the album preview check (GrowthPrevieweModel). Nothing reads it yet, so it keeps no
 * fields; Gson skips whatever the server sends.
 */
public class GrowthPreviewBean {
}
