/*
 * Response that adds a list of airway bills to the common success, message and data fields; the
 * list stays null until set.
 */
package com.midarix.awb.exchange.response;

import com.midarix.awb.exchange.model.AirwayBillResource;

import java.util.List;

public class GetAirwayBillListResponse extends Response {

    private static final long serialVersionUID = -7764216069451830285L;

    private List<AirwayBillResource> list;

    public List<AirwayBillResource> getList() {
        return list;
    }

    public void setList(List<AirwayBillResource> list) {
        this.list = list;
    }
}
