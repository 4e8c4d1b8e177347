/*
 * Holds one moment entry from the list response: its batch, child and class ids, release time,
 * display type and two lists of nested picture beans. The presenter fills a List of these from the
 * response's "list" array through a Gson TypeToken. The fragment then drops any entry whose
 * showType is "0" or whose showPicture list is null or empty. Fields are plain holders with no
 * validation, and the boxed types stay null when the response leaves a key out.
 */
package com.uni.huluzai_parent.moment;

import java.util.List;

public class MomentBean
{
    /**
     * Boxed, so an absent key leaves null here; unboxing a null to int throws
     * NullPointerException, so check before using any Integer field of this class as a number.
     */
    private Integer batchId;
    private Integer childId;
    /**
     * Typed Object, so it holds whatever the JSON parser built for this key (string, number, map
     * or null), and callers must check the runtime type before casting.
     */
    private Object childName;
    private Integer classId;
    /**
     * Kept as the raw response string; no code in these files parses it into a date.
     */
    private String releaseTime;
    /**
     * Compared as text by the fragment, where the value "0" removes the entry. The fragment calls
     * equals on it directly, so a null value there throws instead of being filtered out.
     */
    private String showType;
    /**
     * Parsed, but the fragment's filter does not read it; only showPicture decides whether an
     * entry is kept.
     */
    private List<PictureVosBean> pictureVos;
    /**
     * The fragment keeps an entry only when this list is non-null and has at least one element.
     */
    private List<ShowPictureBean> showPicture;

    public Integer getBatchId()
    {
        return batchId;
    }

    public Integer getChildId()
    {
        return childId;
    }

    public Object getChildName()
    {
        return childName;
    }

    public Integer getClassId()
    {
        return classId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * bean.
     */
    public List<PictureVosBean> getPictureVos()
    {
        return pictureVos;
    }

    public String getReleaseTime()
    {
        return releaseTime;
    }

    /**
     * Same stored reference; the fragment reads its size to decide whether the entry survives the
     * filter.
     */
    public List<ShowPictureBean> getShowPicture()
    {
        return showPicture;
    }

    public String getShowType()
    {
        return showType;
    }

    public void setBatchId(Integer batchId)
    {
        this.batchId = batchId;
    }

    public void setChildId(Integer childId)
    {
        this.childId = childId;
    }

    /**
     * Accepts any object, matching the untyped field, and makes no check.
     */
    public void setChildName(Object childName)
    {
        this.childName = childName;
    }

    public void setClassId(Integer classId)
    {
        this.classId = classId;
    }

    public void setPictureVos(List<PictureVosBean> pictureVos)
    {
        this.pictureVos = pictureVos;
    }

    public void setReleaseTime(String releaseTime)
    {
        this.releaseTime = releaseTime;
    }

    public void setShowPicture(List<ShowPictureBean> showPicture)
    {
        this.showPicture = showPicture;
    }

    public void setShowType(String showType)
    {
        this.showType = showType;
    }

    /**
     * One picture record from pictureVos; its fields match ShowPictureBean except that it has no
     * isdel or md5Code.
     */
    public static class PictureVosBean
    {
        /**
         * Held as a single string, not a list; nothing in these files splits or parses it.
         */
        private String children;
        private Integer classId;
        private String createDate;
        private Integer id;
        private String imageCategory;
        private Integer imageModel;
        private String imageOriginName;
        /**
         * Both this URL and thumbnailUrl are kept exactly as given, and nothing here checks that
         * either is present, so readers must handle null.
         */
        private String imageUrl;
        private String imageUuid;
        /**
         * Kept as a string rather than a boolean, so callers see the response's raw value
         * unchanged.
         */
        private String isgroups;
        private Integer releaseStatus;
        private String thumbnailUrl;
        private String updateDate;

        public String getChildren()
        {
            return children;
        }

        public Integer getClassId()
        {
            return classId;
        }

        public String getCreateDate()
        {
            return createDate;
        }

        public Integer getId()
        {
            return id;
        }

        public String getImageCategory()
        {
            return imageCategory;
        }

        public Integer getImageModel()
        {
            return imageModel;
        }

        public String getImageOriginName()
        {
            return imageOriginName;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getImageUuid()
        {
            return imageUuid;
        }

        public String getIsgroups()
        {
            return isgroups;
        }

        public Integer getReleaseStatus()
        {
            return releaseStatus;
        }

        public String getThumbnailUrl()
        {
            return thumbnailUrl;
        }

        public String getUpdateDate()
        {
            return updateDate;
        }

        public void setChildren(String children)
        {
            this.children = children;
        }

        public void setClassId(Integer classId)
        {
            this.classId = classId;
        }

        public void setCreateDate(String createDate)
        {
            this.createDate = createDate;
        }

        public void setId(Integer id)
        {
            this.id = id;
        }

        public void setImageCategory(String imageCategory)
        {
            this.imageCategory = imageCategory;
        }

        public void setImageModel(Integer imageModel)
        {
            this.imageModel = imageModel;
        }

        public void setImageOriginName(String imageOriginName)
        {
            this.imageOriginName = imageOriginName;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setImageUuid(String imageUuid)
        {
            this.imageUuid = imageUuid;
        }

        public void setIsgroups(String isgroups)
        {
            this.isgroups = isgroups;
        }

        public void setReleaseStatus(Integer releaseStatus)
        {
            this.releaseStatus = releaseStatus;
        }

        public void setThumbnailUrl(String thumbnailUrl)
        {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setUpdateDate(String updateDate)
        {
            this.updateDate = updateDate;
        }
    }

    /**
     * The picture record the fragment's filter counts; it has every PictureVosBean field plus
     * isdel and md5Code.
     */
    public static class ShowPictureBean
    {
        private String children;
        private Integer classId;
        private String createDate;
        private Integer id;
        private String imageCategory;
        private Integer imageModel;
        private String imageOriginName;
        private String imageUrl;
        private String imageUuid;
        /**
         * Untyped like md5Code: the parser's raw value for this key, or null when the key is
         * absent.
         */
        private Object isdel;
        private String isgroups;
        private Object md5Code;
        private Integer releaseStatus;
        private String thumbnailUrl;
        private String updateDate;

        public String getChildren()
        {
            return children;
        }

        public Integer getClassId()
        {
            return classId;
        }

        public String getCreateDate()
        {
            return createDate;
        }

        public Integer getId()
        {
            return id;
        }

        public String getImageCategory()
        {
            return imageCategory;
        }

        public Integer getImageModel()
        {
            return imageModel;
        }

        public String getImageOriginName()
        {
            return imageOriginName;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getImageUuid()
        {
            return imageUuid;
        }

        public Object getIsdel()
        {
            return isdel;
        }

        public String getIsgroups()
        {
            return isgroups;
        }

        public Object getMd5Code()
        {
            return md5Code;
        }

        public Integer getReleaseStatus()
        {
            return releaseStatus;
        }

        public String getThumbnailUrl()
        {
            return thumbnailUrl;
        }

        public String getUpdateDate()
        {
            return updateDate;
        }

        public void setChildren(String children)
        {
            this.children = children;
        }

        public void setClassId(Integer classId)
        {
            this.classId = classId;
        }

        public void setCreateDate(String createDate)
        {
            this.createDate = createDate;
        }

        public void setId(Integer id)
        {
            this.id = id;
        }

        public void setImageCategory(String imageCategory)
        {
            this.imageCategory = imageCategory;
        }

        public void setImageModel(Integer imageModel)
        {
            this.imageModel = imageModel;
        }

        public void setImageOriginName(String imageOriginName)
        {
            this.imageOriginName = imageOriginName;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setImageUuid(String imageUuid)
        {
            this.imageUuid = imageUuid;
        }

        public void setIsdel(Object isdel)
        {
            this.isdel = isdel;
        }

        public void setIsgroups(String isgroups)
        {
            this.isgroups = isgroups;
        }

        public void setMd5Code(Object md5Code)
        {
            this.md5Code = md5Code;
        }

        public void setReleaseStatus(Integer releaseStatus)
        {
            this.releaseStatus = releaseStatus;
        }

        public void setThumbnailUrl(String thumbnailUrl)
        {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setUpdateDate(String updateDate)
        {
            this.updateDate = updateDate;
        }
    }
}
