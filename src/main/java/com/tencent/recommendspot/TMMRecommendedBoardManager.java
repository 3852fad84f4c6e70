/*
 * Public entry point that ties a TencentMap to the recommended-spot feature: it owns the config,
 * query option and UI style, takes camera events and drives TMMRBDataManager requests. With
 * default UI on, a RecommendSpotBoard is built on demand and registered as sub-hub, spot and (if
 * hubs are drawn) inner hub listener so it draws results; with default UI off it is torn down.
 * Camera moves must be passed to onCamerChangeListener so the static currentZoom used for zoom
 * gating stays current. onCameraChangeFinish then asks for hubs first when hubs are visible, and
 * otherwise for spots.
 */
package com.tencent.recommendspot;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;

import com.tencent.recommendspot.recospot.RecommendSpotBoard;
import com.tencent.recommendspot.recospot.bean.TMMLatlng;
import com.tencent.recommendspot.util.DensityUtil;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class TMMRecommendedBoardManager {
    private RecommendSpotBoard recommendSpotController;
    private TMMRBDataManager dataManager;
    private TMMPointAnimaListener pointAnimaListener;
    /**
     * Static and read directly by getUiStyle and the board constructor, so it must be set before
     * either runs.
     */
    public  static Context mContext;
    /**
     * Static, so opening or closing the feature through any config applies to every manager
     * instance.
     */
    private static boolean recommendOpen = true;
    private TencentMap tencentMap;
    private TMMRecommendedBoardManagerConfig managerConfig;
    private TMMRecommendedBoardOption boardOption;
    private TMMUIStyle uiStyle;
    /**
     * Static; setWebServiceKey stores an empty string in place of null.
     */
    public static String webServiceKey;
    /**
     * Static, written by onCamerChangeListener. It starts at 0, so with the default minimum of 16
     * zoom-gated spot requests are skipped until the first camera update.
     */
    public static float currentZoom;
    public static int defaultDistance = 200;


    public TMMRecommendedBoardManager(TencentMap map){
        this.tencentMap = map;


        // Gestures scale around the map center. dataManager is null at this point, so it is built
        // with the default config, and getManagerConfig also fills managerConfig.
        if (this.tencentMap != null) {
            tencentMap.getUiSettings().setGestureScaleByMapCenter(true);
        }
        if (dataManager == null){
            dataManager = new TMMRBDataManager(getManagerConfig());
        }
    }
    //根据是否使用默认ui，创建或释放默认ui的推荐点面板
    private void updateRecommendSpotUi(){
        //如果不使用默认ui
        if (!getManagerConfig().isRecommendSpotDefaultUI()){
                // With default UI off, the board is removed from each list it joined and cleared,
                // so it stops drawing and receiving results. Removal from the inner hub list
                // does not depend on the current isTraHubVisiable value.
                if (recommendSpotController != null){
                    dataManager.removeSubHubListener(recommendSpotController);
                    dataManager.unRegisterRBListener(recommendSpotController);
                    dataManager.unRegisterInnerTraHubLisener(recommendSpotController);
                    recommendSpotController.clearAll();
                    recommendSpotController = null;
                }
            return;
        }
        // The board is built and registered once; later calls only refresh its config, style and
        // anim listener. Inner hub registration follows isTraHubVisiable as it was when the board
        // was built.
        if (recommendSpotController == null){
            recommendSpotController = new RecommendSpotBoard(mContext,tencentMap,managerConfig,pointAnimaListener);
            dataManager.registerSubHubListener(recommendSpotController);
            dataManager.registerRBListener(recommendSpotController);
            if (managerConfig.isTraHubVisiable){
                dataManager.registerInnerTraHubLisener(recommendSpotController);
            }
        }
        setRecommendSpotUi();
    }

    /**
     * Drops config, option, style and map but keeps dataManager and the board; with tencentMap
     * null, every method that checks the map returns early.
     */
    public void destory(){
        if (managerConfig != null){
            managerConfig = null;
        }
        if (boardOption != null){
            boardOption = null;
        }
        if (uiStyle != null){
            uiStyle = null;
        }
        if (tencentMap != null){
            tencentMap = null;
        }
    }

    /**
     * Built on first use with a limit of 3; the latlng is filled later from the camera target.
     */
    public TMMRecommendedBoardOption getBoardOption() {
        if (boardOption == null) {
            boardOption = new TMMRecommendedBoardOption();
            boardOption.limit(3);
        }

        return boardOption;
    }

    /**
     * Defaults: minimum zoom 16, absorb on with threshold 50, hubs drawn and default UI on. The
     * static open flag is not reset here.
     */
    public TMMRecommendedBoardManagerConfig getManagerConfig() {
        if (managerConfig == null) {
            managerConfig = new TMMRecommendedBoardManagerConfig();
            managerConfig.setMinMapZoomLevel(16)
                    .isAbsorbed(true).setAbsorbThreshHold(50).isTraHubVisiable(true)
                    .isRecommendSpotDefaultUI(true);
        }
        return managerConfig;
    }

    public void getRecommendSpot(TMMRecommendedBoardOption option) {
        if (tencentMap == null){
            return;
        }

        // Checks the static open flag; managerConfig is already set by the constructor.
        if (managerConfig.getIsOpen()){
            if (managerConfig == null){
                getManagerConfig();
            }
            updateRecommendSpotUi();

            // The hub path ignores a null option and may request spots itself after the hub
            // result; the spot path passes the option on as given.
            if (managerConfig.isTraHubVisiable){
                dataManager.getTransportationHub(option);


            }else {
                dataManager.getRecommendSportData(option);
            }
            // The loading animation starts even when the request above was skipped.
            if (tencentMap != null && pointAnimaListener != null){
                pointAnimaListener.startLoadingAnima();
            }
        }
    }

    /**
     * The center comes from the default-UI board's last camera position; without a board no
     * request is made and no callback fires.
     */
    public void getSubHubDataById(String subHubId){
        if (dataManager == null){
            dataManager = new TMMRBDataManager(getManagerConfig());
        }
        if (recommendSpotController != null){
            dataManager.getSubHubDataById(subHubId,recommendSpotController.getLastCameraLatLng());
        }
    }

    public TMMUIStyle getUiStyle() {
        // Built once; sizes are converted from sp and dp to pixels for the display density, which
        // needs mContext set.
        if (uiStyle == null) {
            uiStyle = new TMMUIStyle();

            uiStyle.setTextSize(DensityUtil.sp2px(mContext.getApplicationContext(), 13.0F))  //推荐点文字大小
                    .setTextColor(0xff3cbca3)   // 文字颜色
                    .setBorderSize(DensityUtil.dp2px(mContext.getApplicationContext(), 2.0F))
                    .setBorderColor(0xffffffff)
                    .setDotIcon(R.mipmap.pickup_cirlce_icon, DensityUtil.dp2px(mContext.getApplicationContext(), 3.0F))         // 设置点的属性
                    .setDistance(DensityUtil.dp2px(mContext.getApplicationContext(), 3.0F))
                    .setMaxWordsPerLine(8)
                    .setTraHubColor(0x593977fe)
                    .setTraHubEdgeColor(0xff3977fe)
                    .setTraHubEdgeWidth(DensityUtil.dp2px(mContext, 2.0F));
        }
        return uiStyle;
    }


    public void isOpen(boolean isOpen) {
        // Writes the static flag, so it changes every instance; ignored after destory or with a
        // null map.
        if (tencentMap == null){
            return;
        }
        if (managerConfig == null){
            getManagerConfig();
        }
        managerConfig.isOpen(isOpen);
    }

    // 地图视角变化时记录当前的缩放层数
    public void onCamerChangeListener(CameraPosition position){
        // Only the zoom is kept here; this value gates spot requests both in this class and in the
        // data manager.
        if (position != null && tencentMap != null){
            currentZoom = position.zoom;
        }
    }
    // 地图视角变化结束时调用
    // 在点击了地图，地图移动等地图有变化的情况下，更新推荐点列表
    public void onCameraChangeFinish(CameraPosition camerPosition) {

        // Closed feature or a destroyed map stops here, before any UI or request work.
        if (tencentMap == null || !managerConfig.getIsOpen()){
            return;
        }
        if (managerConfig == null){
            getManagerConfig();
        }
        if (dataManager == null || camerPosition == null || camerPosition.target == null){
            return;
        }
        if (boardOption == null){
            getBoardOption();
        }
        updateRecommendSpotUi();
        // The board can take over the camera change: if onCameraChanged returns true, or
        // selectSubFenceAt returns false, no new request is sent.
        if (recommendSpotController != null){
            if (recommendSpotController.onCameraChanged(camerPosition)) {
                return;
            }
            if (!recommendSpotController.selectSubFenceAt(camerPosition.target)) {
                return;
            }

        }
        // The query center follows the camera target on every finished move that reaches this
        // point.
        boardOption.latlng(new TMMLatlng(camerPosition.target.latitude, camerPosition.target.longitude));
        //如果需要获取枢纽，就先获取枢纽
        if (managerConfig.isTraHubVisiable) {
            dataManager.getTransportationHub(boardOption);

        } else if (managerConfig.getMinMapZoomLevel() <= currentZoom) {
            dataManager.getRecommendSportData(boardOption);
        } else {
            if (recommendSpotController != null) {
                recommendSpotController.notifyAttachFailed();
            }
        }

        // The loading animation is offered only with default UI; otherwise just a log line is
        // written.
        if (managerConfig.isRecommendSpotDefaultUI()){
            if (tencentMap != null && pointAnimaListener != null){
                pointAnimaListener.startLoadingAnima();
            }
        }else {
            Log.e("recoSpot","不使用默认Ui，不提供加载监听");
        }
    }

    public void registerRecommendSpotListener(TMMRBDataManager.TMMRecommendedBoardListener listener) {

        // Builds the data manager if missing, then delegates; the data manager skips duplicate
        // listeners.
        if (dataManager == null){
           dataManager = new TMMRBDataManager(getManagerConfig());
        }
        dataManager.registerRBListener(listener);
    }

    public void registerSubHubListener(TMMRBDataManager.TMMSubHubListener listener) {
        if (dataManager == null){
            dataManager = new TMMRBDataManager(getManagerConfig());
        }
        dataManager.registerSubHubListener(listener);
    }

    public void registerTraHubListener(TMMRBDataManager.TMMTransportationHubListener listener) {
        if (dataManager == null){
            dataManager = new TMMRBDataManager(getManagerConfig());
        }
        dataManager.registerTraHubListener(listener);
    }

    // 移除默认ui上设置的吸附监听
    public void removeAttachRecommendSpotListener() {
        // Without a board there is nothing to clear, and the call does nothing.
        if (recommendSpotController != null){
            recommendSpotController.clearListener();
        }
    }
    // 删除推荐点Markers，只能删除默认ui
    public void removeSpotMarkers(){
        // Ignored after destory; markers made by custom UI are not reached from here.
        if (tencentMap == null){
            return;
        }
        if (recommendSpotController != null){
            recommendSpotController.clearMarkers();
        }
    }

    /**
     * A listener that is not registered is ignored by the data manager.
     */
    public void removeSubListener(TMMRBDataManager.TMMSubHubListener listener) {
        if (dataManager == null){
            dataManager = new TMMRBDataManager(getManagerConfig());
        }
        dataManager.removeSubHubListener(listener);
    }

    public void setCameraCenterProportion(float x,float y){
        if (tencentMap == null){
            return;
        }
        // Passes the proportions straight to the map, which affects where camera targets fall on
        // screen.
        tencentMap.setCameraCenterProportion(x,y);

    }

    /**
     * Animation hooks: this class itself calls only startLoadingAnima, and the listener is also
     * handed to the board through setRecommendSpotUi.
     */
    public interface TMMPointAnimaListener {
        public void startLoadingAnima();
        public void stopLoadingAnima();
        public void startRippleAnima();
        public void stopRippleAnima();
        public ObjectAnimator transactionAnimWithMarker();

    }





    public void setOnAttachRecommendSpotListener(TMMRBDataManager.TMMRecommendSpotListener listener) {

        if (listener == null){
            return;
        }
        // With default UI off there is no board to attach to, so the listener is dropped after a
        // log line.
        if (!getManagerConfig().isRecommendSpotDefaultUI()){
            Log.e("recoSpot","不使用默认Ui，不提供吸附监听");
            return;
        }
        // Default UI is on here, so this call creates the board if needed, and the dereference
        // below has a board to use.
        updateRecommendSpotUi();
        recommendSpotController.setRecommendSpotListener(listener);
    }

    public void setPointAnimaListener(TMMPointAnimaListener pointAnimaListener) {
        // Reaches the board only at the next setRecommendSpotUi, which updateRecommendSpotUi runs.
        this.pointAnimaListener = pointAnimaListener;
    }

    /**
     * Pushes the current config, style and anim listener to the board; does nothing without a
     * board.
     */
    public void setRecommendSpotUi(){
        if (recommendSpotController == null){
            return;
        }
        recommendSpotController.setBoardConfig(getManagerConfig());
        recommendSpotController.setUiStyle(getUiStyle());
        recommendSpotController.setPointAnimaListener(pointAnimaListener);
    }
    public void setWebServiceKey(String key) {
        // A null key is replaced with an empty string, so after this call the static field is
        // non-null.
        if (key != null){
            webServiceKey = key;
        }else {
            webServiceKey = "";
        }
    }
    public void unRegisterRecommendSpotListener(TMMRBDataManager.TMMRecommendedBoardListener listener) {
        if (dataManager == null){
            dataManager = new TMMRBDataManager(getManagerConfig());
        }
        dataManager.unRegisterRBListener(listener);
    }

    public void unRegisterTraHubListener() {
        if (dataManager == null){
            dataManager = new TMMRBDataManager(getManagerConfig());
        }
        dataManager.unRegisterTraHubListener();
    }

    /**
     * Inner class with a private constructor, so only getManagerConfig creates it; setters return
     * this for chaining. The open flag is kept in the outer static recommendOpen, not in this
     * object.
     */
    public class TMMRecommendedBoardManagerConfig {
        private int minMapZoomLevel; // 地图最小缩放层数，当前缩放层数小于这个值时不去拉推荐点
        private int absorbThreshHold;//吸附范围
        private boolean isAbsorbed;
        private boolean isTraHubVisiable; // 是否绘制枢纽
        private boolean isRecommendSpotDefaultUI; //是否使用默认ui

        private TMMRecommendedBoardManagerConfig() {
        }

        public int getAbsorbThreshHold() {
            return absorbThreshHold;
        }

        /**
         * Reads the shared static flag, so every config returns the same value.
         */
        public boolean getIsOpen() {
            return recommendOpen;
        }

        public int getMinMapZoomLevel() {
            return minMapZoomLevel;
        }

        public TMMRecommendedBoardManagerConfig isAbsorbed(boolean isAbsorbed) {
            this.isAbsorbed = isAbsorbed;
            return this;
        }

        public boolean isAbsorbed() {
            return isAbsorbed;
        }

        public TMMRecommendedBoardManagerConfig isOpen(boolean isOpen) {
            recommendOpen = isOpen;
            return this;
        }

        public TMMRecommendedBoardManagerConfig isRecommendSpotDefaultUI(boolean isRecommendSpotDefaultUI) {
            this.isRecommendSpotDefaultUI = isRecommendSpotDefaultUI;
            return this;
        }

        public boolean isRecommendSpotDefaultUI() {
            return isRecommendSpotDefaultUI;
        }

        public TMMRecommendedBoardManagerConfig isTraHubVisiable(boolean isTraHubVisiable) {
            this.isTraHubVisiable = isTraHubVisiable;
            return this;
        }
        public boolean isTraHubVisiable() {
            return isTraHubVisiable;
        }

        public TMMRecommendedBoardManagerConfig setAbsorbThreshHold(int absorbThreshHold) {
            this.absorbThreshHold = absorbThreshHold;
            return this;
        }

        public TMMRecommendedBoardManagerConfig setMinMapZoomLevel(int minMapZoomLevel) {
            this.minMapZoomLevel = minMapZoomLevel;
            return this;
        }
    }

    /**
     * Only getBoardOption creates it; onCameraChangeFinish replaces latlng on each finished camera
     * move.
     */
    public class TMMRecommendedBoardOption {
        private TMMLatlng latlng;
        private int limit = 3;

        private TMMRecommendedBoardOption() {
        }

        public TMMLatlng getLatlng() {
            // With no position set yet, an empty TMMLatlng is created and kept.
            if (latlng == null) {
                latlng = new TMMLatlng();
            }
            return latlng;
        }

        public int getLimit() {
            return limit;
        }

        public TMMRecommendedBoardOption latlng(TMMLatlng latlng) {
            this.latlng = latlng;
            return this;
        }

        public TMMRecommendedBoardOption limit(int limit) {
            this.limit = limit;
            return this;
        }
    }

    /**
     * Only getUiStyle creates it; sizes stored here are already in pixels, converted there.
     */
    public class TMMUIStyle {
        // 文字大小
        private float textSize;
        //文字颜色
        private int textColor;

        // 点相关图样
        private int dotIcon;
        //点的半径
        private int dotIconRadius;
        // 点到字的距离
        private int distanceFromdotToWord;
        //每行显示最多字数
        private int maxWordsPerLine;
        //点外边框的颜色
        private int borderColor;
        //点的外边框大小
        private int borderSize;
        //枢纽填充颜色
        private int traHubColor;
        //枢纽边线颜色
        private int traHubEdgeColor;
        //枢纽边线宽度
        private int traHubEdgeWidth;

        private TMMUIStyle() {
        }

        public int getBorderColor() {
            return borderColor;
        }

        public int getBorderSize() {
            return borderSize;
        }

        public int getDistance() {
            return distanceFromdotToWord;
        }

        public int getDotIcon() {
            return dotIcon;
        }

        public int getDotIconRadius() {
            return dotIconRadius;
        }

        public int getMaxWordsPerLine() {
            return maxWordsPerLine;
        }

        public int getTextColor() {
            return textColor;
        }

        public float getTextSize() {
            return textSize;
        }

        public int getTraHubColor() {
            return traHubColor;
        }

        public int getTraHubEdgeColor() {
            return traHubEdgeColor;
        }

        public int getTraHubEdgeWidth() {
            return traHubEdgeWidth;
        }

        public TMMUIStyle setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public TMMUIStyle setBorderSize(int borderSize) {
            this.borderSize = borderSize;
            return this;
        }

        public TMMUIStyle setDistance(int distance) {
            this.distanceFromdotToWord = distance;
            return this;
        }

        /**
         * The icon resource and its radius are always set together.
         */
        public TMMUIStyle setDotIcon(int dotIcon, int dotIconRadius) {
            this.dotIcon = dotIcon;
            this.dotIconRadius = dotIconRadius;
            return this;
        }

        public TMMUIStyle setMaxWordsPerLine(int maxWordsPerLine) {
            this.maxWordsPerLine = maxWordsPerLine;
            return this;
        }

        public TMMUIStyle setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TMMUIStyle setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public TMMUIStyle setTraHubColor(int traHubColore) {
            this.traHubColor = traHubColore;
            return this;
        }

        public TMMUIStyle setTraHubEdgeColor(int traHubEdgeColor) {
            this.traHubEdgeColor = traHubEdgeColor;
            return this;
        }

        public TMMUIStyle setTraHubEdgeWidth(int traHubEdgeWidth) {
            this.traHubEdgeWidth = traHubEdgeWidth;
            return this;
        }
    }


}
