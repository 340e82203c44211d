/*
 * JUnit tests of airway bill transactions through AWBEngineClient. They cover assigning stock
 * bills to order items, status updates by bill or by order item, look-ups by provider and date, by
 * reference, by bill or by order group, replacing and overriding a transaction, approval under
 * credentials, and argument checks. Each test starts from an empty service, and most first run
 * assignOrder to reach a known state of two assigned bills.
 */
package com.midarix.awb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midarix.awb.client.AWBEngineClient.AWBStatus;
import com.midarix.awb.exchange.model.AirwayBillResource;
import com.midarix.awb.exchange.model.AirwayBillTransactionResource;
import com.midarix.awb.exchange.request.AssignAirwayBillRequest;
import com.midarix.awb.exchange.response.GetAirwayBillTransactionResponse;
import com.midarix.awb.exchange.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class AirwayBillTransactionTest extends StandInTestBase {

	/**
	 * Builds an assignment for order O1 with no bill number, so the service picks the provider's
	 * first NEW bill. Every call here passes true as the second client argument.
	 */
	private Response assign(String orderItemId, String gdnRefNo) {
		AirwayBillTransactionResource transaction = new AirwayBillTransactionResource();
		transaction.setOrderId("O1");
		transaction.setOrderItemId(orderItemId);
		transaction.setGdnRefNo(gdnRefNo);
		transaction.setLogisticProviderCode("JNE");
		AssignAirwayBillRequest request = new AssignAirwayBillRequest();
		request.setAwbTransaction(transaction);
		request.setUser("u");
		return client.assignAirwayBill(request, true);
	}

	/**
	 * Two JNE bills in stock, assigned to items I1 and I2 of order O1.
	 */
	private void assignOrder() {
		client.uploadAirwayBill(new String[] {"J1", "J2"}, "u", "JNE");
		// Bills are handed out in upload order: the first assignment gets J1 and the second gets
		// J2, each returned as the single datas element.
		assertEquals(Arrays.<Object>asList("J1"), assign("I1", "G1").getDatas());
		assertEquals(Arrays.<Object>asList("J2"), assign("I2", "G2").getDatas());
	}

	/**
	 * Formats each transaction as number:status. The status reads null until a status update sets
	 * it.
	 */
	private static List<String> bills(GetAirwayBillTransactionResponse response) {
		List<String> bills = new ArrayList<String>();
		for (AirwayBillTransactionResource transaction : response.getList()) {
			bills.add(transaction.getAirwayBillNumber() + ":" + transaction.getStatus());
		}
		return bills;
	}

	@Test
	public void assignTakesNewBillsAndMarksThemUsed() {
		assignOrder();
		List<String> used = new ArrayList<String>();
		// Both assigned bills now stand as USED in the bill search.
		for (AirwayBillResource bill : client.findByFilter("JNE", null, AWBStatus.USED, null, 0, 10).getList()) {
			used.add(bill.getNumber());
		}
		assertEquals(Arrays.asList("J1", "J2"), used);
	}

	@Test
	public void statusUpdatesByBillAndByOrderItem() {
		assignOrder();
		// This update finds its transaction by bill and provider, while the next one finds it by
		// order and item ids.
		assertTrue(client.updateStatusToD("J1", "JNE", "u", "Budi", "self", new Date()).isSuccess());
		assertTrue(client.updateStatusToX("O1", "I2", "cancelled", "u").isSuccess());
		// Builds a range running from today's midnight to the next midnight, which the
		// transactions created moments ago fall inside.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		Date start = today.getTime();
		today.add(Calendar.DATE, 1);
		// Only J1 carries status D within today's range.
		assertEquals(Arrays.asList("J1:D"), bills(client.getAirwayBillTransaction("JNE", "D", start, today.getTime())));
		// Looking up by J2 alone returns its transaction, now with status X.
		assertEquals(Arrays.asList("J2:X"), bills(client.getAirwayBillTransaction("J2", true)));
		// A zero-length range at the next midnight holds none of today's transactions.
		assertTrue(bills(client.getAirwayBillTransaction("JNE", "D", today.getTime(), today.getTime())).isEmpty());
	}

	@Test
	public void updateReplacesTheTransactionWithThatId() {
		assignOrder();
		// The fetched transaction keeps its id, which the update call needs in order to target the
		// same record.
		AirwayBillTransactionResource transaction = client.getAirwayBillTransaction("G1").getList().get(0);
		transaction.setStatus("P");
		assertTrue(client.updateAirwayBillTransaction(transaction, "u").isSuccess());
		assertEquals(Arrays.asList("J1:P"), bills(client.getAirwayBillTransaction("G1")));
	}

	@Test
	public void lookUpByOrderWidensToTheGroup() {
		assignOrder();
		// With false, only the named item's transaction returns; with true, the look-up widens to
		// every transaction of the same order.
		assertEquals(Arrays.asList("J1:null"), bills(client.getAirwayBillTransaction("O1", "I1", false)));
		assertEquals(Arrays.asList("J1:null", "J2:null"), bills(client.getAirwayBillTransaction("O1", "I1", true)));
	}

	@Test
	public void overrideSetsTheNumberOfTheGdnReference() {
		assignOrder();
		// The override finds the transaction by its gdnRefNo and replaces its bill number, leaving
		// the status untouched.
		assertTrue(client.overrideAwbNo("G2", "J9", "u").isSuccess());
		assertEquals(Arrays.asList("J9:null"), bills(client.getAirwayBillTransaction("G2")));
	}

	@Test
	public void approveNeedsTheApproversCredentials() {
		assignOrder();
		// Approval fails with no credentials and then with a wrong password; only the configured
		// approver pair succeeds.
		assertFalse(client.approveInvoice("J1", "JNE").isSuccess());
		transport.setAuthUser("approver");
		transport.setAuthPass("wrong");
		assertFalse(client.approveInvoice("J1", "JNE").isSuccess());
		transport.setAuthPass("approve-secret");
		assertTrue(client.approveInvoice("J1", "JNE").isSuccess());
		// Correct credentials still fail when no transaction holds that bill under the given
		// provider.
		assertFalse(client.approveInvoice("J1", "SAP").isSuccess());
	}

	@Test
	public void assignAndStatusUpdateFailWithoutABill() {
		// With no bill in stock, the assignment fails and no transaction is stored for the order.
		Response response = assign("I1", "G1");
		assertFalse(response.isSuccess());
		assertTrue(client.getAirwayBillTransaction("O1", null, true).getList().isEmpty());
		// Status updates by bill fail as well, since no transaction holds J1.
		assertFalse(client.updateStatusToES("J1", "JNE", "u").isSuccess());
		assertFalse(client.updateStatusToCX("J1", "JNE", "u", null, null, null, null).isSuccess());
	}

	@Test
	public void argumentChecksThrowBeforeSending() {
		final AirwayBillTransactionResource withoutId = new AirwayBillTransactionResource();
		// Each call breaks one client-side rule: a null request, a transaction without an id, an
		// empty provider, a null date, an empty third argument, a missing end date, empty ids, an
		// empty reference, an empty user and a null provider.
		assertRefused(
			new Runnable() { public void run() { client.assignAirwayBill(null, true); } },
			new Runnable() { public void run() { client.updateAirwayBillTransaction(withoutId, "u"); } },
			new Runnable() { public void run() { client.updateStatusToCX("J1", "", "u", null, null, null, null); } },
			new Runnable() { public void run() { client.updateStatusToD("J1", "JNE", "u", "Budi", "self", null); } },
			new Runnable() { public void run() { client.updateStatusToX("O1", "I1", "", "u"); } },
			new Runnable() { public void run() { client.getAirwayBillTransaction("JNE", "D", new Date(), null); } },
			new Runnable() { public void run() { client.getAirwayBillTransaction("", "", true); } },
			new Runnable() { public void run() { client.getAirwayBillTransaction(""); } },
			new Runnable() { public void run() { client.overrideAwbNo("G1", "J9", ""); } },
			new Runnable() { public void run() { client.approveInvoice("J1", null); } });
	}
}
