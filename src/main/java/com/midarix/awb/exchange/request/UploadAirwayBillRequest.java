/*
 * Holds one logistic provider code, the acting user, and two arrays of airway bill numbers and
 * deleted flags, all set and read by reference.
 */
package com.midarix.awb.exchange.request;

/**
 * This class represents request for upload airway bill.
 */
public class UploadAirwayBillRequest extends Request {

    private static final long serialVersionUID = -8113999307442857210L;

    private String logisticProviderCode;

    private String[] airwayBillNo;

    /**
     * In a boolean[] the caller built, any slot it never set is false. Its length is not checked
     * against airwayBillNo here.
     */
    private boolean[] isDeleted;

    private String user;

    public String getLogisticProviderCode() {
        return logisticProviderCode;
    }

    public void setLogisticProviderCode(String logisticProviderCode) {
        this.logisticProviderCode = logisticProviderCode;
    }

    public String[] getAirwayBillNo() {
        return airwayBillNo;
    }

    public void setAirwayBillNo(String[] airwayBillNo) {
        this.airwayBillNo = airwayBillNo;
    }

    /**
     * Returns the stored array itself, not a copy, so edits to the result change this request.
     */
    public boolean[] getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean[] isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
