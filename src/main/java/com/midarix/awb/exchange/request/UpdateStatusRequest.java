/*
 * Request body asking for the status of one airway bill transaction to change. It names the bill
 * and provider, the acting user, the target status and a map of extra string values. It inherits
 * the numeric id of Request and is Serializable through it.
 */
package com.midarix.awb.exchange.request;

import java.util.Map;

/**
 * Asks for the status of an airway bill transaction to change.
 */
public class UpdateStatusRequest extends Request {

    private static final long serialVersionUID = 1872356072285306981L;

    private String airwayBillNumber;

    private String logisticProviderCode;

    private String user;

    /**
     * Target status as plain text; any value, null included, is accepted here.
     */
    private String newStatus;

    /**
     * The field's type is not itself Serializable, so Java serialization of this request succeeds
     * only if the map instance given here is serializable.
     */
    private Map<String, String> additionalData;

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

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public Map<String, String> getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(Map<String, String> additionalData) {
        this.additionalData = additionalData;
    }
}
