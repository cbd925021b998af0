package com.tallalia.xiaoshishengqian.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单记录：一页账单
 */
public class BillRecordInfo {
    private List<BillRecordItemInfo> dataList;

    /**
     * 为空时返回新的空列表
     */
    public List<BillRecordItemInfo> getDataList() {
        if (dataList == null) return new ArrayList<>();

        return dataList;
    }

    /**
     * 单条账单
     */
    public static class BillRecordItemInfo {
        private String orderId;//订单id,查询还款地址时作为relationId
        private String productName;//产品名称
        private int loanPeriod;//借款期数
        private double loanAmount;//借款金额
        private String loanTime;//借款日期

        public String getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return (productName == null ? "" : productName);
        }

        public int getLoanPeriod() {
            return loanPeriod;
        }

        public double getLoanAmount() {
            return loanAmount;
        }

        public String getLoanTime() {
            return (loanTime == null ? "" : loanTime);
        }
    }
}
