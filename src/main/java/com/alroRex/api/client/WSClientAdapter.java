/*
 * Speaks the same request protocol as WSClient, but sends through a Jersey WebResource instead of
 * Apache HttpClient. The constructor binds the resource to the webservice.url system property or
 * its built-in default, and setWebResource or setWebResourceUrl retarget it. getResult makes one
 * REQUEST_RESULT post with the local config. getParameters first posts a REQUEST_PARAMETERS
 * request and reuses the config the server returns for the result post. Both URL-decode every
 * reply before parsing, and the last parsed WSResponse stays in a field for getResult(Formatter).
 */
package com.alroRex.api.client;

import com.alroRex.api.network.protocol.WSRequest;
import com.alroRex.api.network.protocol.client.WSResponse;
import com.alroRex.api.network.protocolParts.WSParameters;
import com.alroRex.api.security.ClientCredential;
import com.alroRex.api.utils.enums.StageFlagEnum;
import com.alroRex.api.utils.json.Formatter;
import com.alroRex.api.utils.json.NaturalDeserializer;
import com.alroRex.api.utils.reflect.TypeToken;
import com.alroRex.pojos.GeneralWebserviceConfig;
import com.alroRex.utils.compress.GZipCompress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLDecoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSClientAdapter {

	private static Log logger = LogFactory.getLog(WSClientAdapter.class);
	private WebResource webResource;
	// -Dwebservice.url=http://localhost:8080/WebService/WebService/accessPost points it at another server
	private String defaultUrl = System.getProperty("webservice.url", "http://203.0.113.10/WebService/WebService/accessPost");
	private WSRequest wsRequest;
	private WSResponse wsResponse;
	/**
	 * Unlike WSClient's Gson, no date format is set here, so Date values use Gson's default
	 * format.
	 */
	static Gson gson = new GsonBuilder().registerTypeAdapter(Object.class, new NaturalDeserializer()).create();

	public WSClientAdapter() {
		ClientConfig config = new DefaultClientConfig();
		Client client = Client.create(config);
		webResource = client.resource(URI.create(defaultUrl));
		wsRequest = new WSRequest();
		wsResponse = new WSResponse();
	}

	public void setWebResource(WebResource webResource) {
		this.webResource = webResource;
	}

	public void setWebResourceUrl(String url) {
		// Each call builds a new Jersey client bound to the given URL.
		this.webResource = Client.create(new DefaultClientConfig()).resource(URI.create(url));
	}

	public void setMethodName(String methodName) {
		if (wsRequest.getWsConfig() == null) {
			wsRequest.setWsConfig(new GeneralWebserviceConfig());
		}
		wsRequest.getWsConfig().setMethodName(methodName);
	}

	public void setCredential(String userName, String password) {
		this.wsRequest.setCredential(new ClientCredential(userName, password));
	}

	public void addParameter(String key, Object value) {
		if (wsRequest.getWsParameters() == null) {
			wsRequest.setWsParameters(new WSParameters());
		}
		wsRequest.getWsParameters().put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> Object getResult(Type retObjectType) {
		// 调用 getResult() 方法
		try {
			String returnData = getResult();
			return gson.fromJson(returnData, retObjectType);
		} catch (Exception e) {
			logger.error(StringUtil.getTrace(e));
			return null;
		}
	}

	public <T> String getParameters() {
		
		if(webResource==null){
			return null;
		}
		
		GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();
		
		wsRequest.setStageFlag(StageFlagEnum.REQUEST_PARAMETERS);

		if (wsConfig == null || wsConfig.getMethodName() == null || wsConfig.getMethodName().isEmpty()) {
			return null;
		}

		// This first post sits outside the try blocks, so a Jersey failure here reaches the caller
		// instead of becoming null.
		String returnData = webResource.post(String.class, gson.toJson(wsRequest));

		try {
			returnData = URLDecoder.decode(returnData, "utf-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			wsResponse = gson.fromJson(returnData, WSResponse.class);
			
			String postData = null;

			wsConfig = wsResponse.getWsConfig();

			wsRequest.setWsConfig(wsConfig);
			wsRequest.setStageFlag(StageFlagEnum.REQUEST_RESULT);
						
			// The zip decision uses the config the server sent back, not the caller's.
			if(wsConfig.getParaZipFlag()!=null&&wsConfig.getParaZipFlag().equals("1")){
				postData = GZipCompress.compressToString(gson.toJson(wsRequest));
			}else{
				postData = gson.toJson(wsRequest);
			}

			returnData = webResource.post(String.class, postData);

			try {
				returnData = URLDecoder.decode(returnData, "utf-8");

				Type type = new TypeToken<WSResponse<T>>() {
				}.getType();
				wsResponse = gson.fromJson(returnData, type);

				returnData = (String) wsResponse.getWsResult().getReturnData().getData();
				return returnData;
			} catch (UnsupportedEncodingException e) {
				logger.error(StringUtil.getTrace(e));
				return null;
			}

		} catch (JsonSyntaxException e) {
			logger.error(StringUtil.getTrace(e));
			return null;
		} catch (Exception e) {
			logger.error(StringUtil.getTrace(e));
			return null;
		}

	}

	public <T> String getResult() {
		
		if(webResource==null){
			return null;
		}
		
		GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();
		wsRequest.setStageFlag(StageFlagEnum.REQUEST_RESULT);

		// Without a resource or a method name, nothing is posted and null is returned. A
		// compression failure also returns null before anything is sent.
		if (wsConfig == null || wsConfig.getMethodName() == null || wsConfig.getMethodName().isEmpty()) {
			return null;
		}
		
		String returnData = gson.toJson(wsRequest);
		try {
			// 压缩json数据
			if(wsConfig.getParaZipFlag()!=null&&wsConfig.getParaZipFlag().equals("1")){
				returnData = GZipCompress.compressToString(returnData);
			}
		} catch (IOException e) {
			logger.error(StringUtil.getTrace(e));
			return null;
		}
		// The post sits outside the try blocks, so Jersey errors reach the caller.
		returnData = webResource.post(String.class, returnData);
		
		try {
			returnData = URLDecoder.decode(returnData, "utf-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			// A JSON syntax error in this untyped parse goes to the outer catch. Its result is
			// replaced by the typed parse below, whose data is cast to String, so non-string data
			// yields null through the inner catch.
			wsResponse = gson.fromJson(returnData, WSResponse.class);
			
			try {
				Type type = new TypeToken<WSResponse<T>>() {
				}.getType();
				wsResponse = gson.fromJson(returnData, type);

				returnData = (String) wsResponse.getWsResult().getReturnData().getData();
				return returnData;
			} catch (Exception e) {
				logger.error(StringUtil.getTrace(e));
				return null;
			}

		} catch (JsonSyntaxException e) {
			logger.error(StringUtil.getTrace(e));
			return null;
		} catch (Exception e) {
			logger.error(StringUtil.getTrace(e));
			return null;
		}

	}

	public Object getResult(Formatter formatter) {

		// Sends nothing; it parses the data of the response stored by the last getResult or
		// getParameters call.
		return gson.fromJson((String) wsResponse.getWsResult().getReturnData().getData(), formatter.getType());
	}

	public void setParameters() {

	}

	public void setParametersObject() {

	}

	public void setParametersMap() {

	}

	public void setParametersJson() {

	}

	public void setParametersList() {

	}

}
