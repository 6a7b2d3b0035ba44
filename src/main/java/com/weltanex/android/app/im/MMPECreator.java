package com.weltanex.android.app.im;

import android.os.Parcel;
import android.os.Parcelable;

final class MMPECreator implements Parcelable.Creator {
	/**
	 * Reads must keep the exact order and types the fields were written in. A mismatch shifts
	 * every later field.
	 */
	@Override
	public final Object createFromParcel(Parcel p) {
		
		//该方法实现从Parcel容器中读取传递数据值，封装成Parcelable对象返回逻辑层 
		MMPE mmpe = new MMPE();
		mmpe.firstInt = p.readInt();
		mmpe.secondInt = p.readInt();
		mmpe.firstText = p.readString();
		mmpe.secondText = p.readString();
		mmpe.thirdText = p.readString();
		mmpe.fourthText = p.readString();
		mmpe.fifthText = p.readString();
		mmpe.thirdInt = p.readInt();
		mmpe.sixthText = p.readString();
		mmpe.seventhText = p.readString();
		mmpe.eighthText = p.readString();
		mmpe.ninthText = p.readString();
		mmpe.tenthText = p.readString();
		mmpe.longValue = p.readLong();
		return mmpe;
	}

	@Override
	public final Object[] newArray(int idx) { return new MMPE[idx]; }
}
