package com.midarix.awb.exchange.request;

/**
 * This class represents request for search airway bill.
 *
 */
public class SearchAirwayBillRequest extends Request {

}
