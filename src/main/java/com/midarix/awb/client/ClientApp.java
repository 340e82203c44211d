/*
 * Runs a manual walk through the air waybill service from the command line. It points a
 * ServiceTransport at a local endpoint and wraps it in AWBEngineClient. It then uploads waybill
 * numbers, lists and filters them, and saves, lists, filters and deletes invalid labels, printing
 * each result to standard output. All calls run in sequence on one shared client. Upload and save
 * failures are printed from the response message, and the run carries on after them.
 */
package com.midarix.awb.client;

import com.midarix.awb.exchange.model.AirwayBillResource;
import com.midarix.awb.exchange.model.InvalidLabelResource;
import com.midarix.awb.exchange.response.GetAirwayBillListResponse;
import com.midarix.awb.exchange.response.GetInvalidLabelListResponse;
import com.midarix.awb.exchange.response.Response;

public class ClientApp {
	
	public static void main(String[] args) {
		// initiate service 
		ServiceTransport transport = new ServiceTransport();
		transport.setServiceName("awbengine");
		// The endpoint ends with a slash because ServiceTransport appends each request path
		// straight onto it with no separator.
		transport.setEndpoint("http://localhost:8080/awb-web/");
		AWBEngineClient awbClient = new AWBEngineClient(transport);
				
		System.out.println("===============upload new====================");

		Response res;
		// Uploads two waybill numbers for one user and one provider code; the provider filter
		// further down uses the same code.
		res = awbClient.uploadAirwayBill(new String[]{"awb12345-1", "awb12345-2"}, "demo-user", "JNE");
		if(!res.isSuccess()){
			System.out.println("error in upload awb:" + res.getMessage());
		}
		
		System.out.println("===============get list====================");
		
		// The same pair of numbers, 0 and 10, is passed to every list and find call that follows.
		GetAirwayBillListResponse aresponse = awbClient.getAirwayBillList(0, 10);
		for(AirwayBillResource awbr : aresponse.getList()){
			System.out.println("awbr:" + awbr.getNumber());
		}
		
		System.out.println("===============findList by awb no====================");
		
		// Filters on a number that differs from both numbers uploaded above, so an empty list is a
		// possible result.
		GetAirwayBillListResponse bresponse = awbClient.findByFilter(AWBEngineClient.AWBFilterType.AIRWAYBILL_NUMBER, "awb23435", 0, 10);
		for(AirwayBillResource awbr : bresponse.getList()){
			System.out.println("awbr:" + awbr.getNumber());
		}
		
		System.out.println("===============findList by logistic provider====================");
		
		GetAirwayBillListResponse cresponse = awbClient.findByFilter(AWBEngineClient.AWBFilterType.LOGISTIC_PROVIDER, "JNE", 0, 10);
		for(AirwayBillResource awbr : cresponse.getList()){
			System.out.println("awbr:" + awbr.getNumber());
		}
		
		System.out.println("===============refinesearch ====================");
		
		// This overload combines provider, number, status and user in one query instead of taking
		// a single filter type.
		GetAirwayBillListResponse dresponse = awbClient.findByFilter("JNE", "awb23435", AWBEngineClient.AWBStatus.USED, "demo-user", 0, 10);
		for(AirwayBillResource awbr : dresponse.getList()){
			System.out.println("awbr:" + awbr.getNumber());
		}

		
		System.out.println("============invalid label======================");
		
		// Slot 1 is filled first and slot 0 second. Both are set before the array is sent, so no
		// null element reaches saveInvalidLabel.
		InvalidLabelResource[] savedInvalidLabel = new InvalidLabelResource[2];
		InvalidLabelResource il1 = new InvalidLabelResource();
		il1.setInvalidLabel("dinamit");
		il1.setReplacement("peledak");
		
		savedInvalidLabel[1] = il1;
		
		InvalidLabelResource il2 = new InvalidLabelResource();
		il2.setInvalidLabel("odol");
		il2.setReplacement("pasta");
		
		savedInvalidLabel[0] = il2;
		
		res = awbClient.saveInvalidLabel(savedInvalidLabel, "demo-user");
		if(!res.isSuccess()){
			System.out.println("error in upload invalidLabel:" + res.getMessage());
			// On failure each element of getDatas is printed through its toString.
			for(Object o : res.getDatas()){
				System.out.println(o);
			}
		}

		System.out.println("=============get label list====================");
		GetInvalidLabelListResponse eresponse = awbClient.getInvalidLabelList(0, 10);
		for(InvalidLabelResource ilr : eresponse.getList()){
			System.out.println("awbr:" + ilr.getInvalidLabel() + ":" + ilr.getReplacement());
		}
		
		System.out.println("=============find by label list====================");
		// The search term is a substring of a label saved above, not a full value; the replacement
		// search below works the same way.
		GetInvalidLabelListResponse fresponse = awbClient.findByFilter(AWBEngineClient.InvalidLabelFilterType.INVALID_LABEL, "dina", 0, 10);
		for(InvalidLabelResource ilr : fresponse.getList()){
			System.out.println("awbr:" + ilr.getInvalidLabel() + ":" + ilr.getReplacement());
		}

		System.out.println("=============find by replacement list====================");
		GetInvalidLabelListResponse gresponse = awbClient.findByFilter(AWBEngineClient.InvalidLabelFilterType.REPLACEMENT_LABEL, "asta", 0, 10);
		for(InvalidLabelResource ilr : gresponse.getList()){
			System.out.println("awbr:" + ilr.getInvalidLabel() + ":" + ilr.getReplacement());
		}

		
		System.out.println("=============delete list====================");
		// Of the three labels named here, only the first was saved earlier in this run. Only the
		// success flag is printed, not the message or the data.
		res = awbClient.deleteInvalidLabel(new String[]{"dinamit", "parfum", "dodol"}, "demo-user");
		System.out.println("del response:" + res.isSuccess());

	}
	

}
