package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拜访流程：一次拜访的签到/签退设置、到离店信息、拜访总结和流程中的各个拜访步骤（功能）。
 * 标志位以字符串保存，"1" 为是。
 */
public class TextItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 流程 id（flowSetId） */
	public String id = "";
	public String flowName = "";
	/** 是否需要签到、签退 */
	public String isArrive = "";
	public String isLeave = "";
	/** 签到是否需要定位 */
	public String isNeedPosition = "";
	/** 签到拍照设置 */
	public String photoSet = "";
	/** "0"：必做步骤未做完不允许签退 */
	public String isAllowedLeave = "";
	public String visitId = "";
	/** 拜访总结与总结图片 */
	public String summary = "";
	public String summaryImgs = "";

	public VisitArriveLeaveInfo arriveLeaveInfo = new VisitArriveLeaveInfo();

	public ArrayList<VisitFunction> functions = new ArrayList<VisitFunction>();

	/**
	 * 拜访步骤。type 为 "1" 时是自定义表单，否则按 functionId 打开对应模块。
	 */
	public static class VisitFunction implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id = "";
		public String functionId = "";
		public String functionName = "";
		public String functionIsMust = "";
		public String functionIsOnce = "";
		public String functionIsCopy = "";
		public String type = "";
		public String tableName = "";
		public String formUrl = "";
		/** "1"：本次拜访已执行 */
		public String executed = "";
		/** "1"：本地缺少表单文件时需要同步 */
		public String needSync = "";

		/** 与 functionId、functionName、functionIsMust、functionIsOnce、functionIsCopy、formUrl 相同，见 {@link #copyNames()} */
		public String funcId = "";
		public String funcName = "";
		public String isMust = "";
		public String isOnce = "";
		public String isCopy = "";
		public String url = "";
		/** 车铺拜访流程使用的名称：与 functionName、functionIsMust、functionIsOnce、functionIsCopy 相同 */
		public String name = "";
		public String must = "";
		public String once = "";
		public String copy = "";

		/** 把解析得到的值同步到步骤界面使用的另一组名称。 */
		public void copyNames() {
			funcId = functionId;
			funcName = functionName;
			isMust = functionIsMust;
			isOnce = functionIsOnce;
			isCopy = functionIsCopy;
			url = formUrl;
			name = functionName;
			must = functionIsMust;
			once = functionIsOnce;
			copy = functionIsCopy;
		}
	}

	/**
	 * 签到、签退信息：时间、坐标（llc）、地址（lla）、偏移、备注和照片。
	 */
	public static class VisitArriveLeaveInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String arriveTime = "";
		public String arriveName = "";
		public String arriveAddress = "";
		public String arriveLlc = "";
		public String arriveLla = "";
		public String arrivePosOffset = "";
		public String arriveRemarks = "";
		public String arrivePicturePath = "";

		public String leaveTime = "";
		public String leaveName = "";
		public String leaveAddress = "";
		public String leaveLlc = "";
		public String leaveLla = "";
		public String leavePosOffset = "";
		public String leaveRemarks = "";
		public String leavePicturePath = "";
	}
}
