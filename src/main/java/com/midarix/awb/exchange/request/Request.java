package com.midarix.awb.exchange.request;

import java.io.Serializable;

/**
 * The base of every request sent to the airway bill service.
 */
public class Request implements Serializable {

    private static final long serialVersionUID = 6329412617013402712L;

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
