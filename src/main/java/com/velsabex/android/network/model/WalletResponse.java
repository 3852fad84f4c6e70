/*
 * Reply for the wallet screen. The status and message wrap a Data block with the available
 * balance, the bank card count and a list of recent Transaction entries. Every field is read only
 * through getters.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 我的钱包响应
 */
public class WalletResponse {

    private int status;

    private String message;

    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * 钱包数据
     */
    public static class Data {

        /** 可用余额（元） */
        private double availableAmount;

        /**
         * A primitive int, so it reads as 0 when the body omits it.
         */
        private int bankCardCount;

        private List<Transaction> recentTransactions;

        public double getAvailableAmount() {
            return availableAmount;
        }

        public int getBankCardCount() {
            return bankCardCount;
        }

        public List<Transaction> getRecentTransactions() {
            return recentTransactions;
        }
    }

    /**
     * 交易记录
     */
    public static class Transaction {

        /** 1 订单收入，2 活动收入，3 提现支出，4 系统调整 */
        private int transactionType;

        /**
         * Kept as the raw string from the body. Nothing here parses it into a date.
         */
        private String businessTime;

        /**
         * The amount is a double in the same unit as availableAmount. changeType, not the sign,
         * tells income from other changes.
         */
        private double changeAmount;

        /** 1 收入 */
        private int changeType;

        public int getTransactionType() {
            return transactionType;
        }

        public String getBusinessTime() {
            return businessTime;
        }

        public double getChangeAmount() {
            return changeAmount;
        }

        public int getChangeType() {
            return changeType;
        }
    }
}
