package com.velsabex.android.ui.carOwner;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCarOwnerBinding;
import com.velsabex.android.network.model.PagePassengerTripResponse;
import com.velsabex.android.utils.PriceFormatUtils;
import com.velsabex.android.utils.UnifiedLocationManager;
import java.util.List;

/**
 * Fragment for car owners that lists passenger trips. Rows are inflated by hand into
 * passenger_order_list_container. updatePassengerOrderListUI replaces the whole list, and
 * appendPassengerOrderListUI adds a further page.
 */
public class CarOwnerFragment extends Fragment {

    private FragmentCarOwnerBinding binding;
    private double latitude;
    private double longitude;

    /**
     * Used as a fallback location source when a trip carries no server distance. If it is null,
     * that fallback is skipped.
     */
    private UnifiedLocationManager unifiedLocationManager; // 缓存位置管理器
    private LatLng currentLocation; // 缓存的当前位置

    /**
     * 更新乘客订单列表UI
     */
    private void updatePassengerOrderListUI(List<PagePassengerTripResponse.PassengerTripItem> passengerTrips) {

        // Any exception is logged and swallowed, and the container may be left with only the rows
        // added so far.
        try {
            Log.i("CarOwnerFragment", "更新乘客订单列表UI，数据条数: " + (passengerTrips != null ? passengerTrips.size() : 0));

            // binding is null once the view is gone, so results that arrive after that are dropped
            // here.
            if (binding == null) {
                Log.e("CarOwnerFragment", "binding为null，无法更新乘客订单UI");
                return;
            }

            // 隐藏加载提示
            hidePassengerOrderLoading();

            ViewGroup orderContainer = binding.getRoot().findViewById(R.id.passenger_order_list_container);
            if (orderContainer == null) {
                Log.e("CarOwnerFragment", "找不到car_owner_order_list_container容器");
                return;
            }

            Log.i("CarOwnerFragment", "找到乘客订单容器，开始更新UI");

            // 清除现有内容
            orderContainer.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // The container was already cleared above, so on a null or empty list this placeholder
            // row becomes its only child.
            if (passengerTrips == null || passengerTrips.isEmpty()) {
                // 显示暂无订单消息
                View emptyItem = inflater.inflate(android.R.layout.simple_list_item_1, orderContainer, false);
                TextView emptyText = emptyItem.findViewById(android.R.id.text1);
                emptyText.setText("暂无乘客订单");
                emptyText.setTextColor(getResources().getColor(R.color.text_secondary));
                emptyText.setGravity(Gravity.CENTER);
                orderContainer.addView(emptyItem);
            } else {
                // 添加乘客订单列表项
                Log.i("CarOwnerFragment", "开始添加乘客订单列表项，共" + passengerTrips.size() + "条");
                for (PagePassengerTripResponse.PassengerTripItem trip : passengerTrips) {
                    // attachToRoot is false so the container's layout params are applied without
                    // adding the view. The explicit addView below then adds it exactly once.
                    View itemView = inflater.inflate(R.layout.item_passenger_order, orderContainer, false);

                    if (itemView != null) {
                        Log.i("CarOwnerFragment", "乘客订单布局加载成功，View: " + itemView.getClass().getSimpleName());
                        setPassengerOrderData(itemView, trip);

                        // 设置点击事件
                        itemView.setOnClickListener(v -> {
                            Log.i("CarOwnerFragment", "点击乘客订单卡片，订单ID: " + trip.getTripId());
                            Intent intent = new Intent(getContext(), PassengerOrderDetailActivity.class);
                            intent.putExtra("passengerTripId", trip.getTripId());

                            // 传递当前位置给详情页
                            intent.putExtra("currentLatitude", latitude);
                            intent.putExtra("currentLongitude", longitude);

                            startActivity(intent);
                        });

                        orderContainer.addView(itemView);
                        Log.i("CarOwnerFragment", "乘客订单View已添加到容器，容器子View数量: " + orderContainer.getChildCount());
                    } else {
                        Log.e("CarOwnerFragment", "布局加载失败，item_passenger_order.xml可能有问题");
                    }
                }
            }

            Log.i("CarOwnerFragment", "乘客订单列表UI更新完成，最终容器子View数量: " + orderContainer.getChildCount());

        } catch (Exception e) {
            Log.e("CarOwnerFragment", "更新乘客订单列表UI失败: " + e.getMessage(), e);
        }
    }

    /**
     * 追加乘客订单列表UI
     */
    private void appendPassengerOrderListUI(List<PagePassengerTripResponse.PassengerTripItem> passengerTrips) {

        try {
            Log.i("CarOwnerFragment", "追加乘客订单列表UI，数据条数: " + (passengerTrips != null ? passengerTrips.size() : 0));

            if (binding == null) {
                Log.e("CarOwnerFragment", "binding为null，无法追加乘客订单UI");
                return;
            }

            ViewGroup orderContainer = binding.getRoot().findViewById(R.id.passenger_order_list_container);
            if (orderContainer == null) {
                Log.e("CarOwnerFragment", "找不到passenger_order_list_container容器");
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Unlike the full update, an empty page leaves the container untouched. Existing rows
            // and any placeholder stay as they are.
            if (passengerTrips == null || passengerTrips.isEmpty()) {
                // 没有更多数据，不需要处理
                return;
            } else {
                // 追加乘客订单列表项
                Log.i("CarOwnerFragment", "开始追加乘客订单列表项，共" + passengerTrips.size() + "条");

                for (PagePassengerTripResponse.PassengerTripItem trip : passengerTrips) {
                    View itemView = inflater.inflate(R.layout.item_passenger_order, orderContainer, false);

                    if (itemView != null) {
                        setPassengerOrderData(itemView, trip);

                        // 设置点击事件
                        itemView.setOnClickListener(v -> {
                            Log.i("CarOwnerFragment", "点击乘客订单卡片，订单ID: " + trip.getTripId());
                            Intent intent = new Intent(getContext(), PassengerOrderDetailActivity.class);
                            intent.putExtra("passengerTripId", trip.getTripId());

                            // 传递当前位置给详情页
                            intent.putExtra("currentLatitude", latitude);
                            intent.putExtra("currentLongitude", longitude);

                            startActivity(intent);
                        });

                        orderContainer.addView(itemView);
                        Log.i("CarOwnerFragment", "乘客订单View已追加到容器，容器子View数量: " + orderContainer.getChildCount());
                    } else {
                        Log.e("CarOwnerFragment", "布局加载失败，item_passenger_order.xml可能有问题");
                    }
                }
                
                Log.i("CarOwnerFragment", "乘客订单列表UI追加完成，最终容器子View数量: " + orderContainer.getChildCount());
            }

        } catch (Exception e) {
            Log.e("CarOwnerFragment", "追加乘客订单列表UI失败: " + e.getMessage(), e);
        }
    }

    /**
     * 设置乘客订单数据
     */
    private void setPassengerOrderData(View itemView, PagePassengerTripResponse.PassengerTripItem trip) {
        // Every lookup is null-checked, so a layout that lacks an id just leaves that field unset.
        // An exception stops the remaining fields, but the caller still adds the item.
        try {
            Log.i("CarOwnerFragment", "开始设置乘客订单数据，订单ID: " + trip.getTripId());

            // 1. 设置时间段（tv_time）
            TextView timeText = itemView.findViewById(R.id.tv_time);
            if (timeText != null) {
                String timeRange = formatTimeRange(trip.getExpectedStartTime(), trip.getExpectedEndTime());
                timeText.setText(timeRange);
            }

            // 2. 设置距离（tv_distance）
            TextView distanceTextView = itemView.findViewById(R.id.tv_distance);
            if (distanceTextView != null) {
                String distanceText = calculateDistanceToStart(trip);
                distanceTextView.setText(distanceText);
            }

            // 3. 设置总距离（tv_total_distance）
            TextView totalDistanceText = itemView.findViewById(R.id.tv_total_distance);
            if (totalDistanceText != null) {
                // "%.1f" rounds to one decimal, so 12.345 becomes "全程12.3km". It uses the default
                // locale's decimal separator.
                String totalDistanceTextValue = "全程" + String.format("%.1f", trip.getEstimatedDistanceKm()) + "km";
                totalDistanceText.setText(totalDistanceTextValue);
            }

            // 4. 设置地址显示（tv_start_address, tv_end_address）
            TextView startAddressText = itemView.findViewById(R.id.tv_start_address);
            if (startAddressText != null) {
                startAddressText.setText(trip.getStartAddress());
            }

            TextView endAddressText = itemView.findViewById(R.id.tv_end_address);
            if (endAddressText != null) {
                endAddressText.setText(trip.getEndAddress());
            }

            // 5. 设置价格信息（tv_price_label, tv_price, tv_price_unit）
            TextView priceLabelText = itemView.findViewById(R.id.tv_price_label);
            if (priceLabelText != null) {
                priceLabelText.setText("拼一单");
            }

            TextView priceText = itemView.findViewById(R.id.tv_price);
            if (priceText != null) {
                priceText.setText(PriceFormatUtils.formatPrice(trip.getPaymentAmount()));
            }

            TextView priceUnitText = itemView.findViewById(R.id.tv_price_unit);
            if (priceUnitText != null) {
                priceUnitText.setText("元");
            }

            // 6. 设置乘客人数（tv_passenger_count）
            TextView passengerCountText = itemView.findViewById(R.id.tv_passenger_count);
            if (passengerCountText != null) {
                passengerCountText.setText(trip.getPassengerCount() + "人");
            }

            // 7. 设置服务类型（tv_service_type）
            TextView serviceTypeText = itemView.findViewById(R.id.tv_service_type);
            if (serviceTypeText != null) {
                serviceTypeText.setText(trip.getServiceTypeName());
            }

            // 8. 设置高速费标签（tv_highway_fee）
            TextView tvHighwayFee = itemView.findViewById(R.id.tv_highway_fee);
            if (tvHighwayFee != null) {
                // Only the value 1 shows the highway-fee tag. Every other value hides it with
                // GONE, so it takes no space.
                if (trip.getHighwayFeeType() == 1) {
                    tvHighwayFee.setText("承担高速费");
                    tvHighwayFee.setVisibility(View.VISIBLE);
                } else {
                    tvHighwayFee.setVisibility(View.GONE);
                }
            }

            // 9. 设置预付标签（tv_payment_status）
            TextView tvPaymentStatus = itemView.findViewById(R.id.tv_payment_status);
            if (tvPaymentStatus != null) {
                // The prepaid tag follows the same rule: paymentStatus 1 shows it, and anything
                // else removes it from layout.
                if (trip.getPaymentStatus() == 1) {
                    tvPaymentStatus.setText("已预付");
                    tvPaymentStatus.setVisibility(View.VISIBLE);
                } else {
                    tvPaymentStatus.setVisibility(View.GONE);
                }
            }

            // 10. 设置乘客头像（iv_passenger_avatar）
            ImageView passengerAvatar = itemView.findViewById(R.id.iv_passenger_avatar);
            if (passengerAvatar != null) {
                // A null or empty URL skips Glide and sets the local icon directly. The same icon
                // also serves as the loading placeholder and the error image.
                if (trip.getPassengerAvatar() != null && !trip.getPassengerAvatar().isEmpty()) {
                    Glide.with(getContext())
                            .load(trip.getPassengerAvatar())
                            .placeholder(R.mipmap.ic_add)
                            .error(R.mipmap.ic_add)
                            .circleCrop()
                            .into(passengerAvatar);
                } else {
                    passengerAvatar.setImageResource(R.mipmap.ic_add);
                }
            }

            // 11. 设置乘客昵称，没有时显示手机号尾号占位（tv_passenger_phone）
            TextView passengerPhoneTail = itemView.findViewById(R.id.tv_passenger_phone);
            if (passengerPhoneTail != null) {
                if (trip.getPassengerNickname() != null && !trip.getPassengerNickname().isEmpty()) {
                    passengerPhoneTail.setText(trip.getPassengerNickname());
                } else {
                    // This is fixed masked text shown when there is no nickname. No digits of a
                    // phone number are used.
                    passengerPhoneTail.setText("尾号****");
                }
            }

            // 12. 设置乘客状态（tv_passenger_status）
            TextView passengerStatus = itemView.findViewById(R.id.tv_passenger_status);
            if (passengerStatus != null) {
                passengerStatus.setText("在线");
            }

            // 13. 根据邀请状态显示不同按钮
            int inviteStatus = trip.getInviteStatus();
            Log.i("CarOwnerFragment", "订单邀请状态: " + inviteStatus);

            Button btnGoNow = itemView.findViewById(R.id.btn_go_now);
            Button acceptInviteBtn = itemView.findViewById(R.id.btn_accept_invite);

            // Any positive inviteStatus counts as an invitation, and zero or negative shows
            // "立即同行". Both buttons call acceptOrder with the same trip. Only the label and
            // visibility differ.
            if (inviteStatus > 0) {
                // 有邀请，显示接受邀请按钮
                if (btnGoNow != null) {
                    btnGoNow.setVisibility(View.GONE);
                }
                if (acceptInviteBtn != null) {
                    acceptInviteBtn.setVisibility(View.VISIBLE);
                    acceptInviteBtn.setOnClickListener(v -> {
                        Log.i("CarOwnerFragment", "点击接受邀请，订单ID: " + trip.getTripId());
                        acceptOrder(trip);
                    });
                }
            } else {
                // 没有邀请，显示立即同行按钮
                if (btnGoNow != null) {
                    btnGoNow.setVisibility(View.VISIBLE);
                    btnGoNow.setOnClickListener(v -> {
                        Log.i("CarOwnerFragment", "点击立即同行，订单ID: " + trip.getTripId());
                        acceptOrder(trip);
                    });
                }
                if (acceptInviteBtn != null) {
                    acceptInviteBtn.setVisibility(View.GONE);
                }
            }

            // 14. 记录特殊需求（RequirementRemark）
            if (trip.getRequirementRemark() != null && !trip.getRequirementRemark().isEmpty()) {
                // Logged only. The remark is not shown on the card.
                Log.i("CarOwnerFragment", "订单特殊需求: " + trip.getRequirementRemark().toString());
            }

            Log.i("CarOwnerFragment", "乘客订单数据设置完成，订单ID: " + trip.getTripId());

        } catch (Exception e) {
            Log.e("CarOwnerFragment", "设置乘客订单数据失败: " + e.getMessage(), e);
        }
    }

    /**
     * 格式化时间范围
     */
    private String formatTimeRange(String startTime, String endTime) {
        try {
            if (startTime != null && !startTime.isEmpty()) {
                // 只取开始时间中的时:分
                return "今天 " + startTime.substring(11, 16);
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "格式化时间失败: " + e.getMessage());
        }
        return "今天 10:15 - 10:30";
    }

    /**
     * 计算距离
     */
    private String calculateDistance(PagePassengerTripResponse.PassengerTripItem trip) {
        return "0";
    }

    /**
     * 计算到出发地的距离
     */
    private String calculateDistanceToStart(PagePassengerTripResponse.PassengerTripItem trip) {
        // Returns display text and never throws. It prefers the server distance in metres.
        // Otherwise it uses the straight-line distance from the current location to the trip's car
        // owner start coordinates. Failing both, it returns "距你距离未知".
        try {
            // 首先尝试从API返回的距离数据中读取
            double apiDistance = trip.getDistance();
            Log.i("CarOwnerFragment", "订单ID: " + trip.getTripId() + ", 距离数据: " + apiDistance + "米");
            
            // The server distance is in metres, and any value of zero or below counts as missing.
            // 850 gives "距你850m", and 1234 gives "距你1.2km". The metre branch casts with (int),
            // which truncates, so 999.9 shows as "999m".
            if (apiDistance > 0) {
                // API返回了距离数据，将米转换为公里
                double distanceInKm = apiDistance / 1000.0;
                if (distanceInKm < 1.0) {
                    // 小于1公里，显示米
                    String result = "距你" + (int) apiDistance + "m";
                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                    return result;
                } else {
                    // 大于等于1公里，显示公里，保留一位小数
                    String result = "距你" + String.format("%.1f", distanceInKm) + "km";
                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                    return result;
                }
            } else {
                // API没有返回距离数据，尝试用当前位置计算
                Log.w("CarOwnerFragment", "API距离数据无效，尝试其他方式计算距离");
                
                // 尝试从API数据中读取车主起点坐标
                if (trip.getCarOwnerStartLatitude() != null && trip.getCarOwnerStartLongitude() != null) {
                    Log.i("CarOwnerFragment", "车主起点坐标: " + trip.getCarOwnerStartLatitude() + ", " + trip.getCarOwnerStartLongitude());
                    
                    if (unifiedLocationManager != null) {
                        // This local shadows the currentLocation field. The position is read from
                        // unifiedLocationManager each time, and the cached field is never used
                        // here.
                        LatLng currentLocation = unifiedLocationManager.getCurrentLocation();
                        if (currentLocation != null) {
                            Log.i("CarOwnerFragment", "当前位置: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
                            
                            // 计算两点间距离
                            double distance = calculateDistanceBetweenPoints(currentLocation, 
                                new LatLng(trip.getCarOwnerStartLatitude(), trip.getCarOwnerStartLongitude()));
                            
                            // A result of exactly 0 can mean identical points, or the 0 that
                            // calculateDistanceBetweenPoints returns on failure. Both cases fall
                            // through to the "距离未知" text.
                            if (distance > 0) {
                                if (distance < 1.0) {
                                    // Here distance is in kilometres, not metres as in the branch
                                    // above. 0.4567 km becomes "距你456m" after truncation.
                                    String result = "距你" + (int) (distance * 1000) + "m";
                                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                                    return result;
                                } else {
                                    String result = "距你" + String.format("%.1f", distance) + "km";
                                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                                    return result;
                                }
                            }
                        }
                    }
                }
                
                // 都不行，使用默认值
                Log.w("CarOwnerFragment", "无法计算距离，使用默认值");
                return "距你距离未知";
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "计算到出发地距离失败: " + e.getMessage(), e);
            return "距你距离未知";
        }
    }

    /**
     * 计算两点间距离（Haversine公式）
     * @param from 起点
     * @param to 终点
     * @return 距离（公里）
     */
    private double calculateDistanceBetweenPoints(LatLng from, LatLng to) {
        // Both points must be non-null. Any exception returns 0, which callers read as "no
        // distance".
        try {
            double lat1 = from.getLatitude();
            double lon1 = from.getLongitude();
            double lat2 = to.getLatitude();
            double lon2 = to.getLongitude();
            
            // 地球半径（公里）
            final double R = 6371.0;
            
            // 转换为弧度
            double lat1Rad = Math.toRadians(lat1);
            double lat2Rad = Math.toRadians(lat2);
            
            // 计算差值
            double deltaLat = Math.toRadians(lat2 - lat1);
            double deltaLon = Math.toRadians(lon2 - lon1);
            
            // Haversine公式
            double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) +
                      Math.cos(lat1Rad) * Math.cos(lat2Rad) *
                      Math.sin(deltaLon / 2) * Math.sin(deltaLon / 2);
            // c is the central angle in radians, and multiplying by R gives kilometres. For
            // example, a pure 0.01° latitude difference gives about 1.745e-4 rad × 6371 ≈ 1.11 km.
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            
            // 返回距离（公里）
            double distance = c * R;
            Log.i("CarOwnerFragment", "计算距离: " + distance + "公里");
            return distance;
            
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "计算距离失败: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 生成随机的四位乘客手机号尾号
     */
    private String generatePhoneTail() {
        return String.format("%04d", (int) (Math.random() * 10000));
    }

}
