/*
 * Rebuilds MMPE objects from a Parcel for Android's Parcelable mechanism. Parcel stores no field
 * names, so the writing side must use exactly this order and these types, or every later value
 * shifts.
 */
package com.weltanex.android.app.im;

import android.os.Parcel;
import android.os.Parcelable;

final class MMPECreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel p) {
		
		//该方法实现从Parcel容器中读取传递数据值，封装成Parcelable对象返回逻辑层 
		MMPE mmpe = new MMPE();
		// Read order: two ints, five strings, an int, five more strings, then a long.
		mmpe.contentType = p.readInt();
		mmpe.role = p.readInt();
		mmpe.content = p.readString();
		mmpe.topic = p.readString();
		mmpe.userId = p.readString();
		mmpe.username = p.readString();
		mmpe.pid = p.readString();
		mmpe.fileSize = p.readInt();
		mmpe.fileName = p.readString();
		mmpe.fileType = p.readString();
		mmpe.fileUrl = p.readString();
		mmpe.widthHeight = p.readString();
		mmpe.roomId = p.readString();
		mmpe.longValue = p.readLong();
		return mmpe;
	}

	/**
	 * Returns an array of the requested length with every element null, for Parcel's typed-array
	 * reads.
	 */
	@Override
	public final Object[] newArray(int idx) { return new MMPE[idx]; }
}
