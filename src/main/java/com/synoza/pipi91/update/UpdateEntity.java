/*
 * Holds the version-check reply that UpdateHelper parses from JSON and hands to
 * UpdateVersionDialog inside the UIData bundle, which is why it is Parcelable.
 */
package com.synoza.pipi91.update;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateEntity implements Parcelable {
    public int status;
    public int need_update; //1强制更新
    public String lastest_version; //最新版本号
    public int is_examine;
    public String gourl; //下载链接
    public String size; //更新包大小
    /**
     * UpdateVersionDialog splits this on ";" into one line per item, so this default gives two
     * lines whenever the reply does not set the field.
     */
    public String update_content= "APP功能更新;bug修复";//更新内容

    public UpdateEntity() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected UpdateEntity(Parcel in) {
        status = in.readInt();
        need_update = in.readInt();
        lastest_version = in.readString();
        is_examine = in.readInt();
        gourl = in.readString();
        size = in.readString();
        update_content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(need_update);
        dest.writeString(lastest_version);
        dest.writeInt(is_examine);
        dest.writeString(gourl);
        dest.writeString(size);
        dest.writeString(update_content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bundle.getParcelable uses this CREATOR to rebuild the entity when the dialog reads the
     * "versionBean" key.
     */
    public static final Creator<UpdateEntity> CREATOR = new Creator<UpdateEntity>() {
        @Override
        public UpdateEntity createFromParcel(Parcel in) {
            return new UpdateEntity(in);
        }

        @Override
        public UpdateEntity[] newArray(int size) {
            return new UpdateEntity[size];
        }
    };


}
