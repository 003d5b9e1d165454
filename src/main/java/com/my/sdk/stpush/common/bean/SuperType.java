package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.my.sdk.stpush.business.statistics.log.StringUtils2;

import java.util.ArrayList;

/**
 * Base Parcelable message model. Its parcel layout reads and writes fields in a fixed order that
 * differs from the declaration order.
 */
public class SuperType implements Parcelable {
	/**
	 * The doc comments trailing each field describe that field; Javadoc would attach them to the
	 * next declaration.
	 */
	protected String title;                                         	/** 消息的标题 */
	protected String action;                                        	/** 消息的动作 */
	protected int code;                                             	/** 标识消息的唯一性 */
	protected String sender;                                            /** 消息发送者 */
	protected String receiver;                                          /** 消息接收者 */
	protected String body;                                              /** 消息的内容 */
	protected String subtitle;                                          /** 消息的副标题 */
	protected String icon;                                          	/** 消息图标 */
	protected String link;                                          	/** 消息的链接 */
	protected String channel;                                           /** 通知渠道Id */
	protected String label;                                             /** 消息的标签 */
	protected String ringtone;                                          /** 消息的自定义提示音 */
	protected boolean read;                                         	/** 标识是否读取过 */
	protected boolean pinned = false;                                   /** pin置标识 */
	protected boolean hidden = false;                                   /** 被隐藏标识 */
	/**
	 * Nested children share this type, so the parcel recurses through writeList and readArrayList.
	 */
	protected ArrayList<SuperType> children = new ArrayList<>();        /** 儿孙 */
	protected String group;                                         	/** 所属的组 */
	protected String tag;                                           	/** 自定义标签 */
	protected String data;                                            	/** 自定义数据 */

	public SuperType() {	}

	/**
	 * The read order is title, code, sender, receiver, body, subtitle, icon, action, and so on,
	 * with action after icon and not after title as declared. Any change has to be mirrored in
	 * writeToParcel.
	 */
	public SuperType(Parcel in) {
		title = in.readString();
		code = in.readInt();
		sender = in.readString();
		receiver = in.readString();
		body = in.readString();
		subtitle = in.readString();
		icon = in.readString();
		action = in.readString();
		link = in.readString();
		channel = in.readString();
		label = in.readString();
		ringtone = in.readString();
		// read has no initializer but is always written as a primitive, so this unbox does not see
		// a null.
		read = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
		pinned = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
		hidden = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
		// Child elements are written with writeList, which records each element's class, and they
		// are read with this class's loader. A subclass child therefore needs its own CREATOR
		// reachable from that loader.
		children = in.readArrayList(SuperType.class.getClassLoader());
		group = in.readString();
		tag = in.readString();
		data = in.readString();
	}

	public static final Creator<SuperType> CREATOR = new Creator<SuperType>() {
		@Override
		public SuperType createFromParcel(Parcel in) {
			return new SuperType(in);
		}

		@Override
		public SuperType[] newArray(int size) {
			return new SuperType[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		// The int code is written second, straight after title. Subclasses append their own fields
		// after all of these.
		dest.writeInt(code);
		dest.writeString(sender);
		dest.writeString(receiver);
		dest.writeString(body);
		dest.writeString(subtitle);
		dest.writeString(icon);
		dest.writeString(action);
		dest.writeString(link);
		dest.writeString(channel);
		dest.writeString(label);
		dest.writeString(ringtone);
		dest.writeValue(read);
		dest.writeValue(pinned);
		dest.writeValue(hidden);
		// A null children list is written as null and read back as null, so getChildren can return
		// null after unparceling.
		dest.writeList(children);
		dest.writeString(group);
		dest.writeString(tag);
		dest.writeString(data);
	}

	//-------------------------------------------------------------- get/set Method -----------------------------------

	/**
	 * 获取通知栏的标题
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置通知栏的标题
	 *
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取消息的动作
	 *
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * 设置消息的动作
	 *
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 获取消息的组类型
	 *
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * 设置消息组类型
	 *
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * 获取用来标识消息唯一性的code
	 *
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 设置消息唯一性的code
	 *
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 获取消息接收者
	 *
	 * @return the receiver
	 */
	public String getReceiver() {
		return receiver;
	}

	/**
	 * 设置消息接收者
	 *
	 * @param receiver the receiver to set
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * 获取消息内容
	 *
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * 设置消息的内容
	 *
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * 获取副标题
	 *
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * 设置副标题
	 *
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * 是否已读
	 *
	 * @return the read
	 */
	public boolean isRead() {
		return read;
	}

	/**
	 * 获取图标
	 *
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * 设置图标
	 *
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * 获取链接
	 *
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * 设置链接
	 *
	 * @param link the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * 设置标记是否已读
	 *
	 * @param read the read to set
	 */
	public void setRead(boolean read) {
		this.read = read;
	}

	/**
	 * 获取儿孙列表
	 */
	public ArrayList<SuperType> getChildren() {
		// Returns the live list, not a copy.
		return children;
	}

	/**
	 * 设置儿孙列表
	 */
	public void setChildren(ArrayList<SuperType> children) {
		this.children = children;
	}

	/**
	 * 是否置顶了
	 *
	 * @return true - 置顶
	 */
	public boolean isPinned() {
		return pinned;
	}

	/**
	 * 设置是否置顶
	 *
	 * @param pinned - 是否置顶
	 */
	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	/**
	 * 是否被隐藏了
	 *
	 * @return true - 是否被隐藏
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * 设置是否被隐藏
	 *
	 * @param hidden - 是否被隐藏
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * 获取通知渠道Id
	 * @return
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * 设置通知渠道Id
	 * @param channel
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * 获取消息标签
	 * @return
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * 设置消息标签
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 获取消息提示音
	 * @return
	 */
	public String getRingtone() {
		return ringtone;
	}

	/**
	 * 设置消息提示音
	 * @param ringtone
	 */
	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}

	/**
	 * 获取消息发送者
	 * @return
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * 设置消息发送者
	 * @param sender
	 */
	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * 获取消息自定义标签
	 * @return
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 设置消息自定义标签
	 * @param tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 获取消息自定义数据
	 * @return
	 */
	public String getData() {
		return data;
	}

	/**
	 * 设置消息自定义数据
	 * @param extData
	 */
	public void setData(String extData) {
		this.data = extData;
	}

	//---------------------------------------------------------- Tools --------------------------------------------------

	/**
	 * 字符串是否是null或者长度为0
	 * @param sequence - 字符串消息
	 * @return true - null 或者 长度为0
	 */
	protected boolean isBlankText(String sequence) {
		// Only null and zero-length count as blank here; whitespace does not.
		return StringUtils2.isEmpty(sequence);
	}

	/**
	 * 字符串是否是null/空格/长度为0
	 * @param sequence - 字符串消息
	 * @return true - null 或者 长度为0 或者 空格
	 */
	protected boolean isBlankTrimmed(String sequence) {
		// The input is trimmed first, so null, empty and whitespace-only strings all give true.
		return StringUtils2.isEmpty(StringUtils2.trimToEmpty(sequence));
	}
}
