/*
 * Holds one user's push settings record: identifiers, two allow flags, a receive window with start
 * and end values, and create and update timestamps. clone builds its copy through the setters, so
 * the window rules in setStartTime and setEndTime also run on the copy.
 */
package com.calbedor.plugin.setting.bean;

public class GenxinSettingEntity {
	private int Userid;
	private String AppId;
	private String DeviceType;
	private String DeviceToken;
	private int AllowSystem=0;
	private int AllowPerson=0;
	/**
	 * Until a setter changes them, the window runs from 600 to 2400.
	 */
	private int StartTime=600;
	private int EndTime=2400;
	
	private String CreateTime;
	private String UpdateTime;

	/**
	 * Static copy, not an override of Object.clone. A null bean throws NullPointerException at the
	 * first getter call, and String fields are copied by reference.
	 */
	public static GenxinSettingEntity clone(GenxinSettingEntity bean){
		GenxinSettingEntity temp=new GenxinSettingEntity();
		temp.setUserid(bean.getUserid());
		temp.setAppId(bean.getAppId());
		temp.setDeviceType(bean.getDeviceType());
		temp.setDeviceToken(bean.getDeviceToken());
		
		temp.setAllowPerson(bean.getAllowPerson());
		temp.setAllowSystem(bean.getAllowSystem());
		temp.setStartTime(bean.getStartTime());
		temp.setEndTime(bean.getEndTime());
		
		temp.setCreateTime(bean.getCreateTime());
		temp.setUpdateTime(bean.getUpdateTime());
		return temp;
	}
	public int getUserid() {
		return Userid;
	}
	public void setUserid(int userid) {
		this.Userid = userid;
	}
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		this.AppId = appId;
	}
	public String getDeviceType() {
		return DeviceType;
	}
	public void setDeviceType(String deviceType) {
		this.DeviceType = deviceType;
	}
	public String getDeviceToken() {
		return DeviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.DeviceToken = deviceToken;
	}
	
	
	
	public int getAllowSystem() {
		return AllowSystem;
	}
	public void setAllowSystem(int allowSystem) {
		this.AllowSystem = allowSystem;
	}
	public int getAllowPerson() {
		return AllowPerson;
	}
	public void setAllowPerson(int allowPerson) {
		this.AllowPerson = allowPerson;
	}
	public int getStartTime() {
		return StartTime;
	}
	public void setStartTime(int startTime) {
		// A start of 2400 is stored as 0, so setStartTime(2400) followed by getStartTime() returns
		// 0; every other value is stored unchanged.
		if(startTime==2400){
			this.StartTime=0;
		}else{
			this.StartTime=startTime;
		}
		
	}
	public int getEndTime() {
		return EndTime;
	}
	public void setEndTime(int endTime) {
		// Mirrors setStartTime: an end of 0 is stored as 2400, and no other value is checked or
		// clamped.
		if(endTime==0){
			this.EndTime = 2400;
		}else{
			this.EndTime = endTime;
		}
		
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.UpdateTime = updateTime;
	}
	
}
