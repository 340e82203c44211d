/*
 * Stand-in for the awb-web service, which this project does not hold: a small working replacement
 * that serves the paths AWBEngineClient calls under /awb-web/, keeps its state in memory and reads
 * its master data from awb-stub.properties. Design: shared/stub-server.md.
 */
package com.midarix.awb.stub;

import com.midarix.awb.exchange.model.AirwayBillResource;
import com.midarix.awb.exchange.model.AirwayBillTransactionResource;
import com.midarix.awb.exchange.model.InvalidLabelResource;
import com.midarix.awb.exchange.model.LogisticProviderResource;
import com.midarix.awb.exchange.request.AssignAirwayBillRequest;
import com.midarix.awb.exchange.request.AwbTransactionOverrideRequest;
import com.midarix.awb.exchange.request.AwbTransactionUpdateRequest;
import com.midarix.awb.exchange.request.DeleteInvalidLabelRequest;
import com.midarix.awb.exchange.request.SaveInvalidLabelRequest;
import com.midarix.awb.exchange.request.UpdateStatusRequest;
import com.midarix.awb.exchange.request.UploadAirwayBillRequest;
import com.midarix.awb.exchange.response.GetAirwayBillListResponse;
import com.midarix.awb.exchange.response.GetAirwayBillTransactionResponse;
import com.midarix.awb.exchange.response.GetInvalidLabelListResponse;
import com.midarix.awb.exchange.response.GetLogisticProviderListResponse;
import com.midarix.awb.exchange.response.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.codehaus.jackson.map.ObjectMapper;

public class AwbWebStub implements HttpHandler {

	public static final String CONTEXT = "/awb-web/";
	private static final String NEW = "NEW";
	private static final String DOCUMENT_PATH = "/docservice/xlstopdf";
	private static final int LINES_PER_PAGE = 50;

	private final Properties settings = new Properties();
	private final ObjectMapper om = new ObjectMapper();
	private final List<AirwayBillResource> bills = new ArrayList<AirwayBillResource>();
	private final List<InvalidLabelResource> labels = new ArrayList<InvalidLabelResource>();
	private final List<AirwayBillTransactionResource> transactions = new ArrayList<AirwayBillTransactionResource>();
	private long lastTransactionId;
	private HttpServer server;
	private int status;

	public AwbWebStub() throws IOException {
		InputStream in = AwbWebStub.class.getResourceAsStream("/awb-stub.properties");
		try {
			settings.load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Serves /awb-web/ on the port (0 takes a free one) and returns the port it listens on.
	 */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(CONTEXT, this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new AwbWebStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("awb-web stand-in serving http://localhost:" + port + CONTEXT);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
		byte[] body;
		status = 200;
		try {
			Object answer = route(ex, ex.getRequestMethod() + " " + path, query(ex.getRequestURI().getRawQuery()));
			if (answer == null) {
				status = 404;
				body = new byte[0];
			} else {
				body = answer instanceof byte[] ? (byte[]) answer : om.writeValueAsBytes(answer);
			}
		} catch (Exception e) {
			status = 500;
			body = path.equals(DOCUMENT_PATH) ? e.toString().getBytes("UTF-8") : om.writeValueAsBytes(answer(false, e.toString()));
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Answers one request, keyed "METHOD path"; null for a path it does not serve.
	 */
	private Object route(HttpExchange ex, String key, Map<String, String> q) throws IOException {
		if (key.equals("POST awb/")) {
			return upload(om.readValue(ex.getRequestBody(), UploadAirwayBillRequest.class));
		} else if (key.equals("GET awb/stock")) {
			return stock();
		} else if (key.matches("GET awb/\\d+/\\d+")) {
			List<AirwayBillResource> found = new ArrayList<AirwayBillResource>();
			for (AirwayBillResource b : bills) {
				if (contains(q.get("awbNo"), b.getNumber()) && equal(q.get("lp"), b.getLogisticProviderCode())
						&& equal(q.get("status"), b.getStatus()) && equal(q.get("createdBy"), b.getCreatedBy())) {
					found.add(b);
				}
			}
			GetAirwayBillListResponse r = fill(new GetAirwayBillListResponse(), true, "OK");
			r.setList(page(found, key));
			return r;
		} else if (key.equals("POST il/")) {
			return saveLabels(om.readValue(ex.getRequestBody(), SaveInvalidLabelRequest.class));
		} else if (key.equals("POST il/delete")) {
			return deleteLabels(om.readValue(ex.getRequestBody(), DeleteInvalidLabelRequest.class));
		} else if (key.equals("GET il/val/lbl/pn")) {
			return checkProductName(q.get("lbl"));
		} else if (key.matches("GET il/\\d+/\\d+")) {
			List<InvalidLabelResource> found = new ArrayList<InvalidLabelResource>();
			for (InvalidLabelResource l : labels) {
				if (containsIgnoreCase(q.get("il"), l.getInvalidLabel()) && containsIgnoreCase(q.get("rl"), l.getReplacement())) {
					found.add(l);
				}
			}
			GetInvalidLabelListResponse r = fill(new GetInvalidLabelListResponse(), true, "OK");
			r.setList(page(found, key));
			return r;
		} else if (key.equals("POST awbt/")) {
			return assign(om.readValue(ex.getRequestBody(), AssignAirwayBillRequest.class));
		} else if (key.equals("PUT awbt/")) {
			return updateStatus(om.readValue(ex.getRequestBody(), UpdateStatusRequest.class));
		} else if (key.matches("PUT awbt/\\d+")) {
			String id = key.substring(key.indexOf('/') + 1);
			for (int i = 0; i < transactions.size(); i++) {
				if (String.valueOf(transactions.get(i).getId()).equals(id)) {
					transactions.set(i, om.readValue(ex.getRequestBody(), AwbTransactionUpdateRequest.class).getAwbTransResource());
					return answer(true, "OK");
				}
			}
			return answer(false, "no transaction with id " + id);
		} else if (key.equals("GET awbt/")) {
			GetAirwayBillTransactionResponse r = fill(new GetAirwayBillTransactionResponse(), true, "OK");
			r.setList(findTransactions(q));
			return r;
		} else if (key.equals("POST awbt/over/")) {
			AwbTransactionOverrideRequest r = om.readValue(ex.getRequestBody(), AwbTransactionOverrideRequest.class);
			AirwayBillTransactionResource t = firstTransaction("grn", r.getGdnRefNo());
			if (t == null) {
				return answer(false, "no transaction with gdn reference " + r.getGdnRefNo());
			}
			t.setAirwayBillNumber(r.getAwbNo());
			return answer(true, "OK");
		} else if (key.equals("POST awbt/sec/approve/")) {
			String credentials = settings.getProperty("approve.user") + ":" + settings.getProperty("approve.password");
			if (!("Basic " + new String(Base64.encodeBase64(credentials.getBytes("UTF-8")))).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
				return answer(false, "approval needs the approver's credentials");
			}
			Map<String, String> form = query(IOUtils.toString(ex.getRequestBody(), "UTF-8"));
			boolean held = firstTransaction("awbNo", form.get("awb"), "lpc", form.get("lp")) != null;
			return answer(held, held ? "OK" : "no transaction holds airway bill " + form.get("awb") + " of " + form.get("lp"));
		} else if (key.startsWith("GET lp/")) {
			String code = key.substring("GET lp/".length());
			List<LogisticProviderResource> found = new ArrayList<LogisticProviderResource>();
			for (String provider : providers()) {
				if (code.length() == 0 || code.equals(provider)) {
					LogisticProviderResource resource = new LogisticProviderResource();
					resource.setCode(provider);
					resource.setName(settings.getProperty("provider." + provider));
					found.add(resource);
				}
			}
			GetLogisticProviderListResponse r = fill(new GetLogisticProviderListResponse(), !found.isEmpty(), found.isEmpty() ? "unknown logistic provider " + code : "OK");
			r.setList(found);
			return r;
		} else if (key.equals("GET origincode/") || key.equals("GET destinationcode/")) {
			String kind = key.substring("GET ".length(), key.indexOf("code/"));
			String pair = q.get("lpc") + "." + q.get(kind.equals("origin") ? "wfi" : "zc");
			String code = settings.getProperty(kind + "." + pair);
			return code == null ? answer(false, "no " + kind + " code for " + pair) : answer(true, "OK", code);
		} else if (key.equals("POST " + DOCUMENT_PATH)) {
			return xlsToPdf(ex.getRequestBody());
		}
		return null;
	}

	private Response upload(UploadAirwayBillRequest r) {
		List<Object> refused = new ArrayList<Object>();
		for (int i = 0; i < r.getAirwayBillNo().length; i++) {
			String number = r.getAirwayBillNo()[i];
			AirwayBillResource bill = findBill(number, r.getLogisticProviderCode());
			if (r.getIsDeleted()[i]) {
				if (bill != null && NEW.equals(bill.getStatus())) {
					bills.remove(bill);
				} else {
					refused.add(number);
				}
			} else if (bill == null) {
				bill = new AirwayBillResource();
				bill.setNumber(number);
				bill.setLogisticProviderCode(r.getLogisticProviderCode());
				bill.setStatus(NEW);
				bill.setCreatedBy(r.getUser());
				bills.add(bill);
			} else {
				refused.add(number);
			}
		}
		return refused(refused, "airway bills already standing, or not standing as NEW");
	}

	/**
	 * Stores the transaction under a new id, with the bill it names or else the first NEW bill of
	 * its provider, and marks that bill USED. With changeFlag it replaces the transaction that holds
	 * the old bill, keeping that one's id.
	 */
	private Response assign(AssignAirwayBillRequest r) {
		AirwayBillTransactionResource t = r.getAwbTransaction();
		AirwayBillResource bill = null;
		if (StringUtils.isEmpty(t.getAirwayBillNumber())) {
			for (AirwayBillResource b : bills) {
				if (b.getLogisticProviderCode().equals(t.getLogisticProviderCode()) && NEW.equals(b.getStatus())) {
					bill = b;
					break;
				}
			}
			if (bill == null) {
				return answer(false, "no NEW airway bill of " + t.getLogisticProviderCode() + " in stock");
			}
			t.setAirwayBillNumber(bill.getNumber());
		} else {
			bill = findBill(t.getAirwayBillNumber(), t.getLogisticProviderCode());
		}
		if (bill != null) {
			bill.setStatus("USED");
		}
		t.setCreatedDate(new Date());
		AirwayBillTransactionResource old = r.isChangeFlag() ? firstTransaction("awbNo", r.getOldAirwayBillNumber(), "lpc", r.getOldLogisticProviderCode()) : null;
		if (old == null) {
			t.setId(++lastTransactionId);
			transactions.add(t);
		} else {
			t.setId(old.getId());
			transactions.set(transactions.indexOf(old), t);
		}
		return answer(true, "OK", t.getAirwayBillNumber());
	}

	/**
	 * Status X finds the transaction by order and item, every other status by bill and provider.
	 */
	private Response updateStatus(UpdateStatusRequest r) {
		AirwayBillTransactionResource t;
		if ("X".equals(r.getNewStatus())) {
			t = firstTransaction("oid", r.getAdditionalData().get("orderId"), "oiid", r.getAdditionalData().get("orderItemId"));
		} else {
			t = firstTransaction("awbNo", r.getAirwayBillNumber(), "lpc", r.getLogisticProviderCode());
		}
		if (t == null) {
			return answer(false, "no transaction found for the status " + r.getNewStatus());
		}
		t.setStatus(r.getNewStatus());
		return answer(true, "OK");
	}

	/**
	 * The transactions that match every query value given; grp=true widens the match to every
	 * transaction of the same orderId.
	 */
	private List<AirwayBillTransactionResource> findTransactions(Map<String, String> q) {
		long start = q.get("sd") == null ? Long.MIN_VALUE : Long.parseLong(q.get("sd"));
		long end = q.get("ed") == null ? Long.MAX_VALUE : Long.parseLong(q.get("ed"));
		List<AirwayBillTransactionResource> found = new ArrayList<AirwayBillTransactionResource>();
		Set<String> orders = new HashSet<String>();
		for (AirwayBillTransactionResource t : transactions) {
			// A transaction updated without a createdDate is outside every date range given.
			long created = t.getCreatedDate() == null ? -1 : t.getCreatedDate().getTime();
			if (equal(q.get("lpc"), t.getLogisticProviderCode()) && equal(q.get("st"), t.getStatus())
					&& created >= start && created <= end
					&& equal(q.get("oid"), t.getOrderId()) && equal(q.get("oiid"), t.getOrderItemId())
					&& equal(q.get("grn"), t.getGdnRefNo()) && equal(q.get("awbNo"), t.getAirwayBillNumber())) {
				found.add(t);
				orders.add(t.getOrderId());
			}
		}
		if ("true".equals(q.get("grp"))) {
			found.clear();
			for (AirwayBillTransactionResource t : transactions) {
				if (orders.contains(t.getOrderId())) {
					found.add(t);
				}
			}
		}
		return found;
	}

	/**
	 * The first transaction that equals every given value, keyed as in the look-up's query; none
	 * when a value is null.
	 */
	private AirwayBillTransactionResource firstTransaction(String... keysAndValues) {
		Map<String, String> q = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] == null) {
				return null;
			}
			q.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		List<AirwayBillTransactionResource> found = findTransactions(q);
		return found.isEmpty() ? null : found.get(0);
	}

	private Response stock() {
		int minimum = Integer.parseInt(settings.getProperty("stock.minimum"));
		List<Object> low = new ArrayList<Object>();
		for (String code : providers()) {
			int count = 0;
			for (AirwayBillResource b : bills) {
				if (code.equals(b.getLogisticProviderCode()) && NEW.equals(b.getStatus())) {
					count++;
				}
			}
			if (count < minimum) {
				low.add(code + ":" + count);
			}
		}
		return answer(true, low.size() + " provider(s) under the stock minimum of " + minimum, low.toArray());
	}

	private Response saveLabels(SaveInvalidLabelRequest r) {
		List<Object> refused = new ArrayList<Object>();
		for (int i = 0; i < r.getInvalidLabels().length; i++) {
			if (findLabel(r.getInvalidLabels()[i]) != null) {
				refused.add(r.getInvalidLabels()[i]);
			} else {
				InvalidLabelResource label = new InvalidLabelResource();
				label.setInvalidLabel(r.getInvalidLabels()[i]);
				label.setReplacement(r.getReplacements()[i]);
				labels.add(label);
			}
		}
		return refused(refused, "invalid labels already standing");
	}

	private Response deleteLabels(DeleteInvalidLabelRequest r) {
		List<Object> refused = new ArrayList<Object>();
		for (String name : r.getInvalidLabels()) {
			InvalidLabelResource label = findLabel(name);
			if (label == null) {
				refused.add(name);
			} else {
				labels.remove(label);
			}
		}
		return refused(refused, "invalid labels not found");
	}

	/**
	 * Finds the stored invalid labels in the label as whole words, ignoring case, and offers the
	 * label with each of them swapped for its replacement.
	 */
	private Response checkProductName(String label) {
		List<String> found = new ArrayList<String>();
		String swapped = label;
		for (InvalidLabelResource l : labels) {
			Pattern word = Pattern.compile("(?<!\\w)" + Pattern.quote(l.getInvalidLabel()) + "(?!\\w)",
					Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			if (word.matcher(label).find()) {
				found.add(l.getInvalidLabel());
				swapped = word.matcher(swapped).replaceAll(Matcher.quoteReplacement(l.getReplacement()));
			}
		}
		if (found.isEmpty()) {
			return answer(true, "OK");
		}
		return answer(false, "invalid words in the product name: " + found, swapped);
	}

	/**
	 * Writes each row of the .xls workbook as one line of a PDF: its cells as DataFormatter shows
	 * them, separated by spaces.
	 */
	private static byte[] xlsToPdf(InputStream xls) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook(xls);
		PDDocument pdf = new PDDocument();
		try {
			DataFormatter formatter = new DataFormatter();
			PDPageContentStream text = newPage(pdf);
			int lines = 0;
			for (Sheet sheet : workbook) {
				for (Row row : sheet) {
					if (lines > 0 && lines % LINES_PER_PAGE == 0) {
						text.endText();
						text.close();
						text = newPage(pdf);
					}
					List<String> cells = new ArrayList<String>();
					for (Cell cell : row) {
						cells.add(formatter.formatCellValue(cell));
					}
					text.showText(StringUtils.join(cells, " "));
					text.newLine();
					lines++;
				}
			}
			text.endText();
			text.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			pdf.save(out);
			return out.toByteArray();
		} finally {
			pdf.close();
			workbook.close();
		}
	}

	private static PDPageContentStream newPage(PDDocument pdf) throws IOException {
		PDPage page = new PDPage();
		pdf.addPage(page);
		PDPageContentStream text = new PDPageContentStream(pdf, page);
		text.beginText();
		text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
		text.setLeading(14);
		text.newLineAtOffset(50, 740);
		return text;
	}

	/**
	 * The logistic provider codes of the settings, in their order.
	 */
	private String[] providers() {
		return settings.getProperty("providers").split(",");
	}

	private AirwayBillResource findBill(String number, String logisticProviderCode) {
		for (AirwayBillResource b : bills) {
			if (b.getNumber().equals(number) && b.getLogisticProviderCode().equals(logisticProviderCode)) {
				return b;
			}
		}
		return null;
	}

	private InvalidLabelResource findLabel(String name) {
		for (InvalidLabelResource l : labels) {
			if (l.getInvalidLabel().equals(name)) {
				return l;
			}
		}
		return null;
	}

	/**
	 * The items from "{start}/{length}", the last two segments of the key.
	 */
	private static <T> List<T> page(List<T> all, String key) {
		String[] parts = key.split("/");
		int from = Math.min(Integer.parseInt(parts[parts.length - 2]), all.size());
		int length = Math.min(Integer.parseInt(parts[parts.length - 1]), all.size() - from);
		return new ArrayList<T>(all.subList(from, from + length));
	}

	private static boolean equal(String filter, String value) {
		return filter == null || filter.equals(value);
	}

	private static boolean contains(String filter, String value) {
		return filter == null || StringUtils.contains(value, filter);
	}

	private static boolean containsIgnoreCase(String filter, String value) {
		return filter == null || StringUtils.containsIgnoreCase(value, filter);
	}

	/**
	 * The URL-decoded query values; an empty value is left out, so it filters nothing.
	 */
	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2 && kv[1].length() > 0) {
					q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			}
		}
		return q;
	}

	private static Response refused(List<Object> items, String what) {
		return answer(items.isEmpty(), items.isEmpty() ? "OK" : what + ": " + items, items.toArray());
	}

	private static Response answer(boolean success, String message, Object... datas) {
		return fill(new Response(), success, message, datas);
	}

	private static <T extends Response> T fill(T r, boolean success, String message, Object... datas) {
		r.setSuccess(success);
		r.setMessage(message);
		r.setDatas(new ArrayList<Object>(Arrays.asList(datas)));
		return r;
	}
}
