/*
 * Carries only the three ids needed to decline an invitation, the same ids AcceptInviteRequest
 * sends, without its departure time and location.
 */
package com.velsabex.android.network.model;

/**
 * 车主拒绝邀乘请求
 */
public class DeclineInviteRequest {
    private long carOwnerTripId;      // 车主行程ID
    private long passengerTripId;     // 乘客行程ID
    private long matchId;             // 匹配ID

    /**
     * All three ids stay 0 until set, since they are primitive longs and nothing checks them.
     */
    public DeclineInviteRequest() {
    }

    public DeclineInviteRequest(long carOwnerTripId, long passengerTripId, long matchId) {
        this.carOwnerTripId = carOwnerTripId;
        this.passengerTripId = passengerTripId;
        this.matchId = matchId;
    }

    public long getCarOwnerTripId() {
        return carOwnerTripId;
    }

    public void setCarOwnerTripId(long carOwnerTripId) {
        this.carOwnerTripId = carOwnerTripId;
    }

    public long getPassengerTripId() {
        return passengerTripId;
    }

    public void setPassengerTripId(long passengerTripId) {
        this.passengerTripId = passengerTripId;
    }

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }
}
