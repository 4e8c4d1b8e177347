/*
 * Holds the metadata of one picked media item as a mutable bean whose fields match the Album
 * library's AlbumFile. AlbumUtils copies values between the two types in both directions: to
 * report results to callers, and to pass a preselected list back into the picker. Apart from the
 * checked flag, it adds one field AlbumFile does not carry here, the Uri, which in AlbumUtils is
 * filled only once a crop finishes.
 */
package com.uni.baselib.utils.album;

import android.net.Uri;

public class AlbumFileInfo {
    /**
     * Copied to and from AlbumFile's checked flag, so items handed back through setCheckedList
     * keep their selection state in the picker.
     */
    private boolean isChecked;

    /**
     * Left null by the picker conversion; onCropResult sets it to the cropped output, so a
     * non-null value marks a cropped result.
     */
    private Uri uri;

    private long mAddDate;
    private String mBucketName;
    private long mDuration;
    private float mLatitude;
    private float mLongitude;
    /**
     * Raw media type code copied from AlbumFile.getMediaType; nothing in this class reads or
     * checks its value.
     */
    private int mMediaType;
    private String mMimeType;
    /**
     * Filesystem path reported by the picker; the crop paths read it as the crop source.
     */
    private String mPath;
    private long mSize;
    private String mThumbPath;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getmAddDate() {
        return mAddDate;
    }

    public void setmAddDate(long mAddDate) {
        this.mAddDate = mAddDate;
    }

    public String getmBucketName() {
        return mBucketName;
    }

    public void setmBucketName(String mBucketName) {
        this.mBucketName = mBucketName;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public float getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(float mLatitude) {
        this.mLatitude = mLatitude;
    }

    public float getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(float mLongitude) {
        this.mLongitude = mLongitude;
    }

    public int getmMediaType() {
        return mMediaType;
    }

    public void setmMediaType(int mMediaType) {
        this.mMediaType = mMediaType;
    }

    public String getmMimeType() {
        return mMimeType;
    }

    public void setmMimeType(String mMimeType) {
        this.mMimeType = mMimeType;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public long getmSize() {
        return mSize;
    }

    public void setmSize(long mSize) {
        this.mSize = mSize;
    }

    public String getmThumbPath() {
        return mThumbPath;
    }

    public void setmThumbPath(String mThumbPath) {
        this.mThumbPath = mThumbPath;
    }
}
