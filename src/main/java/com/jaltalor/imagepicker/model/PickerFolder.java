/*
 * Carries one image folder (bucket): its id, cover path, display name and image count. It is built
 * either from a folder cursor row or from a Parcel. The id "-1" together with the name 所有图片 marks
 * the synthetic all-images row that PickerFolderLoader places first, and isAll tests for that id.
 */
package com.jaltalor.imagepicker.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jaltalor.imagepicker.util.PickerFolderLoader;

public class PickerFolder implements Parcelable {
    public static final String PickerFolder_Name_All = "所有图片";
    /**
     * "-1" kept as a string, since bucket ids are read as strings from the cursor.
     */
    public static final String PickerFolder_Id_All = String.valueOf(-1);

    private final String mId;
    private final String mCoverPath;
    private final String mDisplayName;
    private long mCount;

    public PickerFolder(String mId, String mCoverPath, String mDisplayName, long mCount) {
        this.mId = mId;
        this.mCoverPath = mCoverPath;
        this.mDisplayName = mDisplayName;
        this.mCount = mCount;
    }

    /**
     * Reads columns by name, so the cursor must carry bucket id, data path, bucket display name
     * and PickerFolderLoader.Column_Count.
     */
    public static PickerFolder valueOf(Cursor cursor) {
        return new PickerFolder(
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndex(PickerFolderLoader.Column_Count))
        );
    }

    public String getMId() {
        return mId;
    }

    public String getMCoverPath() {
        return mCoverPath;
    }

    public String getMDisplayName() {
        return mDisplayName;
    }

    public long getMCount() {
        return mCount;
    }

    public boolean isAll() {
        // True only for the all-images row; a null id gives false.
        return TextUtils.equals(PickerFolder_Id_All, getMId());
    }

    /**
     * for parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in PickerFolder(Parcel): id, cover path, name,
        // then count.
        dest.writeString(this.mId);
        dest.writeString(this.mCoverPath);
        dest.writeString(this.mDisplayName);
        dest.writeLong(this.mCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected PickerFolder(Parcel in) {
        this.mId = in.readString();
        this.mCoverPath = in.readString();
        this.mDisplayName = in.readString();
        this.mCount = in.readLong();
    }

    public static final Parcelable.Creator<PickerFolder> CREATOR = new Parcelable.Creator<PickerFolder>() {
        public PickerFolder createFromParcel(Parcel source) {
            return new PickerFolder(source);
        }

        public PickerFolder[] newArray(int size) {
            return new PickerFolder[size];
        }
    };
}
