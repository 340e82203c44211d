/*
 * Response carrying a list of airway bill transaction resources and declaring Serializable itself;
 * the list is handed out and replaced by reference.
 */
package com.midarix.awb.exchange.response;

import com.midarix.awb.exchange.model.AirwayBillTransactionResource;

import java.io.Serializable;
import java.util.List;

public class GetAirwayBillTransactionResponse extends Response implements Serializable{

    /**
     * Fixed serialization id for this class.
     */
    private static final long serialVersionUID = -5971420758307561942L;

    private List<AirwayBillTransactionResource> list;

    public List<AirwayBillTransactionResource> getList() {
        return list;
    }

    public void setList(List<AirwayBillTransactionResource> list) {
        this.list = list;
    }
}
