/*
 * Client for a remote airway-bill service, built on a ServiceTransport. It covers airway-bill
 * upload and search, invalid-label upkeep, transaction status changes and lookups,
 * logistic-provider and origin/destination code queries, invoice approval and XLS-to-PDF
 * conversion. Each public method first checks its arguments and throws IllegalArgumentException
 * before anything is sent. It then either fills a request object and sends it by POST or PUT, or
 * builds a relative path, often with start/length paging segments and a query string, and sends it
 * by GET. The transport, set in the constructor, is the only state held, and no call order is
 * required.
 */
package com.midarix.awb.client;

import com.midarix.awb.exchange.model.AirwayBillTransactionResource;
import com.midarix.awb.exchange.model.InvalidLabelResource;
import com.midarix.awb.exchange.request.AssignAirwayBillRequest;
import com.midarix.awb.exchange.request.AwbTransactionOverrideRequest;
import com.midarix.awb.exchange.request.AwbTransactionUpdateRequest;
import com.midarix.awb.exchange.request.BinaryRequest;
import com.midarix.awb.exchange.request.DeleteInvalidLabelRequest;
import com.midarix.awb.exchange.request.SaveInvalidLabelRequest;
import com.midarix.awb.exchange.request.UpdateStatusRequest;
import com.midarix.awb.exchange.request.UploadAirwayBillRequest;
import com.midarix.awb.exchange.response.BinaryResponse;
import com.midarix.awb.exchange.response.GetAirwayBillListResponse;
import com.midarix.awb.exchange.response.GetAirwayBillTransactionResponse;
import com.midarix.awb.exchange.response.GetInvalidLabelListResponse;
import com.midarix.awb.exchange.response.GetLogisticProviderListResponse;
import com.midarix.awb.exchange.response.Response;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.lang.StringUtils;

public class AWBEngineClient {

	/**
	 * Short key names written before "=" in the query strings built below, for example "ft" for
	 * the filter type or "oid" for an order id.
	 */
	private static final String QUERY_STRING_AIRWAYBILL_NO = "awbNo";
	private static final String QUERY_STRING_LOGISTIC_PROVIDER = "lp";
	private static final String QUERY_STRING_LOGISTIC_PROVIDER_CODE = "lpc";
	private static final String QUERY_STRING_WCS_FULFILLMENT_ID = "wfi";
	private static final String QUERY_STRING_ZIPCODE = "zc";
	private static final String QUERY_STRING_FILTER_TYPE = "ft";
	private static final String QUERY_STRING_AWB_STATUS = "status";
	private static final String QUERY_STRING_TRANSACTION_STATUS = "st";
	private static final String QUERY_STRING_START_DATE = "sd";
	private static final String QUERY_STRING_END_DATE = "ed";
	private static final String QUERY_STRING_CREATED_BY = "createdBy";
	private static final String QUERY_STRING_INVALID_LABEL = "il";
	private static final String QUERY_STRING_REPLACEMENT_LABEL = "rl";
	private static final String QUERY_STRING_ORDER_ID= "oid";
	private static final String QUERY_STRING_ORDER_ITEM_ID= "oiid";
	private static final String QUERY_STRING_GROUP="grp";
	private static final String QUERY_STRING_GDNREFNO="grn";
	private static final String QUERY_STRING_USER="usr";
	private static final String QUERY_FOR_PRINT = "fpr";
	private static final String QUERY_STRING_FOR_RETURN="fr";
	private static final String MODEL_VERSION = "1.0";
	private static final String HEADER_MODEL_VERSION = "model-version";
	private static final String API_VERSION = "1.0";
	private static final String HEADER_API_VERSION = "api-version";

	/**
	 * Chooses which query key carries the search text in the airway-bill findByFilter:
	 * AIRWAYBILL_NUMBER uses "awbNo" and LOGISTIC_PROVIDER uses "lp". The constant's name is also
	 * sent as the "ft" value.
	 */
	public enum AWBFilterType {
		AIRWAYBILL_NUMBER, LOGISTIC_PROVIDER
	}
	
	/**
	 * Does for the invalid-label findByFilter what AWBFilterType does for airway bills:
	 * INVALID_LABEL puts the text under "il" and REPLACEMENT_LABEL puts it under "rl".
	 */
	public enum InvalidLabelFilterType {
		INVALID_LABEL, REPLACEMENT_LABEL		
	}	
	
	/**
	 * Sent by constant name as the "status" query value, so NEW becomes status=NEW.
	 */
	public enum AWBStatus {
		NEW, USED			
	}
	
	public enum AWBTransactionLevel {
		OM, OR, RM, RR		
	}
	
	/**
	 * Every request in this class goes through this transport, which is assigned once by the
	 * constructor.
	 */
	private ServiceTransport transport;
	
	public Response uploadAirwayBill(String[] savedAirwayBill, String[] deletedAirwayBill, String user, String logisticProviderCode) {
		// The call is rejected only when neither list is a non-empty array free of null and ""
		// entries; one usable list is enough. Blank strings such as " " are not caught by the
		// contains("") test.
		if((savedAirwayBill == null || savedAirwayBill.length == 0 || 
				Arrays.asList(savedAirwayBill).contains(null) || Arrays.asList(savedAirwayBill).contains("")) && 
				(deletedAirwayBill == null || deletedAirwayBill.length == 0 || Arrays.asList(deletedAirwayBill).contains(null) || Arrays.asList(deletedAirwayBill).contains(""))) {
			throw new IllegalArgumentException("savedAirwayBill and deletedAirwayBill cannot both be null, empty or contains null element");
		}			
		if(user == null || user.trim().length() == 0) {
			throw new IllegalArgumentException("user cannot null or empty");
		}		
		if(logisticProviderCode == null || logisticProviderCode.trim().length() == 0) {
			throw new IllegalArgumentException("logisticProviderCode cannot null or empty");
		}		

		UploadAirwayBillRequest request = new UploadAirwayBillRequest();
		request.setUser(user);
		request.setLogisticProviderCode(logisticProviderCode);
		request.setId(new Date().getTime());
		
		// A null list counts as empty.
		if(savedAirwayBill == null) {
			savedAirwayBill = new String[0];
		}
		if(deletedAirwayBill == null) {
			deletedAirwayBill = new String[0];
		}
		// Both lists are merged into one array, deleted numbers first and saved numbers after,
		// with a parallel flag array. For example, saved ["A","B"] and deleted ["C"] give awbNos
		// ["C","A","B"] and delFlag [true,false,false].
		String[] awbNos = new String[savedAirwayBill.length + deletedAirwayBill.length];
		boolean[] delFlag = new boolean[savedAirwayBill.length + deletedAirwayBill.length];
		
		for(int i=0; i < deletedAirwayBill.length; i++) {
			awbNos[i] = deletedAirwayBill[i];
			delFlag[i] = true;
		}
		
		for(int i=0; i < savedAirwayBill.length; i++) {
			// Saved entries are offset by the deleted count so that they follow the deleted block
			// at the same index in both arrays.
			awbNos[i+deletedAirwayBill.length] = savedAirwayBill[i];
			delFlag[i+deletedAirwayBill.length] = false;
		}		
		
		request.setAirwayBillNo(awbNos);
		request.setIsDeleted(delFlag);

		return transport.sendPostRequest("awb/", request, Response.class);
	}
	
	/**
	 * The saved list must be usable on its own here. It then delegates with an empty delete list,
	 * so the request carries only false flags.
	 */
	public Response uploadAirwayBill(String[] savedAirwayBill, String user, String logisticProviderCode) {
		if(savedAirwayBill == null || savedAirwayBill.length == 0 || Arrays.asList(savedAirwayBill).contains(null) || 
				Arrays.asList(savedAirwayBill).contains("")) {
			throw new IllegalArgumentException("savedAirwayBill cannot be null, empty or contains null element");
		}			
		if(user == null || user.trim().length() == 0) {
			throw new IllegalArgumentException("user cannot null or empty");
		}		
		if(logisticProviderCode == null || logisticProviderCode.trim().length() == 0) {
			throw new IllegalArgumentException("logisticProviderCode cannot null or empty");
		}		
		return uploadAirwayBill(savedAirwayBill, new String[0], user, logisticProviderCode);
	}
	
	public GetAirwayBillListResponse getAirwayBillList(int start, int length) {
		if(start < 0) {
			throw new IllegalArgumentException("start must be 0 or bigger");
		}
		if(length < 1) {
			throw new IllegalArgumentException("length must be 1 or bigger");
		}
		// start and length become path segments, so start 20 with length 10 requests "awb/20/10".
		return transport.sendGetRequest("awb/"+ start +"/"+ length, GetAirwayBillListResponse.class);
	}	

	public GetAirwayBillListResponse findByFilter(AWBFilterType filterType, String searchString, int start, int length) {
		if(filterType == null) {
			throw new IllegalArgumentException("filterType cannot be null");
		}				
		if(start < 0) {
			throw new IllegalArgumentException("start must be 0 or bigger");
		}
		if(length < 1) {
			throw new IllegalArgumentException("length must be 1 or bigger");
		}	
		// The filter type is always sent. A null or blank search string sends only "ft=..." with
		// no search key.
		StringBuilder sb = new StringBuilder().append(QUERY_STRING_FILTER_TYPE).append("=").append(filterType);
		
		if(searchString != null && searchString.trim().length() > 0 ) {
			if(filterType.equals(AWBFilterType.AIRWAYBILL_NUMBER)) {
				// Search text is escaped so that characters such as "&" cannot split the query.
				// For example, LOGISTIC_PROVIDER with "A&B" at 0/10 gives
				// "awb/0/10?ft=LOGISTIC_PROVIDER&lp=A%26B".
				sb.append("&").append(QUERY_STRING_AIRWAYBILL_NO).append("=").append(escapeQueryValue(searchString));
			} else if(filterType.equals(AWBFilterType.LOGISTIC_PROVIDER)) {
				sb.append("&").append(QUERY_STRING_LOGISTIC_PROVIDER).append("=").append(escapeQueryValue(searchString));
			}
		}
		
		return transport.sendGetRequest("awb/"+ start +"/"+ length +"?"+ sb.toString(), GetAirwayBillListResponse.class);
	}

	/**
	 * Every filter is optional, and only present values are added. Each added pair ends with "&",
	 * so logisticProvider "LP1" with status NEW at 0/10 gives "awb/0/10?lp=LP1&status=NEW&". With
	 * no filters the path ends in "?".
	 */
	public GetAirwayBillListResponse findByFilter(String logisticProvider, String awbNo, AWBStatus status, 
			String createdBy, int start, int length) {
		if(start < 0) {
			throw new IllegalArgumentException("start must be 0 or bigger");
		}
		if(length < 1) {
			throw new IllegalArgumentException("length must be 1 or bigger");
		}	
		
		StringBuilder sb = new StringBuilder();
		
		if(logisticProvider != null && logisticProvider.trim().length() > 0 ) {
			sb.append(QUERY_STRING_LOGISTIC_PROVIDER).append("=").append(escapeQueryValue(logisticProvider)).append("&");
		}	
		
		if(awbNo != null && awbNo.trim().length() > 0 ) {
			sb.append(QUERY_STRING_AIRWAYBILL_NO).append("=").append(escapeQueryValue(awbNo)).append("&");
		}		
		
		if(status != null) {
			sb.append(QUERY_STRING_AWB_STATUS).append("=").append(status.toString()).append("&");
		}	
		
		// createdBy is checked only for null, so an empty string still adds "createdBy=&".
		if(createdBy != null) {
			sb.append(QUERY_STRING_CREATED_BY).append("=").append(escapeQueryValue(createdBy)).append("&");
		}			
	
		return transport.sendGetRequest("awb/"+ start +"/"+ length +"?"+ sb.toString(), GetAirwayBillListResponse.class);
	}	
	
	public Response saveInvalidLabel(InvalidLabelResource[] savedInvalidLabel, String user) {
		// Only null elements are rejected. An element's label or replacement may itself be null
		// and is copied as it is.
		if(savedInvalidLabel == null || savedInvalidLabel.length == 0 || Arrays.asList(savedInvalidLabel).contains(null))  {
			throw new IllegalArgumentException("savedInvalidLabel cannot be null, empty or contains null element");
		}			
		if(user == null || user.trim().length() == 0) {
			throw new IllegalArgumentException("user cannot be null or empty");
		}		
		
		SaveInvalidLabelRequest request = new SaveInvalidLabelRequest();
		request.setUser(user);
		request.setId(new Date().getTime());
		String [] invalidWord = new String[savedInvalidLabel.length];
		String [] replacements = new String[savedInvalidLabel.length];
		
		// Each resource is split into two parallel arrays that share an index, so replacements[i]
		// belongs to invalidWord[i].
		for(int i=0; i < savedInvalidLabel.length;i++) {
			invalidWord[i] = savedInvalidLabel[i].getInvalidLabel();
			replacements[i] = savedInvalidLabel[i].getReplacement();
		}
		request.setInvalidLabels(invalidWord);
		request.setReplacements(replacements);
		
		return transport.sendPostRequest("il/", request, Response.class);
	}		
	
	public GetInvalidLabelListResponse getInvalidLabelList(int start, int length) {
		if(start < 0) {
			throw new IllegalArgumentException("start must be 0 or bigger");
		}
		if(length < 1) {
			throw new IllegalArgumentException("length must be 1 or bigger");
		}
		return transport.sendGetRequest("il/"+ start +"/"+ length, GetInvalidLabelListResponse.class);
	}		
	
	public GetInvalidLabelListResponse findByFilter(InvalidLabelFilterType filterType, String searchString, int start, int length) {
		if(filterType == null) {
			throw new IllegalArgumentException("filterType cannot be null");
		}		
		
		if(start < 0) {
			throw new IllegalArgumentException("start must be 0 or bigger");
		}
		if(length < 1) {
			throw new IllegalArgumentException("length must be 1 or bigger");
		}	
		// Same query scheme as the airway-bill filter, under the "il/" path with the "il" and "rl"
		// keys.
		StringBuilder sb = new StringBuilder().append(QUERY_STRING_FILTER_TYPE).append("=").append(filterType);
		
		if(searchString != null && searchString.trim().length() > 0 ) {
			if(filterType.equals(InvalidLabelFilterType.INVALID_LABEL)) {
				sb.append("&").append(QUERY_STRING_INVALID_LABEL).append("=").append(escapeQueryValue(searchString));
			} else if(filterType.equals(InvalidLabelFilterType.REPLACEMENT_LABEL)) {
				sb.append("&").append(QUERY_STRING_REPLACEMENT_LABEL).append("=").append(escapeQueryValue(searchString));
			}
		}
		
		return transport.sendGetRequest("il/"+ start +"/"+ length +"?"+ sb.toString(), GetInvalidLabelListResponse.class);
	}		
		
	public Response deleteInvalidLabel(String[] deleteInvalidLabel, String user) {
		// Null elements are rejected, but empty strings are not. The array is passed to the
		// request as given.
		if(deleteInvalidLabel == null || deleteInvalidLabel.length == 0 || Arrays.asList(deleteInvalidLabel).contains(null))  {
			throw new IllegalArgumentException("deleteInvalidLabel cannot be null, empty or contains null element");
		}			
		if(user == null || user.trim().length() == 0) {
			throw new IllegalArgumentException("user cannot be null or empty");
		}		
		
		DeleteInvalidLabelRequest request = new DeleteInvalidLabelRequest();
		request.setUser(user);
		request.setId(new Date().getTime());
		
		request.setInvalidLabels(deleteInvalidLabel);
		
		return transport.sendPostRequest("il/delete", request, Response.class);
	}
	
	/**
	 * The transport is not checked here. A null transport only fails when a method calls it.
	 */
	public AWBEngineClient(ServiceTransport transport) {
		super();
		this.transport = transport;
	}

	public Response assignAirwayBill(AssignAirwayBillRequest request,boolean isMain) {
		if (request == null) {
			throw new IllegalArgumentException("AssignAirwayBillRequest is null");
		}
		return transport.sendPostRequest("awbt/", request,
				Response.class);
	}

	/**
	 * Sets the new status to the fixed code "ES" and sends it by PUT to "awbt/". The bill number,
	 * provider code and user are copied as given.
	 */
	public Response updateStatusToES(String airwayBillNumber,
			String logisticProviderCode, String user) {
		UpdateStatusRequest request = new UpdateStatusRequest();
		request.setId(new Date().getTime());
		request.setAirwayBillNumber(airwayBillNumber);
		request.setLogisticProviderCode(logisticProviderCode);
		request.setUser(user);
		request.setNewStatus("ES");

		return transport.sendPutRequest("awbt/", request,
				Response.class);
	}
	
	public Response updateAirwayBillTransaction(AirwayBillTransactionResource newAwbTransRes, String user) {
		if (newAwbTransRes == null) {
			throw new IllegalArgumentException("new updated airwaybilltransaction res is null");
		}
		// A zero or null id is rejected because the id becomes the path segment, for example
		// "awbt/42". The request's own id is a separate timestamp.
		if(newAwbTransRes.getId() == null || newAwbTransRes.getId() == 0){
			throw new IllegalArgumentException("new updated airwaybilltransaction res has empty ID");
		}
		if (StringUtils.isEmpty(user)) {
			throw new IllegalArgumentException("empty user");
		}

		AwbTransactionUpdateRequest request = new AwbTransactionUpdateRequest();
		request.setId(new Date().getTime());
		request.setAwbTransResource(newAwbTransRes);
		request.setUser(user);

		return transport.sendPutRequest("awbt/"+newAwbTransRes.getId(), request,
				Response.class);
	}
	
	public Response updateStatusToCX(String airwayBillNumber,
			String logisticProviderCode, String user, Date actualPickupTime, String receiver, String receiverRelation,
			Date receivedDate) {
		if (StringUtils.isEmpty(airwayBillNumber)) {
			throw new IllegalArgumentException("airwayBillNumber is null");
		}
		if (StringUtils.isEmpty(logisticProviderCode)) {
			throw new IllegalArgumentException("logisticProviderCode is null");
		}
		if (StringUtils.isEmpty(user)) {
			throw new IllegalArgumentException("user is null");
		}

		UpdateStatusRequest request = new UpdateStatusRequest();
		request.setId(new Date().getTime());
		request.setAirwayBillNumber(airwayBillNumber);
		request.setLogisticProviderCode(logisticProviderCode);
		request.setUser(user);
		request.setNewStatus("CX");

		// receiver and receiverRelation are always put, even when null. receivedDate is added only
		// when present, as epoch milliseconds in text.
		Map<String, String> addData = new HashMap<String, String>();
		addData.put("receiver", receiver);
		addData.put("receiverRelation", receiverRelation);
		if (receivedDate != null) {
			addData.put("receivedDate", Long.toString(receivedDate.getTime()));
		}
		request.setAdditionalData(addData);

		return transport.sendPutRequest("awbt/", request,
				Response.class);
	}
	
	public Response updateStatusToD(String airwayBillNumber,
			String logisticProviderCode, String user, String receiver,
			String receiverRelation, Date receivedDate) {
		if (StringUtils.isEmpty(airwayBillNumber)) {
			throw new IllegalArgumentException("airwayBillNumber is null");
		}
		if (StringUtils.isEmpty(logisticProviderCode)) {
			throw new IllegalArgumentException("logisticProviderCode is null");
		}
		if (StringUtils.isEmpty(user)) {
			throw new IllegalArgumentException("user is null");
		}
		// Unlike the "CX" update, the "D" update requires all three receipt values, so its
		// additionalData always holds three non-null entries.
		if (StringUtils.isEmpty(receiver)) {
			throw new IllegalArgumentException("receiver is null");
		}
		if (StringUtils.isEmpty(receiverRelation)) {
			throw new IllegalArgumentException("receiverRelation is null");
		}
		if (receivedDate == null) {
			throw new IllegalArgumentException("receivedDate is null");
		}

		UpdateStatusRequest request = new UpdateStatusRequest();
		request.setId(new Date().getTime());
		request.setAirwayBillNumber(airwayBillNumber);
		request.setLogisticProviderCode(logisticProviderCode);
		request.setUser(user);
		request.setNewStatus("D");

		Map<String, String> addData = new HashMap<String, String>();
		addData.put("receiver", receiver);
		addData.put("receiverRelation", receiverRelation);
		addData.put("receivedDate", Long.toString(receivedDate.getTime()));
		request.setAdditionalData(addData);

		return transport.sendPutRequest("awbt/", request,
				Response.class);
	}
	
	public Response updateStatusToX(String orderId,
			String orderItemId, String reason, String user) {
		if (StringUtils.isEmpty(orderId)) {
			throw new IllegalArgumentException("orderId is null");
		}
		if (StringUtils.isEmpty(orderItemId)) {
			throw new IllegalArgumentException("orderItemId is null");
		}
		if (StringUtils.isEmpty(user)) {
			throw new IllegalArgumentException("user is null");
		}
		if (StringUtils.isEmpty(reason)) {
			throw new IllegalArgumentException("reason is null");
		}

		// No airway bill number or provider code is set. The transaction is identified only by
		// orderId and orderItemId inside additionalData, next to the reason.
		UpdateStatusRequest request = new UpdateStatusRequest();
		request.setId(new Date().getTime());		
		request.setUser(user);
		request.setNewStatus("X");

		Map<String, String> addData = new HashMap<String, String>();
		addData.put("reason", reason);
		addData.put("orderId", orderId);
        addData.put("orderItemId", orderItemId);
		request.setAdditionalData(addData);

		return transport.sendPutRequest("awbt/", request,
				Response.class);
	}
	
	public GetAirwayBillTransactionResponse getAirwayBillTransaction(
			String orderId, String orderItemId, boolean withGroup,boolean forPrinting, String user) {
		// Delegates with forReturn false.
		return getAirwayBillTransaction(orderId,orderItemId,withGroup,forPrinting,user,false);
	}
	
	public GetAirwayBillTransactionResponse getAirwayBillTransaction(
			String logisticProviderCode, String status, Date startDate,
			Date endDate) {

		if (StringUtils.isEmpty(logisticProviderCode)) {
			throw new IllegalArgumentException("logisticProviderCode is null");
		}
		if (StringUtils.isEmpty(status)) {
			throw new IllegalArgumentException("status is null");
		}
		if (startDate == null) {
			throw new IllegalArgumentException("startDate is null");
		}
		if (endDate == null) {
			throw new IllegalArgumentException("endDate is null");
		}

		StringBuilder sb = new StringBuilder();
		// Dates are sent as epoch milliseconds, and codes are appended unescaped. For example,
		// provider "LP1", status "S", start 1000 and end 2000 give
		// "awbt/?lpc=LP1&st=S&sd=1000&ed=2000".
		sb.append(QUERY_STRING_LOGISTIC_PROVIDER_CODE).append("=")
				.append(logisticProviderCode).append("&");
		sb.append(QUERY_STRING_TRANSACTION_STATUS).append("=").append(status)
				.append("&");
		sb.append(QUERY_STRING_START_DATE).append("=")
				.append(startDate.getTime()).append("&");
		sb.append(QUERY_STRING_END_DATE).append("=").append(endDate.getTime());

		return transport.sendGetRequest("awbt/?" + sb.toString(),
				GetAirwayBillTransactionResponse.class);
	}
	
	public GetAirwayBillTransactionResponse getAirwayBillTransaction(
			String orderId, String orderItemId, boolean withGroup,boolean forPrinting, 
			String user,boolean forReturn) {

		// The call is rejected only when both ids are empty; either one alone is enough, even
		// though the message names orderId.
		if (StringUtils.isEmpty(orderId) && StringUtils.isEmpty(orderItemId)) {
			throw new IllegalArgumentException("orderId is null");
		}

		StringBuilder sb = new StringBuilder();
		if(!StringUtils.isEmpty(orderId)) {
			sb.append(QUERY_STRING_ORDER_ID).append("=")
			.append(orderId).append("&");
		}
		if(!StringUtils.isEmpty(orderItemId)) {
			sb.append(QUERY_STRING_ORDER_ITEM_ID).append("=")
			.append(orderItemId).append("&");
		}
		if(!StringUtils.isEmpty(user)) {
			sb.append(QUERY_STRING_USER).append("=")
			.append(user).append("&");
		}		
		
		// The three booleans are always sent as "true" or "false". For example, orderId "O1", user
		// "u", withGroup true and the other flags false give
		// "awbt/?oid=O1&usr=u&grp=true&fpr=false&fr=false".
		sb.append(QUERY_STRING_GROUP).append("=")
		.append(withGroup).append("&");

		sb.append(QUERY_FOR_PRINT).append("=")
		.append(forPrinting).append("&");
		
		sb.append(QUERY_STRING_FOR_RETURN).append("=").append(forReturn);
		
		return transport.sendGetRequest("awbt/?" + sb.toString(),
				GetAirwayBillTransactionResponse.class);
	}
	
	public GetAirwayBillTransactionResponse getAirwayBillTransaction(
			String gdnRefNo) {
		// Treats the argument as a GDN reference number, so it is sent under "grn".
		return getAirwayBillTransaction(gdnRefNo,false);
	}
	
	public GetAirwayBillTransactionResponse getAirwayBillTransaction(
			String gdnRefOrAwbNo, boolean isAwbNo) {

		if (StringUtils.isEmpty(gdnRefOrAwbNo)) {
			throw new IllegalArgumentException("gdnRefNo or AwbNo is null");
		}

		StringBuilder sb = new StringBuilder();
		// The flag picks the key, "grn" when false and "awbNo" when true, and the value is
		// appended unescaped.
		if(!isAwbNo) {
			sb.append(QUERY_STRING_GDNREFNO);
		} else {
			sb.append(QUERY_STRING_AIRWAYBILL_NO);
		}
		
		sb.append("=").append(gdnRefOrAwbNo);
		
		return transport.sendGetRequest("awbt/?" + sb.toString(),
				GetAirwayBillTransactionResponse.class);
	}		
	
	public GetAirwayBillTransactionResponse getAirwayBillTransaction(
			String orderId, String orderItemId, boolean withGroup) {
		// Fixes forPrinting to false and the user to "system", and the chain then sets forReturn
		// to false.
		return  getAirwayBillTransaction(orderId, orderItemId, withGroup, false, "system");
	}	
	
	public GetLogisticProviderListResponse getAllLogisticProvider(){
		return transport.sendGetRequest( "lp/", GetLogisticProviderListResponse.class);
	}
	
	public GetLogisticProviderListResponse getAllLogisticProvider(String lpCode){
		// The code is appended to the path unescaped, for example "lp/LP1".
		return transport.sendGetRequest("lp/"+ lpCode , GetLogisticProviderListResponse.class);
	}
	
	public Response getAirwayBillBelowStockAlert() {
		return transport.sendGetRequest("awb/stock", Response.class);
	}
	
	public BinaryResponse convertXlsToPdf(byte[] source){
		BinaryRequest bRequest = new BinaryRequest();
		bRequest.setSource(source);
		bRequest.setId(System.currentTimeMillis());
		// The source bytes are wrapped with a millisecond id and sent by the transport's binary
		// POST. This path starts with "/", unlike the others in this class.
		return transport.sendBinaryPostRequest("/docservice/xlstopdf",bRequest ,BinaryResponse.class);
	}
	
	public Response validateProductName(String label) {
		if (StringUtils.isEmpty(label)) {
			throw new IllegalArgumentException("label is empty, nothing to validate");
		}
		// The label is free text, so it is escaped with URIUtil.encodeWithinQuery before it becomes the
		// lbl value. An encoding failure is reported as an IllegalArgumentException that names the
		// label.
		String escapedLabel = null;
		try{			
			escapedLabel = URIUtil.encodeWithinQuery(label);
		}catch(URIException ue){
			throw new IllegalArgumentException("invalid label:"+label);
		}		
		// For example, the label "A B" is sent as "lbl=A%20B".
		return transport.sendGetRequest("il/val/lbl/pn?lbl="+escapedLabel, Response.class);
	}
	
	/**
	 * Escapes a free-text query value, "&", "=" and "#" included, as validateProductName does.
	 */
	private String escapeQueryValue(String value) {
		try{
			return URIUtil.encodeWithinQuery(value);
		}catch(URIException ue){
			throw new IllegalArgumentException("invalid query value:"+value);
		}
	}
	
	public Response getOriginCode(String logisticProviderCode, String wcsFulfillmentId){
		if(StringUtils.isEmpty(logisticProviderCode)){
			throw new IllegalArgumentException("logisticProviderCode is empty");
		}
		if(StringUtils.isEmpty(wcsFulfillmentId)){
			throw new IllegalArgumentException("wcsFulfillmentId is empty");
		}
		
		StringBuilder sb = new StringBuilder();
		// Both values are appended unescaped, so provider "LP1" and id "F9" give
		// "origincode/?lpc=LP1&wfi=F9".
		sb.append(QUERY_STRING_LOGISTIC_PROVIDER_CODE).append("=").append(logisticProviderCode).append("&");
		sb.append(QUERY_STRING_WCS_FULFILLMENT_ID).append("=").append(wcsFulfillmentId);
		
		return transport.sendGetRequest("origincode/?"+sb.toString(), Response.class);
	}
	
	public Response getDestinationCode(String logisticProviderCode, String zipCode){
		if(StringUtils.isEmpty(logisticProviderCode)){
			throw new IllegalArgumentException("logisticProviderCode is empty");
		}
		if(StringUtils.isEmpty(zipCode)){
			throw new IllegalArgumentException("zipCode is empty");
		}
		
		StringBuilder sb = new StringBuilder();
		// Same scheme as getOriginCode, with the zip code under "zc".
		sb.append(QUERY_STRING_LOGISTIC_PROVIDER_CODE).append("=").append(logisticProviderCode).append("&");
		sb.append(QUERY_STRING_ZIPCODE).append("=").append(zipCode);
		
		return transport.sendGetRequest("destinationcode/?"+sb.toString(), Response.class);
	}	
	
	public Response overrideAwbNo(String gdnRefNo, String awbNo, String user) {
		if(StringUtils.isEmpty(gdnRefNo)) {
			throw new IllegalArgumentException("gdnRefNo is empty");
		}
		if(StringUtils.isEmpty(awbNo)) {
			throw new IllegalArgumentException("awbNo is empty");
		}		
		if(StringUtils.isEmpty(user)) {
			throw new IllegalArgumentException("user is empty");
		}		
		
		// The override request carries the GDN reference, the new airway bill number and the user,
		// and is posted to "awbt/over/".
		AwbTransactionOverrideRequest request = new AwbTransactionOverrideRequest();
		request.setAwbNo(awbNo);
		request.setGdnRefNo(gdnRefNo);
		request.setId(new Date().getTime());
		request.setUser(user);
		return transport.sendPostRequest("awbt/over/", request,  Response.class);
	}
	
	public Response approveInvoice(String awbNo, String logisticProviderCode) {
		if(StringUtils.isEmpty(awbNo)) {
			throw new IllegalArgumentException("awbNo is empty");
		}
		if(StringUtils.isEmpty(logisticProviderCode)) {
			throw new IllegalArgumentException("logisticProviderCode is empty");
		}	
		
		// The body is a plain map rather than a request class, holding the bill number under "awb"
		// and the provider code under "lp", with no id or user.
		Map<String, String> request = new HashMap<String, String>();
		request.put("awb", awbNo);
		request.put("lp", logisticProviderCode);
		
		
		return transport.sendPostRequest("awbt/sec/approve/", request, Response.class);
	}


	/**
	 * Returns the instance passed to the constructor, so callers share it with this client.
	 */
	public ServiceTransport getTransport() {
		return transport;
	}	
	
}
