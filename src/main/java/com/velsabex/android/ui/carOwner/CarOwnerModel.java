/*
 * ViewModel holding the car-owner status, order count, income and rating as LiveData, each with a
 * default value set in the constructor. Observers get read-only LiveData from the getters, and
 * updates go through the setter methods, which use setValue and so must be called on the main
 * thread.
 */
package com.velsabex.android.ui.carOwner;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CarOwnerModel extends ViewModel {
    private final MutableLiveData<String> mText;
    
    // 车主状态相关LiveData
    private final MutableLiveData<Boolean> isCarOwner;
    private final MutableLiveData<Integer> orderCount;
    private final MutableLiveData<Double> income;
    private final MutableLiveData<Float> rating;

    /**
     * Every field gets a value here, so observers receive a non-null default at once: not an
     * owner, 0 orders, 0.0 income and a 5.0 rating.
     */
    public CarOwnerModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is carOwner fragment");
        
        isCarOwner = new MutableLiveData<>();
        isCarOwner.setValue(false); // 默认为非车主
        
        orderCount = new MutableLiveData<>();
        orderCount.setValue(0); // 默认0单
        
        income = new MutableLiveData<>();
        income.setValue(0.0); // 默认¥0.00
        
        rating = new MutableLiveData<>();
        rating.setValue(5.0f); // 默认5.0星
    }

    public LiveData<String> getText() {
        return mText;
    }
    
    // 车主状态相关Getter方法
    public LiveData<Boolean> getIsCarOwner() {
        // Exposed as LiveData, not MutableLiveData, so callers can only change it through
        // setCarOwnerStatus.
        return isCarOwner;
    }
    
    public LiveData<Integer> getOrderCount() {
        return orderCount;
    }
    
    public LiveData<Double> getIncome() {
        return income;
    }
    
    public LiveData<Float> getRating() {
        return rating;
    }
    
    // 更新车主状态的方法
    public void setCarOwnerStatus(boolean isOwner) {
        // setValue updates synchronously and must run on the main thread; a background caller
        // would need postValue.
        isCarOwner.setValue(isOwner);
    }
    
    // 更新车主数据的方法
    public void updateOrderCount(int count) {
        orderCount.setValue(count);
    }
    
    public void updateIncome(double amount) {
        income.setValue(amount);
    }
    
    public void updateRating(float rate) {
        rating.setValue(rate);
    }
}
