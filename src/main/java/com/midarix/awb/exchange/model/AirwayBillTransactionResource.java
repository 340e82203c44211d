/*
 * Serializable bean for one airway bill assigned to an order item. It holds the order and item
 * ids, the gdnRefNo reference, the bill number and provider, a status and a creation date. The
 * accessors neither check nor copy, so callers share the stored objects.
 */
package com.midarix.awb.exchange.model;

import java.io.Serializable;
import java.util.Date;

/**
 * An airway bill assigned to an order item.
 */
public class AirwayBillTransactionResource implements Serializable {

    /**
     * Declared explicitly so the stream identity does not depend on the compiler-computed value.
     * Changing fields without minding it can stop older serialized data from reading back.
     */
    private static final long serialVersionUID = 7518350219871420561L;

    /**
     * Boxed, so null means no id has been given yet. Callers that must target an existing record
     * need it set.
     */
    private Long id;

    private String orderId;

    private String orderItemId;

    private String gdnRefNo;

    private String airwayBillNumber;

    private String logisticProviderCode;

    private String status;

    /**
     * The stored Date is the very object passed in and handed out, so mutating a returned Date
     * changes this bean too.
     */
    private Date createdDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getGdnRefNo() {
        return gdnRefNo;
    }

    public void setGdnRefNo(String gdnRefNo) {
        this.gdnRefNo = gdnRefNo;
    }

    public String getAirwayBillNumber() {
        return airwayBillNumber;
    }

    public void setAirwayBillNumber(String airwayBillNumber) {
        this.airwayBillNumber = airwayBillNumber;
    }

    public String getLogisticProviderCode() {
        return logisticProviderCode;
    }

    public void setLogisticProviderCode(String logisticProviderCode) {
        this.logisticProviderCode = logisticProviderCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
