/*
 * Holds one order record as OrdersCallback fills it from a server response: status, several
 * timestamps, payment and refund values, delivery data and items. Most fields are public and
 * written directly, with getters and setters mirroring some of them. Comparable orders records by
 * sortKey, which OrdersCallback sorts on and then reverses so the highest key comes first.
 */
package app.order.invoice;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRecord implements Comparable, Serializable{
    public String status;
    /**
     * OrdersCallback multiplies inputs under 10^12 by 1000 before storing them here, so 1700000000
     * is kept as 1700000000000.
     */
    public Long timestamp;
    public Long pickedTime;
    public Long shippedTime;
    public Long receivedTime;
    public Long deliveryTime;
    public Long cancelledTime;
    public Long refundTime;
    public String deliveryMethod;
    public Double paidAmount;
    /**
     * Whole number; OrdersCallback truncates the parsed value, so 149.75 is stored as 149.
     */
    public Integer refundAmount;
    public String refundNote;

    public String orderId;
    public String receiptId;
    public String phoneNumber;

    public String paymentType;
    public String paymentMode;
    /**
     * Raw total as received; OrdersCallback fills only this text and leaves totalAmount unset.
     */
    public String totalAmountText;
    public Double totalAmount;

    public String deliveryStatus;

    public String orderStatus;

    public String cancelReason;

    public ArrayList<OrderItem> items;

    public Boolean paid;
    /**
     * OrdersCallback sets this true only for payment type Online with no paid amount.
     */
    public Boolean pendingPayment;

    /**
     * Key for compareTo; OrdersCallback stores the timestamp here on the smaller of its two
     * scales.
     */
    public Integer sortKey;
    public String awbCode;
    public String transactionId;
    public String referralCode;
    public String shippingCharge;

    public Double getPaidAmount() {
        return this.paidAmount;
    }

    public Integer getRefundAmount() {
        return this.refundAmount;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public Long getCancelledTime() {
        return this.cancelledTime;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getCancelReason() {
        return this.cancelReason;
    }

    public String getDeliveryStatus() {
        return this.deliveryStatus;
    }

    public String getPaymentMode() {
        return this.paymentMode;
    }

    public String getPaymentType() {
        return this.paymentType;
    }

    public String getStatus() {
        return this.status;
    }

    public void setAwbCode(String awbCode) {
        this.awbCode = awbCode;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setRefundAmount(Integer refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setTotalAmountText(String totalAmountText) {
        this.totalAmountText = totalAmountText;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setCancelledTime(Long cancelledTime) {
        this.cancelledTime = cancelledTime;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public void setItems(ArrayList<OrderItem> items) {
        this.items = items;
    }

    public void setSortKey(Integer sortKey) { this.sortKey = sortKey; }

    public void setRefundNote(String refundNote) { this.refundNote = refundNote; }

    @Override
    public int compareTo(Object o) {
        // Casts the argument and unboxes both keys, so each compared object must be an OrderRecord
        // with sortKey set.
        int secondSortKey = ((OrderRecord) o).sortKey;

        // Negative, zero or positive as this key is below, equal to or above the other; keys 5 and
        // 9 give -4, so this record sorts first.
        return this.sortKey - secondSortKey;
    }
}
