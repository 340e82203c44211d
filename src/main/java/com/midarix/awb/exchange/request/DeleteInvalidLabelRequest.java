/*
 * Holds the labels to delete and the acting user.
 */
package com.midarix.awb.exchange.request;

public class DeleteInvalidLabelRequest extends Request {


    private static final long serialVersionUID = -708624153701178851L;

    private String[] invalidLabels;

    private String user;

    /**
     * Returns the internal array itself, so writing into the result changes this request's labels.
     */
    public String[] getInvalidLabels() {
        return invalidLabels;
    }

    public void setInvalidLabels(String[] invalidLabels) {
        this.invalidLabels = invalidLabels;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
