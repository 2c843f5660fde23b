/*
 * HTTP client for the alroRex web service protocol. Callers put the URL, method name, credentials
 * and parameters into a WSRequest, which is serialized with Gson and POSTed, and the reply is
 * parsed into a WSResponse whose return data becomes the result. getResult sends one
 * REQUEST_RESULT request with the local config. getParameters first sends a REQUEST_PARAMETERS
 * request, adopts the config the server returns, then sends the REQUEST_RESULT request with it.
 * The request body is GZip-compressed when the config's paraZipFlag is "1". getResult(Formatter)
 * reads the WSResponse stored by the last of these calls, so one of them must run first.
 */
package com.alroRex.api.client;

import com.alroRex.api.network.protocol.WSRequest;
import com.alroRex.api.network.protocol.client.WSResponse;
import com.alroRex.api.network.protocolParts.WSParameters;
import com.alroRex.api.network.protocolParts.client.ReturnData;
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
import com.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WSClient {

	private static Log logger = LogFactory.getLog(WSClient.class);
	private HttpClient httpClient;
	private String webserviceUrl = "";
	/**
	 * Written by getResult once a reply parses: true only when the reply's status name is OK.
	 */
	private boolean resultStatus = false;
	private WSRequest wsRequest;
	private WSResponse wsResponse;
	/**
	 * NaturalDeserializer is registered for Object, so values declared as Object are parsed by it
	 * rather than by Gson's default handling. Dates use yyyy-MM-dd HH:mm:ss.
	 */
	static Gson gson = new GsonBuilder().registerTypeAdapter(Object.class, new NaturalDeserializer())
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public WSClient() {
		this.setHttpClient(new DefaultHttpClient());
		wsRequest = new WSRequest();
		wsResponse = new WSResponse();
	}

	public void setMethodName(String methodName) {
		// The config is created on demand, so a method name can be set before any other config
		// data exists.
		if (wsRequest.getWsConfig() == null) {
			wsRequest.setWsConfig(new GeneralWebserviceConfig());
		}
		wsRequest.getWsConfig().setMethodName(methodName);
	}

	public void setCredential(String userName, String password) {
		wsRequest.setCredential(new ClientCredential(userName, password));
	}

	public void addParameter(String key, Object value) {
		if (wsRequest.getWsParameters() == null) {
			wsRequest.setWsParameters(new WSParameters());
		}
		wsRequest.getWsParameters().put(key, value);
	}

	public boolean isResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(boolean resultStatus) {
		this.resultStatus = resultStatus;
	}

	/**
	 * Runs getResult() and parses its data string into retObjectType. Any failure, including
	 * transport errors, is logged and yields null, so a null return does not tell an error apart
	 * from a null result.
	 */
	public <T> T getResult(Type retObjectType) {
		// 调用 getResult() 方法
		try {
			String returnData = getResult();
			return gson.fromJson(returnData, retObjectType);
		} catch (Exception e) {
			logger.error(StringUtil.getTrace(e));
			return null;
		}
	}

	/**
	 * Two round trips. The first asks for parameters only, and the config in its reply replaces
	 * the local one, so the server decides paraZipFlag and other settings for the second, result
	 * request. Both replies are URL-decoded before parsing.
	 */
	public <T> String getParameters() {

		if (httpClient == null) {
			return null;
		}

		GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();

		wsRequest.setStageFlag(StageFlagEnum.REQUEST_PARAMETERS);

		if (wsConfig == null || wsConfig.getMethodName() == null || wsConfig.getMethodName().isEmpty()) {
			return null;
		}

		String returnData = null;

		try {
			returnData = URLDecoder.decode(post(gson.toJson(wsRequest)), "utf-8");

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// If the first post failed, returnData is still null and Gson returns null for it. The
			// getWsConfig call below then lands in the generic catch, and the method returns null.
			wsResponse = gson.fromJson(returnData, WSResponse.class);

			String postData = null;

			wsConfig = wsResponse.getWsConfig();

			wsRequest.setWsConfig(wsConfig);
			wsRequest.setStageFlag(StageFlagEnum.REQUEST_RESULT);
			
			if (wsConfig.getParaZipFlag() != null && wsConfig.getParaZipFlag().equals("1")) {
				postData = GZipCompress.compressToString(gson.toJson(wsRequest));
			} else {
				postData = gson.toJson(wsRequest);
			}

			try {
				returnData = URLDecoder.decode(post(postData), "utf-8");

				Type type = new TypeToken<WSResponse<T>>() {
				}.getType();
				wsResponse = gson.fromJson(returnData, type);

				// The data is cast to String, so a non-string value ends in the generic catch and
				// the method returns null.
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

	/**
	 * Single round trip with the locally built config. Unlike getParameters, the reply is parsed
	 * as received, with no URL decoding. Transport failures propagate as exceptions, while parse
	 * or missing-data failures are logged and give null.
	 */
	public <T> String getResult() throws ClientProtocolException, IOException {
		// 判断 HTTP 客户端是否存在
		if (httpClient == null) {
			// 返回空
			return null;
		}
		// 定义请求的地址
		HttpPost httpPost = new HttpPost(this.getWebserviceUrl());
		GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();

		wsRequest.setStageFlag(StageFlagEnum.REQUEST_RESULT);
		// 判断是否所需信息为空
		if (wsConfig == null || wsConfig.getMethodName() == null || wsConfig.getMethodName().isEmpty()) {
			// 返回
			return null;
		}
		String returnData = gson.toJson(wsRequest);
		// 压缩json数据
		if (wsConfig.getParaZipFlag() != null && wsConfig.getParaZipFlag().equals("1")) {
			returnData = GZipCompress.compressToString(returnData);
		}
		// 定义，并转换数据
		HttpEntity httpentity = new StringEntity(returnData, "utf-8");
		// 设置数据
		httpPost.setEntity(httpentity);
		// 获取 HTTP 客户端执行结果，并获取它的数据
		HttpResponse response = httpClient.execute(httpPost); // 请求URL
		// 获取实体响应
		HttpEntity entity = response.getEntity();
		returnData = EntityUtils.toString(entity, "utf-8"); // 转码

		try {
			try {
				// 获取全部类型
				Type type = new TypeToken<WSResponse<T>>() {
				}.getType();
				wsResponse = gson.fromJson(returnData, type);

				// 获取返回数据内容
				ReturnData data = wsResponse.getWsResult().getReturnData();
				// Only a status whose enum name is OK marks success. A parse that fails before
				// this point leaves resultStatus at its previous value.
				if (wsResponse.getWsResult().getStatus() != null
						&& wsResponse.getWsResult().getStatus().name().equals("OK")) {
					setResultStatus(true);
				} else {
					setResultStatus(false);
				}
				// toString accepts data of any type, but null data throws here and the catch
				// returns null.
				returnData = data.getData().toString();

				return returnData;
			} catch (Exception e) {
				// 打印异常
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

	/**
	 * POSTs the string as a UTF-8 entity to webserviceUrl and returns the response body read as
	 * UTF-8.
	 */
	private String post(String data) throws IOException {
		HttpPost httpPost = new HttpPost(this.getWebserviceUrl());
		httpPost.setEntity(new StringEntity(data, "utf-8"));
		return EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "utf-8");
	}

	/**
	 * Sends nothing; it parses the data of the response stored by the previous getResult or
	 * getParameters call.
	 */
	public Object getResult(Formatter formatter) {

		return gson.fromJson(
				(String) wsResponse.getWsResult().getReturnData().getData(), formatter.getType());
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

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public String getWebserviceUrl() {
		return webserviceUrl;
	}

	public void setWebserviceUrl(String webserviceUrl) {
		this.webserviceUrl = webserviceUrl;
	}

}
