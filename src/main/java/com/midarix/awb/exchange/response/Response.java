/*
 * Common serializable answer shape: a success flag, a text message and a loose list of extra
 * values whose element types vary by call. The list and binary responses extend it.
 */
package com.midarix.awb.exchange.response;

import java.io.Serializable;
import java.util.List;

/**
 * The base of every answer of the airway bill service.
 */
public class Response implements Serializable {

    private static final long serialVersionUID = -2504914741924394457L;

    private boolean success;

    private String message;

    /**
     * Untyped, so readers must cast each element to what the call puts there.
     */
    private List<Object> datas;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Object> getDatas() {
        return datas;
    }

    public void setDatas(List<Object> datas) {
        this.datas = datas;
    }
}
