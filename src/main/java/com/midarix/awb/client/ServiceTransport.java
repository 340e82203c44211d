/*
 * Sends requests to the configured endpoint with Apache Commons HttpClient and turns each reply
 * into a Response subtype. There are form-encoded POST, JSON POST, JSON PUT, GET and raw binary
 * POST variants. Every request URL is the endpoint string with the given path or query appended
 * as-is, so setEndpoint must be called before any send. Each call builds its own HttpClient and
 * Jackson ObjectMapper and shares no other state. A 404 status or a transport failure comes back
 * as a response with success false and a message. A reflection failure while creating the response
 * type is rethrown as RuntimeException.
 */
package com.midarix.awb.client;

import com.midarix.awb.exchange.request.BinaryRequest;
import com.midarix.awb.exchange.request.Request;
import com.midarix.awb.exchange.response.BinaryResponse;
import com.midarix.awb.exchange.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("deprecation")
public class ServiceTransport {
	
	private String serviceTranslatorUri;
	private String serviceName;
	
	/**
	 * Credentials are read only by the form-encoded POST, which sends them as an HTTP Basic
	 * header; the other send methods add no authorization.
	 */
	private String authUser;
	private String authPass;
	private String endpoint;

	
	
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * return response from server for a form-encoded post request
	 */
	public <T extends Response>T sendPostRequest(String uri, Map<String, String> request, Class<T> responseClass){
		
		ObjectMapper om = new ObjectMapper(new JsonFactory());
		PostMethod post = new PostMethod(this.endpoint + uri);
		
		// The header is added when either value is non-empty. "user:pass" is Base64-encoded after
		// the "Basic " prefix.
		if(!StringUtils.isEmpty(this.authUser) || !StringUtils.isEmpty(this.authPass)){
			byte[] encoding = Base64.encodeBase64((this.authUser +":" +  this.authPass).getBytes());
			post.setRequestHeader("Authorization", "Basic "+new String(encoding));
		}
		post.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		// Each map entry becomes one form parameter; an empty map sends a POST with no parameters.
		for(final Map.Entry<String, String> ent : request.entrySet()){ 
			post.setParameter(ent.getKey(), ent.getValue());
		}
		
		T resp = null ;
		HttpClient client = new HttpClient();
		try {		
			// The instance is created before the request runs so the catch blocks have an object
			// to mark as failed. The response class therefore needs an accessible no-argument
			// constructor.
			resp = responseClass.newInstance();
			int httpCode = client.executeMethod(post);
			// Only 404 is special-cased. Any other status, such as 500, goes to JSON parsing. A
			// body that is not JSON makes readValue throw an IOException, which turns into an "IO
			// Error:" message.
			if (httpCode == 404){
				resp.setSuccess(false);
				resp.setMessage("Service Not Found or Down");
			} else {
				InputStream is = post.getResponseBodyAsStream();
				// The parsed object replaces the pre-built instance, so success and message come
				// from the server body.
				resp = om.readValue(is,responseClass);
				
			}
		} catch (HttpException e1) {
			resp.setSuccess(false);
			resp.setMessage("Http Error:" + e1.getMessage());
		} catch (IOException e1) {
			resp.setSuccess(false);
			resp.setMessage("IO Error:" + e1.getMessage());
		} catch (InstantiationException e) {
			// Reflection failures are not network errors, so they propagate unchecked, carrying
			// only the original message.
			throw new RuntimeException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		}
		
		
		return resp;
	}

	public <T extends Response>T sendPostRequest(String uri, Request request, Class<T> responseClass){
		
		ObjectMapper om = new ObjectMapper(new JsonFactory());
		PostMethod post = new PostMethod(this.endpoint + uri);
		// set json body
		try {
			
			// The request is serialized with Jackson and echoed to standard output. If
			// serialization throws, the stack trace is printed and the POST still goes out with no
			// body.
			String body = om.writeValueAsString(request);
			System.out.println("body message:" + body);
			
			post.setRequestHeader("Content-Type", "application/json");
			// The length counts encoded bytes, not characters, in the platform default charset
			// that the entity below also uses. A single accented letter can count as two bytes.
			post.setRequestHeader("Content-Length", Integer.toString(body.getBytes().length));
			post.setRequestEntity(new ByteArrayRequestEntity(body.getBytes(), "application/json"));
			
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		T resp = null ;
		HttpClient client = new HttpClient();
		try {		
			resp = responseClass.newInstance();
			int httpCode = client.executeMethod(post);
			if (httpCode == 404){
				resp.setSuccess(false);
				resp.setMessage("Service Not Found or Down");
			} else {
				InputStream is = post.getResponseBodyAsStream();
				resp = om.readValue(is,responseClass);
				
			}
		} catch (HttpException e1) {
			resp.setSuccess(false);
			resp.setMessage("Http Error:" + e1.getMessage());
		} catch (IOException e1) {
			resp.setSuccess(false);
			resp.setMessage("IO Error:" + e1.getMessage());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		}
		
		
		return resp;
	}

	/**
	 * Matches the JSON POST step by step, but uses the PUT method.
	 */
	public <T extends Response>T sendPutRequest(String uri, Request request, Class<T> responseClass){
		
		ObjectMapper om = new ObjectMapper(new JsonFactory());
		PutMethod put = new PutMethod(this.endpoint + uri);
		// set json body
		try {
			
			String body = om.writeValueAsString(request);
			System.out.println("body message:" + body);
			
			put.setRequestHeader("Content-Type", "application/json");
			put.setRequestHeader("Content-Length", Integer.toString(body.getBytes().length));
			put.setRequestEntity(new ByteArrayRequestEntity(body.getBytes(), "application/json"));
			
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		T resp = null ;
		HttpClient client = new HttpClient();
		try {		
			resp = responseClass.newInstance();
			int httpCode = client.executeMethod(put);
			if (httpCode == 404){
				resp.setSuccess(false);
				resp.setMessage("Service Not Found or Down");
			} else {
				InputStream is = put.getResponseBodyAsStream();
				resp = om.readValue(is,responseClass);
				
			}
		} catch (HttpException e1) {
			resp.setSuccess(false);
			resp.setMessage("Http Error:" + e1.getMessage());
		} catch (IOException e1) {
			resp.setSuccess(false);
			resp.setMessage("IO Error:" + e1.getMessage());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		}
		
		
		return resp;
	}

	
	/**
	 * Takes the base URL as a parameter, while the public overload passes the configured endpoint.
	 * The query string is appended unencoded, and the full URL is printed before the call.
	 */
	private <T extends Response>T sendGetRequest(String queryString, Class<T> responseClass, String endPoint){
		
		ObjectMapper om = new ObjectMapper(new JsonFactory());
		
		System.out.println(endPoint + queryString);
		
		GetMethod get = new GetMethod(endPoint + queryString);
		
		T resp = null ;
		HttpClient client = new HttpClient();
		try {		
			resp = responseClass.newInstance();
			int httpCode = client.executeMethod(get);
			if (httpCode == 404){
				resp.setSuccess(false);
				resp.setMessage("Service Not Found or Down");
			} else {
				InputStream is = get.getResponseBodyAsStream();
				resp = om.readValue(is,responseClass);
				
			}
		} catch (HttpException e1) {
			resp.setSuccess(false);
			resp.setMessage("Http Error:" + e1.getMessage());
		} catch (IOException e1) {
			resp.setSuccess(false);
			resp.setMessage("IO Error:" + e1.getMessage());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		}
		
		
		return resp;
	}

	public <T extends Response>T sendGetRequest(String queryString, Class<T> responseClass){
		
		return sendGetRequest(queryString, responseClass, this.endpoint);
	}

	
	
	/**
	 * The body goes out as raw octet-stream bytes, and the reply is kept as bytes rather than
	 * parsed as JSON.
	 */
	public <T extends BinaryResponse>T sendBinaryPostRequest(String uri, BinaryRequest request, Class<T> responseClass){
	
		PostMethod post = new PostMethod(this.endpoint + uri);

		post.setRequestHeader("Content-Type", "application/octet-stream");
		// getSource must not be null, since its length is read before any request is made.
		post.setRequestHeader("Content-Length", "" + request.getSource().length);
		post.setRequestEntity(new ByteArrayRequestEntity(request.getSource(), "application/octet-stream"));		

		
        T resp = null ;
		HttpClient client = new HttpClient();
		try {		
			resp = responseClass.newInstance();
			int httpCode = client.executeMethod(post);
			if (httpCode == 404){
				resp.setSuccess(false);
				resp.setMessage("Service Not Found or Down");
			} else {
				InputStream is = post.getResponseBodyAsStream();
				// Any status other than 404, including 500, is reported as success, with the whole
				// body as the result.
				resp.setResult(IOUtils.toByteArray(is));
				resp.setSuccess(true);
			}
		} catch (HttpException e1) {
			resp.setSuccess(false);
			resp.setMessage("Http Error:" + e1.getMessage());
		} catch (IOException e1) {
			resp.setSuccess(false);
			resp.setMessage("IO Error:" + e1.getMessage());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		}

		return resp;
		
	}

	/**
	 * Stored and returned only; none of the send methods in this class read it.
	 */
	public String getServiceTranslatorUri() {
		return serviceTranslatorUri;
	}

	public void setServiceTranslatorUri(String serviceTranslatorUri) {
		this.serviceTranslatorUri = serviceTranslatorUri;
	}

	public String getAuthUser() {
		return authUser;
	}

	public void setAuthUser(String authUser) {
		this.authUser = authUser;
	}

	public String getAuthPass() {
		return authPass;
	}

	public void setAuthPass(String authPass) {
		this.authPass = authPass;
	}
}
