/*
 * Wraps one airway bill transaction resource with the user making the update, as plain mutable
 * fields.
 */
package com.midarix.awb.exchange.request;

import com.midarix.awb.exchange.model.AirwayBillTransactionResource;

public class AwbTransactionUpdateRequest extends Request {

    private static final long serialVersionUID = -1458682910143188239L;
    private AirwayBillTransactionResource awbTransResource;

    private String user;

    public AirwayBillTransactionResource getAwbTransResource() {
        return awbTransResource;
    }

    /**
     * Stores the caller's reference rather than a copy, so later changes to that resource object
     * are seen through this request too.
     */
    public void setAwbTransResource(AirwayBillTransactionResource awbTransResource) {
        this.awbTransResource = awbTransResource;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
