/*
 * Response holding a list of logistic provider resources; getList returns the same list object
 * that was last set, or null if none was set.
 */
package com.midarix.awb.exchange.response;

import com.midarix.awb.exchange.model.LogisticProviderResource;

import java.util.List;

/**
 * This class represent LogisticProvider API responses entity.
 *
 */

public class GetLogisticProviderListResponse extends Response {

    /**
     * Fixed id for this class's serialized form.
     */
    private static final long serialVersionUID = 4817216161827271665L;

    private List<LogisticProviderResource> list;

    public List<LogisticProviderResource> getList() {
        return this.list;
    }

    public void setList(List<LogisticProviderResource> list) {
        this.list = list;
    }
}
