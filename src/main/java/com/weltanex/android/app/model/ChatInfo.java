/*
 * Serializable chat message record carrying sender, room, topic and file attachment fields.
 */
package com.weltanex.android.app.model;

import java.io.Serializable;

public class ChatInfo implements Serializable{
	/**
	 * Fixed serialVersionUID keeps serialized instances readable while fields stay compatible.
	 */
	private static final long serialVersionUID = -6240488099748291325L;
	
	public int uid;
	public int role;
	public int status;
	public int free;
	public int count;
	public long date;
	public String username;
	public String resource;
	public String message;
	public String pid;
	public String to_suffix;
	public int to_role;
	public int from_me;
	public String room_id;
	public int msg_type;
	public String topic;
	public int id;
	public String file_url;
	public int file_size;
	public String file_type;
	public String file_name;
	public String width_height;
	
	
	
	/**
	 * The string covers only part of the fields; date, username, resource, id and the file fields
	 * are left out.
	 */
	@Override
	public String toString() {
		String chatInfo = "uid=" + uid + ";role=" + role + ";status=" + status + ";message=" + message
				+ ";free=" + free + ";count=" + count +";pid=" + pid + ";room_id=" + room_id + ";msg_type=" + msg_type 
				+ ";topic=" + topic + ";to_role=" + to_role + ";to_suffix=" + to_suffix;
		
		return chatInfo;
	}
	
	
	
	
	
	
	

}
