/*
 * Mutable bean for one airway bill number held in a logistic provider's stock. It carries the
 * provider code, a status text and the creating user, each set and read through a plain getter and
 * setter with no checks.
 */
package com.midarix.awb.exchange.model;

/**
 * One airway bill number of a logistic provider's stock.
 */
public class AirwayBillResource {

    private String number;

    private String logisticProviderCode;

    /**
     * Free text. Nothing here limits it to a fixed set of values, and null is kept as given.
     */
    private String status;

    private String createdBy;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
