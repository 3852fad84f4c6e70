/*
 * Part of the replacement of the app's backend (see BackendServer): payment orders for the fare
 * (feeType 0) and the thank-you fee (feeType 1), their callbacks, the personal-centre order list
 * and the wallet. No payment provider is here: the app itself reports the payment through the
 * callback, as its code does.
 */
package com.velsabex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PaymentApi {

    private static final int FARE = 0, THANK_FEE = 1;

    private final Store store;

    PaymentApi(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("payment/create-order", this::createOrder);
        routes.put("payment/callback/*", this::callback);
        routes.put("order/page-personal-center-order", this::orderList);
        routes.put("user/wallet/getMyWallet", this::wallet);
    }

    /** The fare must be the trip's amount and unpaid; a thank-you fee is positive and paid once. */
    private Object createOrder(ApiRequest r) {
        Store.PassengerTrip p = store.passengerTrip(r.lng("tripId"));
        if (p.userId != r.user.id) {
            throw new BackendServer.ApiError("乘客行程不存在");
        }
        if (p.cancelled) {
            throw new BackendServer.ApiError("行程已取消，无需支付");
        }
        int feeType = r.integer("feeType", FARE);
        double amount = r.dbl("paymentAmount");
        if (feeType == FARE) {
            if (p.paymentStatus == 1) {
                throw new BackendServer.ApiError("该行程已支付");
            }
            if (Math.abs(amount - p.paymentAmount) > 0.005) {
                throw new BackendServer.ApiError("支付金额与订单金额不一致");
            }
        } else if (feeType == THANK_FEE) {
            if (amount <= 0) {
                throw new BackendServer.ApiError("感谢费金额需大于0");
            }
            if (p.thankFeeAmount > 0) {
                throw new BackendServer.ApiError("感谢费已支付");
            }
        } else {
            throw new BackendServer.ApiError("费用类型错误");
        }
        Store.PaymentOrder order = new Store.PaymentOrder();
        order.id = store.nextId();
        order.userId = r.user.id;
        order.tripId = p.id;
        order.feeType = feeType;
        order.amount = amount;
        store.paymentOrders.put(order.id, order);
        return order.id;
    }

    /** paymentStatus 1 marks the order paid (once): the fare paid, or the fee added; 2 marks it failed. */
    private Object callback(ApiRequest r) {
        Store.PaymentOrder order = store.paymentOrders.get(Long.parseLong(r.pathParam));
        if (order == null) {
            throw new BackendServer.ApiError("支付订单不存在");
        }
        if (order.status == 1) {
            return null;
        }
        Store.PassengerTrip p = store.passengerTrips.get(order.tripId);
        if (r.integer("paymentStatus", 0) != 1) {
            order.status = 2;
            if (order.feeType == FARE) {
                p.paymentStatus = 2;
            }
            return null;
        }
        if (order.feeType == FARE && p.paymentStatus == 1 || order.feeType == THANK_FEE && p.thankFeeAmount > 0) {
            throw new BackendServer.ApiError("该费用已支付");
        }
        order.status = 1;
        if (order.feeType == FARE) {
            p.paymentStatus = 1;
        } else {
            p.thankFeeAmount = order.amount;
        }
        if (p.completed) {
            store.credit(store.carOwnerTrips.get(p.carOwnerTripId).userId, order.amount);
        }
        return null;
    }

    /**
     * query.orderType 0: the caller's passenger trips; 1: his car-owner trips (amount = the fares of
     * the passengers, paid = all paid). status 0 matching, 1 in progress, 2 completed, 3 cancelled.
     */
    private Object orderList(ApiRequest r) {
        List<Map<String, Object>> records = new ArrayList<>();
        if (r.pageQuery().integer("orderType", 0) == 0) {
            for (Store.PassengerTrip p : store.passengerTrips.values()) {
                if (p.userId == r.user.id) {
                    int status = p.cancelled ? 3 : p.completed ? 2 : p.progress == 0 ? 0 : 1;
                    records.add(0, order(p.id, p.expectedStartTime, p.serviceTypeName, status, p.startAddress, p.endAddress,
                            p.paymentAmount + p.thankFeeAmount, p.paymentStatus == 1, null));
                }
            }
        } else {
            for (Store.CarOwnerTrip o : store.carOwnerTrips.values()) {
                if (o.userId == r.user.id) {
                    double amount = 0;
                    boolean paid = !o.passengerTripIds.isEmpty();
                    String serviceTypeName = null, firstPassenger = null;
                    for (long id : o.passengerTripIds) {
                        Store.PassengerTrip p = store.passengerTrips.get(id);
                        amount += p.paymentAmount + p.thankFeeAmount;
                        paid &= p.paymentStatus == 1;
                        serviceTypeName = serviceTypeName == null ? p.serviceTypeName : serviceTypeName;
                        firstPassenger = firstPassenger == null ? store.users.get(p.userId).nickname : firstPassenger;
                    }
                    int status = o.tripStatus == 6 ? 3 : o.tripStatus == 5 ? 2 : o.tripStatus == 0 ? 0 : 1;
                    records.add(0, order(o.id, o.planStartTime, serviceTypeName, status, o.startAddress, o.endAddress,
                            amount, paid, firstPassenger));
                }
            }
        }
        return Store.page(records, r);
    }

    private static Map<String, Object> order(long id, String startTime, String serviceTypeName, int status, String startAddress,
                                             String endAddress, double amount, boolean paid, String passengerNickname) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", id);
        m.put("expectedStartTime", startTime);
        m.put("serviceTypeName", serviceTypeName);
        m.put("status", status);
        m.put("startAddress", startAddress);
        m.put("endAddress", endAddress);
        m.put("amount", amount);
        m.put("isPaid", paid);
        m.put("passengerNickname", passengerNickname);
        return m;
    }

    private Object wallet(ApiRequest r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("availableAmount", r.user.balance);
        data.put("bankCardCount", 0);
        data.put("recentTransactions", r.user.transactions.subList(0, Math.min(20, r.user.transactions.size())));
        return data;
    }
}
