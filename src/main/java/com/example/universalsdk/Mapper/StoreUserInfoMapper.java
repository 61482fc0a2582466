/*
 * Holds one saved account record as public fields with bean-style accessors: username, password,
 * phone-binding, tourist, phone and real-name flags, and last login time. compareTo orders records
 * so that the newest login comes first.
 */
package com.example.universalsdk.Mapper;

public class StoreUserInfoMapper{
	private static final long serialVersionUID = 1L;
	public String username;			//用户名
	public String password;			//密码
	public boolean isBind;			//是否绑定手机
    public boolean isTourist;         //是否是游客
    public boolean isPhone;         //是否是绑定手机
    public boolean isSMRZSuccess;         //是否实名认证成功
	public long logintime;				//最后一次登录时间
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLogintime() {
		return logintime;
	}

	public void setLogintime(long logintime) {
		this.logintime = logintime;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	/**
	 * The other record's time is compared against this one, which reverses natural order. A record
	 * with logintime 200 sorts before one with 100. The class declares no Comparable, so callers
	 * must invoke this directly or through a comparator.
	 */
	public int compareTo(StoreUserInfoMapper another) {
		return new Long(another.getLogintime()).compareTo(getLogintime()); // ORDER BY COLUMN DESC
	}

    public boolean isTourist() {
        return isTourist;
    }

    public void setTourist(boolean tourist) {
        isTourist = tourist;
    }

    public boolean isPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public boolean isSMRZSuccess() {
        return isSMRZSuccess;
    }

    public void setIsSMRZSuccess(boolean isSMRZSuccess) {
        this.isSMRZSuccess = isSMRZSuccess;
    }
}
