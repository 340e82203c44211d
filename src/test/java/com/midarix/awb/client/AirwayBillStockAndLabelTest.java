/*
 * JUnit tests that drive AWBEngineClient over HTTP against an AwbWebStub the base class starts
 * fresh for every test. They cover bill upload and removal, paging and filtering, the low-stock
 * alert, invalid-label storage and search, product-name checks, failure reporting and client-side
 * argument checks. Small helpers flatten responses into strings so whole lists can be compared in
 * order with assertEquals.
 */
package com.midarix.awb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midarix.awb.client.AWBEngineClient.AWBFilterType;
import com.midarix.awb.client.AWBEngineClient.AWBStatus;
import com.midarix.awb.client.AWBEngineClient.InvalidLabelFilterType;
import com.midarix.awb.exchange.model.AirwayBillResource;
import com.midarix.awb.exchange.model.InvalidLabelResource;
import com.midarix.awb.exchange.response.GetAirwayBillListResponse;
import com.midarix.awb.exchange.response.GetInvalidLabelListResponse;
import com.midarix.awb.exchange.response.Response;
import com.midarix.awb.stub.AwbWebStub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AirwayBillStockAndLabelTest extends StandInTestBase {

	/**
	 * Keeps only the bill numbers, in the order the service returned them, so each assertion
	 * checks ordering as well as content.
	 */
	private static List<String> numbers(GetAirwayBillListResponse response) {
		List<String> numbers = new ArrayList<String>();
		for (AirwayBillResource bill : response.getList()) {
			numbers.add(bill.getNumber());
		}
		return numbers;
	}

	/**
	 * Joins each label and its replacement with a colon, giving strings such as odol:pasta to
	 * compare.
	 */
	private static List<String> labels(GetInvalidLabelListResponse response) {
		List<String> labels = new ArrayList<String>();
		for (InvalidLabelResource label : response.getList()) {
			labels.add(label.getInvalidLabel() + ":" + label.getReplacement());
		}
		return labels;
	}

	private static InvalidLabelResource label(String invalidLabel, String replacement) {
		InvalidLabelResource label = new InvalidLabelResource();
		label.setInvalidLabel(invalidLabel);
		label.setReplacement(replacement);
		return label;
	}

	/**
	 * Stores two labels in one call and fails the test at once if the save is not reported
	 * successful. Later assertions rely on this insertion order.
	 */
	private void saveDemoLabels() {
		assertTrue(client.saveInvalidLabel(new InvalidLabelResource[] {label("odol", "pasta"), label("dinamit", "peledak")}, "u").isSuccess());
	}

	@Test
	public void uploadSavesAndDeletes() {
		assertTrue(client.uploadAirwayBill(new String[] {"A1", "A2"}, "u", "JNE").isSuccess());
		// The four-argument form adds the first array and deletes the second in one call: A3 is
		// added and A1 removed, leaving A2 and A3.
		assertTrue(client.uploadAirwayBill(new String[] {"A3"}, new String[] {"A1"}, "u", "JNE").isSuccess());
		assertEquals(Arrays.asList("A2", "A3"), numbers(client.getAirwayBillList(0, 10)));
		// A null array on either side means nothing to add or nothing to delete, not an error.
		assertTrue(client.uploadAirwayBill(null, new String[] {"A2"}, "u", "JNE").isSuccess());
		assertTrue(client.uploadAirwayBill(new String[] {"A4"}, null, "u", "JNE").isSuccess());
		assertEquals(Arrays.asList("A3", "A4"), numbers(client.getAirwayBillList(0, 10)));
	}

	@Test
	public void listIsPaged() {
		client.uploadAirwayBill(new String[] {"A1", "A2", "A3"}, "u", "JNE");
		// The arguments read as a start offset and a length: start 1 with length 1 gives only A2,
		// and start 2 with length 10 is clipped to the one remaining bill.
		assertEquals(Arrays.asList("A2"), numbers(client.getAirwayBillList(1, 1)));
		assertEquals(Arrays.asList("A3"), numbers(client.getAirwayBillList(2, 10)));
	}

	@Test
	public void findByNumberAndByProvider() {
		client.uploadAirwayBill(new String[] {"A1", "B2"}, "u", "JNE");
		client.uploadAirwayBill(new String[] {"B3"}, "u", "SAP");
		// The number filter matches fragments across providers, so B2 and B3 both contain B. The
		// provider filter keeps only the bill of the second provider.
		assertEquals(Arrays.asList("B2", "B3"), numbers(client.findByFilter(AWBFilterType.AIRWAYBILL_NUMBER, "B", 0, 10)));
		assertEquals(Arrays.asList("B3"), numbers(client.findByFilter(AWBFilterType.LOGISTIC_PROVIDER, "SAP", 0, 10)));
	}

	@Test
	public void refineSearchCombinesFilters() {
		client.uploadAirwayBill(new String[] {"A1", "B2"}, "u1", "JNE");
		client.uploadAirwayBill(new String[] {"A3"}, "u2", "JNE");
		// Every given filter must hold at once: provider, number fragment A, status NEW and
		// creator u1 leave only A1, since B2 lacks A and A3 has another creator.
		assertEquals(Arrays.asList("A1"), numbers(client.findByFilter("JNE", "A", AWBStatus.NEW, "u1", 0, 10)));
		// A null status and an empty creator both act as no filter, so the A bills of both
		// creators come back.
		assertEquals(Arrays.asList("A1", "A3"), numbers(client.findByFilter("JNE", "A", null, "", 0, 10)));
		// Nothing has been assigned yet, so no bill stands as USED.
		assertTrue(numbers(client.findByFilter("JNE", null, AWBStatus.USED, null, 0, 10)).isEmpty());
	}

	@Test
	public void stockAlertNamesProvidersUnderTheMinimum() {
		client.uploadAirwayBill(new String[] {"A1", "A2"}, "u", "JNE");
		client.uploadAirwayBill(new String[] {"B1"}, "u", "SAP");
		// Each provider with fewer NEW bills than the configured minimum is listed as code:count.
		// With these uploads, only the provider holding a single bill falls short.
		assertEquals(Arrays.<Object>asList("SAP:1"), client.getAirwayBillBelowStockAlert().getDatas());
	}

	@Test
	public void saveAndListLabels() {
		saveDemoLabels();
		// Labels come back in the order they were saved.
		assertEquals(Arrays.asList("odol:pasta", "dinamit:peledak"), labels(client.getInvalidLabelList(0, 10)));
	}

	@Test
	public void findLabelsByLabelAndByReplacement() {
		saveDemoLabels();
		// Label search ignores case and matches fragments: DINA finds dinamit in the label column,
		// and asta finds pasta in the replacement column.
		assertEquals(Arrays.asList("dinamit:peledak"), labels(client.findByFilter(InvalidLabelFilterType.INVALID_LABEL, "DINA", 0, 10)));
		assertEquals(Arrays.asList("odol:pasta"), labels(client.findByFilter(InvalidLabelFilterType.REPLACEMENT_LABEL, "asta", 0, 10)));
		client.saveInvalidLabel(new InvalidLabelResource[] {label("salt & pepper", "garam")}, "u");
		// The fragment holds a space and an ampersand, so this checks they reach the service
		// intact instead of breaking the query apart.
		assertEquals(Arrays.asList("salt & pepper:garam"), labels(client.findByFilter(InvalidLabelFilterType.INVALID_LABEL, "t & p", 0, 10)));
	}

	@Test
	public void deleteLabels() {
		saveDemoLabels();
		// Deleting by label name removes the whole label and replacement pair.
		assertTrue(client.deleteInvalidLabel(new String[] {"odol"}, "u").isSuccess());
		assertEquals(Arrays.asList("dinamit:peledak"), labels(client.getInvalidLabelList(0, 10)));
	}

	@Test
	public void productNameCheckSwapsWholeWords() {
		saveDemoLabels();
		// Matches are whole words with case ignored: Dinamit and odol are swapped while the comma
		// and other words stay. The check reports failure and returns the rewritten name as its
		// one datas element.
		Response response = client.validateProductName("Dinamit merah, odol");
		assertFalse(response.isSuccess());
		assertEquals(Arrays.<Object>asList("peledak merah, pasta"), response.getDatas());
		// Words that only begin with a stored label are not matches, so this name passes.
		assertTrue(client.validateProductName("dinamitan odolan").isSuccess());
		// An ampersand between words counts as a word boundary, and the replacements keep it in
		// place.
		assertEquals(Arrays.<Object>asList("pasta & peledak"), client.validateProductName("odol & dinamit").getDatas());
	}

	@Test
	public void unknownPathAndClosedPortAreReported() throws IOException {
		// A path the service does not serve comes back as this fixed message rather than as an
		// exception.
		assertEquals("Service Not Found or Down", transport.sendGetRequest("nothing/here", Response.class).getMessage());
		// Starting and then stopping a server yields a port with nothing listening, so the next
		// call cannot connect.
		AwbWebStub closed = new AwbWebStub();
		int port = closed.start(0);
		closed.stop();
		transport.setEndpoint("http://localhost:" + port + AwbWebStub.CONTEXT);
		// The connection failure arrives as an unsuccessful Response whose message starts with IO
		// Error: rather than as a thrown exception.
		Response response = client.getAirwayBillBelowStockAlert();
		assertFalse(response.isSuccess());
		assertTrue(response.getMessage(), response.getMessage().startsWith("IO Error:"));
	}

	@Test
	public void refusedItemsAreListed() {
		client.uploadAirwayBill(new String[] {"A1"}, "u", "JNE");
		// A1 already exists, so its addition is refused, and A9 was never stored, so its deletion
		// is refused. The whole call is unsuccessful and datas lists A9 before A1.
		Response upload = client.uploadAirwayBill(new String[] {"A1", "A2"}, new String[] {"A9"}, "u", "JNE");
		assertFalse(upload.isSuccess());
		assertEquals(Arrays.<Object>asList("A9", "A1"), upload.getDatas());
		// A2 was still added despite the refusals, so one refused item does not undo the others.
		assertEquals(Arrays.asList("A1", "A2"), numbers(client.getAirwayBillList(0, 10)));
		saveDemoLabels();
		// Saving a label name that already exists is refused, and the name is reported in datas.
		Response save = client.saveInvalidLabel(new InvalidLabelResource[] {label("odol", "x")}, "u");
		assertEquals(Arrays.<Object>asList("odol"), save.getDatas());
		// One known and one unknown name: odol is deleted, but dodol is reported and makes the
		// call unsuccessful.
		Response delete = client.deleteInvalidLabel(new String[] {"odol", "dodol"}, "u");
		assertFalse(delete.isSuccess());
		assertEquals(Arrays.<Object>asList("dodol"), delete.getDatas());
	}

	@Test
	public void argumentChecksThrowBeforeSending() {
		// Each call carries one argument the client must reject before any request goes out: an
		// empty deletion entry, both arrays empty, a blank user, a negative start, a null filter
		// type, a zero length, a null label, an empty user and an empty product name.
		assertRefused(
			new Runnable() { public void run() { client.uploadAirwayBill(new String[0], new String[] {""}, "u", "JNE"); } },
			new Runnable() { public void run() { client.uploadAirwayBill(new String[0], new String[0], "u", "JNE"); } },
			new Runnable() { public void run() { client.uploadAirwayBill(new String[] {"A1"}, " ", "JNE"); } },
			new Runnable() { public void run() { client.getAirwayBillList(-1, 10); } },
			new Runnable() { public void run() { client.findByFilter((AWBFilterType) null, "A", 0, 10); } },
			new Runnable() { public void run() { client.getInvalidLabelList(0, 0); } },
			new Runnable() { public void run() { client.saveInvalidLabel(new InvalidLabelResource[] {null}, "u"); } },
			new Runnable() { public void run() { client.deleteInvalidLabel(new String[] {"odol"}, ""); } },
			new Runnable() { public void run() { client.validateProductName(""); } });
		// The empty bill list shows that none of the refused calls reached the service.
		assertTrue(client.getAirwayBillList(0, 10).getList().isEmpty());
	}
}
