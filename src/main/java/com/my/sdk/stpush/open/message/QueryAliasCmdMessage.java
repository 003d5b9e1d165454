/*
 * Command message that adds an optional String array of tags to the STCmdMessage parcel. The
 * parent's fields go first, then a count, then the array only when the count is positive. The
 * Parcel constructor reads in this same order, so the two must change together.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;

import com.my.sdk.core_framework.utils.CommonUtils;

import java.util.Arrays;

public class QueryAliasCmdMessage extends STCmdMessage {

    /**
     * Stays null when the parcel carried a count of 0; an empty array is never restored.
     */
    private String[] tags = null;

    public QueryAliasCmdMessage() {
    }

    public QueryAliasCmdMessage(String action, String pkgName) {
        super(action, pkgName);
    }

    public QueryAliasCmdMessage(Parcel in) {
        super(in);

        int trueCount = in.readInt();
        if (trueCount > 0) {
            this.tags = new String[trueCount];
            // readStringArray checks the length stored with the array against this array's size
            // and throws on a mismatch; allocating with trueCount makes the two match.
            in.readStringArray(this.tags);
        }
    }

    public static final Creator<QueryAliasCmdMessage> CREATOR = new Creator<QueryAliasCmdMessage>() {
        @Override
        public QueryAliasCmdMessage createFromParcel(Parcel in) {
            return new QueryAliasCmdMessage(in);
        }

        @Override
        public QueryAliasCmdMessage[] newArray(int size) {
            return new QueryAliasCmdMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // When isEmpty reports the tags empty, only a count of 0 is written, and the reader then
        // leaves tags null.
        if (CommonUtils.isEmpty(this.tags)) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.tags.length);
            dest.writeStringArray(this.tags);
        }
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Stores the caller's array reference as given.
     */
    public void setTags(String[] tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "QueryAliasCmdMessage{" +
                "tags=" + Arrays.toString(tags) +
                "} " + super.toString();
    }
}
