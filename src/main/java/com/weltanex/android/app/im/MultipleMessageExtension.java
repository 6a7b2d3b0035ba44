/*
 * Carries the fields of a chat message as a Smack packet extension. parse2 builds an instance from
 * the extension's XML text, and toXML writes the element named by getElementName, in the namespace
 * from getNamespace, for sending. Parsing fills fields through the setters or directly, and wraps
 * the single attachment it can read in a one-element parts array. Callers read the parsed values
 * through the getters. Instances are plain mutable holders with no synchronization.
 */
package com.weltanex.android.app.im;

import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MultipleMessageExtension implements PacketExtension {
	
	/**
	 * These defaults stay when an element is missing, blank or not numeric: 0 for ints, null for
	 * strings and an empty string for content.
	 */
	private int contentType = 0;
	private String topic = null;
	private int btype = 0;
	private String userId = null;
	public String username = null;
	private int role = 0;
	public int toRole;				//会话的接收端身份
	public String resource;
	public String pid;
	private String roomId = null;
	private String doctor = null;
	private String doctorName = null;
	private String content = "";
	private String count = null;
	private String time = null;
	/**
	 * parse2 sets a one-element array here, and toXML writes a parts block only when this is
	 * non-null and non-empty.
	 */
	private MessagePart[] parts = null;
	public int fee;
	/**
	 *多消息接口 返回MultipleMessageExtension对象
	 * @param elementContent
	 * @return
	 */
	public static MultipleMessageExtension parse2(String elementContent) {
		MultipleMessageExtension ext = new MultipleMessageExtension();
		// The single part exists before parsing so that root-level attachment fields can be stored
		// as they are met; it is attached even if none appear.
		MessagePart[] tmpParts = new MessagePart[1];
		MessagePart part = new MessagePart();
		tmpParts[0] = part;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止 DOCTYPE，防止外部实体
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Any parse error or uncaught exception goes to the outer catch, and the method then
			// returns null instead of a partial object.
			Document doc = builder.parse(new ByteArrayInputStream(elementContent.getBytes()));
			Element root = doc.getDocumentElement();
			// Only direct children of the root are read; deeper elements, such as a parts/part
			// block, are not descended into.
			NodeList children = root.getChildNodes();
			int count = children.getLength();
			for(int i=0; i<count; i++) {
				Node node = children.item(i);
				String name = node.getNodeName();
				String str = node.getTextContent();
				// Whitespace text nodes between elements are blank and skipped here, as are empty
				// elements, which leave their field at its default.
				if(!StringUtil.isBlank(str)){
					// Numeric fields have their own try, so one bad number leaves only that field
					// at its default: <role>x</role> keeps role 0 while the rest still parse.
					if (name.equals("content_type")) {
						try{
							ext.setContentType(Integer.valueOf(node.getTextContent()));
						}catch (Exception e) {
							e.printStackTrace();
						}
					} 
					else if (name.equals("topic")) {
						ext.setTopic(node.getTextContent());
					} 
					else if (name.equals("btype")) {
						// There is no inner try here, so a non-numeric btype reaches the outer
						// catch and parse2 returns null.
						ext.btype = Integer.valueOf(node.getTextContent());
					}
					else if (name.equals("userId")) {
						Logger.logDebug("MultipleMessagePE", "userId node= "+node.getTextContent());
						ext.setUserId(node.getTextContent());
					} 
					else if (name.equals("pid")) {
						ext.pid = node.getTextContent();
					} 
					else if (name.equals("role")) {
						try{
							ext.setRole(Integer.valueOf(node.getTextContent()));
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (name.equals("to_role")) {
						try{
							ext.toRole=Integer.valueOf(node.getTextContent());
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (name.equals("resource")) {
						ext.resource= node.getTextContent();
					}
					else if (name.equals("username")) {
						ext.username= node.getTextContent();
					}
					else if (name.equals("roomId")) {
						ext.setRoomId(node.getTextContent());
					}
					else if (name.equals("content")) {
						ext.setContent(node.getTextContent());
					}
					else if (name.equals("count")) {
						ext.count=node.getTextContent();
					}
					else if (name.equals("time")) {
						ext.setTime(node.getTextContent());
					}
					else if (name.equals("doctor")) {
						ext.setDoctor(node.getTextContent());
					}
					else if (name.equals("doctor_name")) {
						ext.setDoctorName(node.getTextContent());
					}
					else if (name.equals("name")) {
						tmpParts[0].name=node.getTextContent();
					}
					else if (name.equals("url")) {
						tmpParts[0].url=node.getTextContent();
					}
					else if (name.equals("size")) {
						try{
							// The value is parsed as an int and then widened to long, so a size
							// beyond the int range fails and stays 0; <size>2048</size> gives
							// 2048.
							tmpParts[0].size=Integer.valueOf(node.getTextContent());
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (name.equals("type")) {
						tmpParts[0].type=node.getTextContent();
					}
					else if (name.equals("width_height")) {
						tmpParts[0].widthHeight=node.getTextContent();
					}else if (name.equals("fee")) {
						try {
							ext.fee=Integer.valueOf(node.getTextContent());	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// This line is reached only when parsing succeeds, so a returned object has a non-null
		// parts array of length one.
		ext.setParts(tmpParts);
		
		return ext;
	}
	
	public final int getContentType() {
		return contentType;
	}
	public final void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public final void setTopic(String topic) {
		this.topic = topic;
	}
	public final void setParts(MessagePart[] parts) {
		this.parts = parts;
	}
	public final String getTopic() {
		return topic;
	}
	public final void setRole(int role) {
		this.role = role;
	}
	public final void setContent(String mContent) {
		this.content = mContent;
	}
	public final String getContent() {
		return content;
	}
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	public final void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	
	public final MessagePart[] getParts() {
		return parts;
	}
	public final String getUserId() {
		return userId;
	}
	public final void setTime(String time) {
		this.time = time;
	}
	public final int getRole() {
		return role;
	}
	public final void setDoctor(String mDoctor) {
		this.doctor = mDoctor;
	}
	public final String getRoomId() {
		return roomId;
	}
	public final void setDoctorName(String mDoctorName) {
		this.doctorName = mDoctorName;
	}

	@Override
	public final String getElementName() {
		return "x";
	}
	
	@Override
	public final String getNamespace() {
		return "syt:m:ext";
	}
	public final String getCount() {
		return count;
	}	 
	public final String getTime() {
		return time;
	}
	
	/**
	 * Ampersands are replaced first so the ampersands in entities added by later replacements are
	 * not escaped again; a<b&c becomes a&lt;b&amp;c. A null input is returned as null.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	@Override
	public final CharSequence toXML() {
        // StringBuffer.append of a null String writes the text null, so a field that was never set
        // goes out as, for example, <topic>null</topic>.
        StringBuffer buf = new StringBuffer();
        
        // Fields are written in a fixed order; doctor, doctor_name, to_role, count and fee have no
        // element here, so this output does not carry them.
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<content_type>").append(contentType).append("</content_type>");
        buf.append("<topic>").append(escapeXml(topic)).append("</topic>");
        buf.append("<btype>").append(btype).append("</btype>");
        buf.append("<userId>").append(escapeXml(userId)).append("</userId>");
        buf.append("<username>").append(escapeXml(username)).append("</username>");
        buf.append("<pid>").append(escapeXml(pid)).append("</pid>");
        buf.append("<role>").append(role).append("</role>");
        buf.append("<time>").append(escapeXml(time)).append("</time>");
        buf.append("<resource>").append(escapeXml(resource)).append("</resource>");
        buf.append("<roomId>").append(escapeXml(roomId)).append("</roomId>");
        buf.append("<content>").append(escapeXml(content)).append("</content>");
        
        
        // Parts are nested as parts/part elements, each with an id element, while parse2 reads
        // attachment fields only at the root level.
        if(parts!= null && parts.length>0){
        	buf.append("<parts>");
        	for(MessagePart tmp:parts){
        		buf.append("<part>");
        		buf.append("<id>").append(tmp.id).append("</id>");
        		buf.append("<name>").append(escapeXml(tmp.name)).append("</name>");
        		buf.append("<url>").append(escapeXml(tmp.url)).append("</url>");
        		buf.append("<size>").append(tmp.size).append("</size>");
        		buf.append("<type>").append(escapeXml(tmp.type)).append("</type>");
        		buf.append("<width_height>").append(escapeXml(tmp.widthHeight)).append("</width_height>");
        		buf.append("</part>");
        	}
        	buf.append("</parts>");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
