/*
 * Carries the data for assigning an airway bill transaction as a plain mutable holder. It holds a
 * transaction resource, the acting user and two flags, plus an old airway bill number and old
 * logistic provider code. Every getter returns the stored field as is, and every setter overwrites
 * it with no check, so null is kept as given.
 */
package com.midarix.awb.exchange.request;

import com.midarix.awb.exchange.model.AirwayBillTransactionResource;

import java.io.Serializable;

public class AssignAirwayBillRequest extends Request implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2432946556847152206L;
    private AirwayBillTransactionResource awbTransaction;

    /**
     * Primitive flag, so it reads false until set; the same holds for changeFlag.
     */
    private boolean mainAirwayBill;

    private String user;

    private boolean changeFlag;

    private String oldAirwayBillNumber;

    private String oldLogisticProviderCode;

    public AirwayBillTransactionResource getAwbTransaction() {
        return awbTransaction;
    }

    public void setAwbTransaction(AirwayBillTransactionResource awbTransaction) {
        this.awbTransaction = awbTransaction;
    }

    public boolean isMainAirwayBill() {
        return mainAirwayBill;
    }

    public void setMainAirwayBill(boolean mainAirwayBill) {
        this.mainAirwayBill = mainAirwayBill;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean isChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(boolean changeFlag) {
        this.changeFlag = changeFlag;
    }

    public String getOldAirwayBillNumber() {
        return oldAirwayBillNumber;
    }

    public void setOldAirwayBillNumber(String oldAirwayBillNumber) {
        this.oldAirwayBillNumber = oldAirwayBillNumber;
    }

    public String getOldLogisticProviderCode() {
        return oldLogisticProviderCode;
    }

    public void setOldLogisticProviderCode(String oldLogisticProviderCode) {
        this.oldLogisticProviderCode = oldLogisticProviderCode;
    }
}
