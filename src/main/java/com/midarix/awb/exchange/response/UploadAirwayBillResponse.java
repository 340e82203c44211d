package com.midarix.awb.exchange.response;

/**
 * This class represents response for upload airway bill.
 */

public class UploadAirwayBillResponse extends Response {

    /**
     * Always reports success, whatever state the base Response holds.
     */
    @Override
    public boolean isSuccess() {
        return true;
    }

}
