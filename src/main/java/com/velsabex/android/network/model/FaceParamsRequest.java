package com.velsabex.android.network.model;

/**
 * Request model for Face Authentication Parameters API.
 * This API is used to get parameters for FaceID authentication.
 */
public class FaceParamsRequest {

    // Common Scene Type values
    public static final String SCENE_APPLY_CAR_OWNER = "0"; // 申请车主
    /**
     * Scene types are strings, not ints, and are sent as "0" or "1".
     */
    public static final String SCENE_ADD_VEHICLE = "1";    // 添加车辆

    public String idName;

    public String idNo;

    public String orderNo;

    public String sceneType;

    public FaceParamsRequest() {
    }

    public FaceParamsRequest(String idName, String idNo, String sceneType) {
        // This constructor leaves orderNo null.
        this.idName = idName;
        this.idNo = idNo;
        this.sceneType = sceneType;
    }

    /**
     * 完整构造函数
     *
     * @param idName    姓名
     * @param idNo      身份证号
     * @param orderNo   订单号
     * @param sceneType 场景类型
     */
    public FaceParamsRequest(String idName, String idNo, String orderNo, String sceneType) {
        this.idName = idName;
        this.idNo = idNo;
        this.orderNo = orderNo;
        this.sceneType = sceneType;
    }

    @Override
    public String toString() {
        // The output holds idName and idNo verbatim.
        return "FaceParamsRequest{" +
                "idName='" + idName + '\'' +
                ", idNo='" + idNo + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", sceneType='" + sceneType + '\'' +
                '}';
    }
}
