package com.tencent.recommendspot.constant;

/**
 * 接驾点吸附失败原因
 */
public class TMMAbsorbedFailedReason {
	//超出吸附半径 大于接驾点可吸附范围
	public static final int REASON_DISTANCE = 0;
	//地图级别过小
	public static final int REASON_MAP_ZOOM_LEVEL = 1;
	//请求失败
	public static final int REASON_QEQUEST_FAIL = 2;
	//config接驾点不可吸附
	public static final int REASON_ABSOR_BED_IS_FAISE = 3;
	//没有可用的接驾点数据
	public static final int REASON_NO_AVAILABLE_DATA = 4;
}
