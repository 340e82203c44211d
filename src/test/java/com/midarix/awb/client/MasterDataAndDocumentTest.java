/*
 * JUnit tests of master data and document conversion through AWBEngineClient: listing logistic
 * providers, looking up origin and destination codes, and turning an .xls workbook into a PDF. The
 * conversion test builds a workbook with Apache POI, sends its bytes and reads the returned PDF's
 * text back with PDFBox.
 */
package com.midarix.awb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midarix.awb.exchange.model.LogisticProviderResource;
import com.midarix.awb.exchange.response.BinaryResponse;
import com.midarix.awb.exchange.response.GetLogisticProviderListResponse;
import com.midarix.awb.exchange.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

public class MasterDataAndDocumentTest extends StandInTestBase {

	private static List<String> providers(GetLogisticProviderListResponse response) {
		List<String> providers = new ArrayList<String>();
		for (LogisticProviderResource provider : response.getList()) {
			providers.add(provider.getCode() + ":" + provider.getName());
		}
		return providers;
	}

	@Test
	public void providersAllAndByCode() {
		// Providers come from the service's configuration, in its order. Passing a code narrows
		// the list to that one provider.
		assertEquals(Arrays.asList("JNE:JNE Express", "SAP:SAP Express"), providers(client.getAllLogisticProvider()));
		assertEquals(Arrays.asList("SAP:SAP Express"), providers(client.getAllLogisticProvider("SAP")));
	}

	@Test
	public void originAndDestinationCodes() {
		// Each code is looked up by a provider plus a second key and comes back as the single
		// datas element.
		assertEquals(Arrays.<Object>asList("CGK-01"), client.getOriginCode("JNE", "WH-01").getDatas());
		assertEquals(Arrays.<Object>asList("SUB-11"), client.getDestinationCode("SAP", "60111").getDatas());
	}

	@Test
	public void xlsComesBackAsPdfOfItsRows() throws IOException {
		// A header row and one data row. The number 2 must come back as 2, not 2.0, because cells
		// are rendered as the sheet would show them.
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("AWB");
		header.createCell(1).setCellValue("Qty");
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue("J1");
		row.createCell(1).setCellValue(2);
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		workbook.write(xls);
		workbook.close();

		BinaryResponse response = client.convertXlsToPdf(xls.toByteArray());
		PDDocument pdf = Loader.loadPDF(response.getResult());
		try {
			String text = new PDFTextStripper().getText(pdf);
			// Each row becomes one line with its cells joined by spaces, which PDFTextStripper
			// reads back as these two strings.
			assertTrue(text, text.contains("AWB Qty") && text.contains("J1 2"));
		} finally {
			pdf.close();
		}
	}

	@Test
	public void unknownProviderCodeOrPairAndNoWorkbookFail() {
		// An unknown code gives an unsuccessful answer with an empty list, not a null one.
		GetLogisticProviderListResponse provider = client.getAllLogisticProvider("XYZ");
		assertFalse(provider.isSuccess());
		assertTrue(provider.getList().isEmpty());
		// A pair missing from the configuration fails, even for a known provider.
		assertFalse(client.getOriginCode("JNE", "WH-02").isSuccess());
		assertFalse(client.getDestinationCode("JNE", "60111").isSuccess());
		// Bytes that are not a workbook bring back error text instead of a document, so the result
		// must not begin with the PDF header.
		String answer = new String(client.convertXlsToPdf("no workbook".getBytes()).getResult());
		assertFalse(answer, answer.startsWith("%PDF"));
	}

	@Test
	public void argumentChecksThrowBeforeSending() {
		// The client must reject an empty or null provider or second key for both code look-ups.
		assertRefused(
			new Runnable() { public void run() { client.getOriginCode("JNE", ""); } },
			new Runnable() { public void run() { client.getOriginCode(null, "WH-01"); } },
			new Runnable() { public void run() { client.getDestinationCode("", "12940"); } },
			new Runnable() { public void run() { client.getDestinationCode("JNE", null); } });
	}
}
