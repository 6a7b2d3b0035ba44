/*
 * Holds the fields of one outgoing chat message so it can be passed between components as a
 * Parcel.
 */
package com.weltanex.android.app.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message to send: what XmppManager.sendMucMessage puts into the syt:m:ext extension.
 */
public final class MMPE implements Parcelable {
	/**
	 * MMPECreator rebuilds an MMPE from a Parcel written by writeToParcel, so any new field must
	 * be added to both at the same position.
	 */
	public static final Parcelable.Creator CREATOR = new MMPECreator();

	public int contentType;
	public int role;
	public String content;
	public String topic;
	public String userId;
	public String username;
	public String pid;
	public int fileSize;
	public String fileName;
	public String fileType;
	public String fileUrl;
	public String widthHeight;
	public String roomId;
	public long longValue;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order and types as MMPECreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(contentType);
		p.writeInt(role);
		p.writeString(content);
		p.writeString(topic);
		p.writeString(userId);
		p.writeString(username);
		p.writeString(pid);
		p.writeInt(fileSize);
		p.writeString(fileName);
		p.writeString(fileType);
		p.writeString(fileUrl);
		p.writeString(widthHeight);
		p.writeString(roomId);
		p.writeLong(longValue);
	}
}
