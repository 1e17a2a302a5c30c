package com.wellavan.base.triallogin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 试用行业：版本 id（应答键 versionid，开通体验时作为 params.industryId 发送）、图标、名称，
 * selected 为切换行业列表中的当前选中项。以 Parcelable 列表 "business" 在界面间传递。
 */
public class TrialBusinessInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new TrialBusinessInfoCreator();

	public String versionId;
	public String icon;
	public String name;
	public boolean selected;

	public TrialBusinessInfo() {
	}

	TrialBusinessInfo(Parcel src) {
		versionId = src.readString();
		icon = src.readString();
		name = src.readString();
		selected = src.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(versionId);
		dest.writeString(icon);
		dest.writeString(name);
		dest.writeInt(selected ? 1 : 0);
	}
}
