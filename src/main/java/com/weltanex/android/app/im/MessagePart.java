package com.weltanex.android.app.im;

public final class MessagePart {
	public long id;
	public String name; // 文件名
	public String url; // 文件存放的url
	public long size; // 文件大小
	public String type; // 文件类型
	public String widthHeight; // 图片的分辨率，即width,height
}
