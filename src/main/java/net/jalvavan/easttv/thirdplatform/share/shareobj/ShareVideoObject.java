/*
 * Video share payload adding a thumbnail Bitmap, remote video and cover URLs and a local video
 * path to the ShareObject fields. The parcel layout is the three base strings, then thumbnail,
 * videoUrl, coverUrl and videoPath, and the Parcel constructor reads them back in that same order.
 */
package net.jalvavan.easttv.thirdplatform.share.shareobj;

import android.graphics.Bitmap;
import android.os.Parcel;

/**
 * 视频分享.
 */
public class ShareVideoObject extends ShareObject {
    public Bitmap thumbnail;
    public String videoUrl;
    public String coverUrl;
    public String videoPath;


    @Override
    public boolean isValid() {
        // Looks only at thumbnail, videoUrl and coverUrl; videoPath and the inherited fields play
        // no part in the result.
        return isNull(thumbnail) && isEmptyText(videoUrl) && isEmptyText(coverUrl);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeString(this.videoUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoPath);
    }

    public ShareVideoObject() {
    }

    public ShareVideoObject(Parcel in) {
        super(in);
        this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        this.videoUrl = in.readString();
        this.coverUrl = in.readString();
        this.videoPath = in.readString();
    }

    public static final Creator<ShareVideoObject> CREATOR = new Creator<ShareVideoObject>() {
        @Override
        public ShareVideoObject createFromParcel(Parcel source) {
            return new ShareVideoObject(source);
        }

        @Override
        public ShareVideoObject[] newArray(int size) {
            return new ShareVideoObject[size];
        }
    };
}
