/*
 * Response that carries a list of invalid labels with their replacements, on top of the common
 * success, message and data fields.
 */
package com.midarix.awb.exchange.response;

import com.midarix.awb.exchange.model.InvalidLabelResource;

import java.util.List;

public class GetInvalidLabelListResponse extends Response {

    private static final long serialVersionUID = 3190456375268427516L;

    private List<InvalidLabelResource> list;

    public List<InvalidLabelResource> getList() {
        return list;
    }

    public void setList(List<InvalidLabelResource> list) {
        this.list = list;
    }
}
