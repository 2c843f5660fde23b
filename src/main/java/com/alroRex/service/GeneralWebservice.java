/*
 * Serves one JSON POST endpoint that, depending on the request's stage flag, lists stored
 * webservice definitions, returns one definition with its input fields, or runs a definition by
 * executing its SQL or calling a Java method by reflection. accessPost decompresses the body if
 * needed, turns it into a WSRequest with initParams, and looks the definition up by methodName
 * through wsConfigDao. It then hands off to invokeSql or invokeBussinessMethod and invokeMethod.
 * Each outcome, including a caught exception, ends as a WSResponse with a WSResult status, written
 * out by the shared static gson. wsConfigDao is used without a null check, so it must be set
 * through its setter before a request arrives.
 */
package com.alroRex.service;

import com.alroRex.api.network.protocol.WSRequest;
import com.alroRex.api.network.protocol.server.WSResponse;
import com.alroRex.api.network.protocolParts.WSParameters;
import com.alroRex.api.network.protocolParts.server.ReturnData;
import com.alroRex.api.network.protocolParts.server.WSResult;
import com.alroRex.api.utils.db.JDBCUtil;
import com.alroRex.api.utils.enums.StageFlagEnum;
import com.alroRex.api.utils.enums.WSStatusEnum;
import com.alroRex.api.utils.json.HibernateProxySerializer;
import com.alroRex.api.utils.json.MyExclusionStrategy;
import com.alroRex.api.utils.json.NaturalDeserializer;
import com.alroRex.dao.GeneralWebserviceConfigDao;
import com.alroRex.exception.MissParameterException;
import com.alroRex.exception.NoDispatchException;
import com.alroRex.exception.NoSuchWebMethodException;
import com.alroRex.pojos.FieldSourceConfig;
import com.alroRex.pojos.GeneralWebserviceConfig;
import com.alroRex.pojos.GeneralWsDispatch;
import com.alroRex.pojos.GeneralWsFields;
import com.alroRex.utils.ContextUtil;
import com.alroRex.utils.compress.GZipCompress;
import com.alroRex.utils.sql.JdbcHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.stereotype.Service;

@Path("/WebService")
@Service
public class GeneralWebservice {

	/**
	 * DAO for the stored definitions; accessPost uses its findAll, HQL query and methodName
	 * lookups.
	 */
	private GeneralWebserviceConfigDao wsConfigDao;

	/**
	 * Shared by accessPost for the reply and by invokeMethod for turning parameter strings into
	 * typed values. Dates use the yyyy-MM-dd HH:mm:ss pattern, Hibernate proxies go through
	 * HibernateProxySerializer, and MyExclusionStrategy decides which fields are skipped.
	 */
	public static Gson gson = new GsonBuilder()
			.setExclusionStrategies(new MyExclusionStrategy())
			.registerTypeHierarchyAdapter(HibernateProxy.class,
					new HibernateProxySerializer())
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static final Log LOGGER = LogFactory
			.getLog(GeneralWebservice.class);

	@POST
	@Path("/accessPost")
	@Produces({ "application/json;charset=utf-8" })
	public String accessPost(String beanString) {

		WSRequest wsRequest = null;
		WSResponse wsResponse = null;
		String encodedJson = "";
		String resultStr = "";
		WSResponse resultResponse = null;

		String targetSysId = "";
		try {

			// 是否压缩: a request whose configuration has paraZipFlag 1 comes as GZipCompress text, which starts with gzip's two magic bytes
			String sourceData = beanString;
			// A null body throws here, and the last catch answers it with UNCAUGHT_ERROR.
			if (sourceData.startsWith("\u001f\u008b")) {
				sourceData = GZipCompress.uncompressToString(sourceData);
			}
			JSONObject jsonObj = JSONObject.fromObject(sourceData);
			try {
				// A body without targetSysId falls back to "all", so the list stage returns every
				// definition.
				targetSysId = jsonObj.getString("targetSysId");
			} catch (Exception ee) {
				targetSysId = "all";
			}
			// The body is parsed twice: by json-lib just for targetSysId, and by Gson into the
			// typed request.
			wsRequest = initParams(sourceData);
			GeneralWebserviceConfig webService = wsRequest.getWsConfig();

			wsResponse = new WSResponse();
			if (wsResponse.getWsResult() == null) {
				wsResponse.setWsResult(new WSResult());
			}
			wsResponse.getWsResult().setStatus(WSStatusEnum.OK);
			// 要求返回webservice列表
			if (wsRequest.getStageFlag() == StageFlagEnum.REQUEST_WS_LIST) {
				if (wsResponse.getWsResult() == null) {
					wsResponse.setWsResult(new WSResult());
				}
				ReturnData returnData = new ReturnData();
				if ("all".equals(targetSysId)) {
					returnData.setData(wsConfigDao.findAll());
				} else {
					// The same id is matched against either targetSystem or wsModule.
					returnData.setData(wsConfigDao.query(
							"from GeneralWebserviceConfig where targetSystem=? or wsModule=?",
							targetSysId, targetSysId));
				}
				wsResponse.getWsResult().setReturnData(returnData);
				resultResponse = wsResponse;
			} else if (webService == null
					|| webService.getMethodName() == null
					|| webService.getMethodName().isEmpty()) {
				// 没有方法名
				LOGGER.error("\u53c2\u6570\u4e2d\u6ca1\u6709\u8981\u6267\u884c\u7684\u65b9\u6cd5");

				if (resultResponse == null) {
					resultResponse = new WSResponse();
				}
				if (resultResponse.getWsResult() == null) {
					resultResponse.setWsResult(new WSResult());
				}
				resultResponse.getWsResult().setStatus(
						WSStatusEnum.MISS_WEBMETHODNAME_ERROR);
			} else {

				wsResponse.setWsConfig(webService);
				// 要求返回webserivce入参
				if (wsRequest.getStageFlag() == StageFlagEnum.REQUEST_PARAMETERS) {
					List<GeneralWebserviceConfig> wsConfigs = wsConfigDao
							.findByProperty("methodName",
									webService.getMethodName());
					// When several definitions share the method name, only the first one found is
					// used.
					if (wsConfigs.size() > 0) {
						wsResponse.setWsConfig(wsConfigs.get(0));
						// 调用的sql为空
						if (wsConfigs.get(0).getDispatch() == null) {
							throw new NoDispatchException();
						}
						// Fills in database-backed choices for the fields before the definition
						// goes back as the payload.
						initFieldConfigParams(wsResponse);
						resultResponse = wsResponse;
					} else {
						throw new NoSuchWebMethodException();
					}
				} else {
					// 从webservice定义里读参数: always the stored definition of the method, never one that the request carries
					List<GeneralWebserviceConfig> wsConfigs = wsConfigDao
							.findByProperty("methodName",
									webService.getMethodName());
					if (wsConfigs.size() > 0) {
						webService = wsConfigs.get(0);
						// 调用的sql为空
						if (webService.getDispatch() == null) {
							throw new NoDispatchException();
						}
						// The invoke methods read the dispatch from the request, so the stored
						// definition must be placed here first.
						wsRequest.setWsConfig(webService);
					} else {
						throw new NoSuchWebMethodException();
					}

					webService = wsRequest.getWsConfig();
					String funType = webService.getDispatch().getFunType();
					// A null funType throws and is reported as UNCAUGHT_ERROR. A value other than
					// "sql" or "bussiness" leaves status OK with no return data.
					if (funType.equals("sql")) {
						// 调用方法
						invokeSql(wsResponse, wsRequest);
					} else if (funType.equals("bussiness")) {
						// 调用方法
						invokeBussinessMethod(wsResponse, wsRequest);
					}
					// Keeps the definition out of the serialized reply. The parameter stage keeps
					// it because it is the payload there.
					wsResponse.setWsConfig(null);
					resultResponse = wsResponse;
				}

			}

		} catch (NoSuchWebMethodException e) {

			// No catch sees resultResponse already set, because each throw happens before it is
			// assigned. A fresh response is built, and the partly filled wsResponse never reaches
			// the caller.
			LOGGER.error("\u8c03\u7528\u4e1a\u52a1\u65b9\u6cd5\u65f6\u53d1\u751f\u5f02\u5e38\uff1a" + e);
			LOGGER.error(e.getStackTrace());
			if (resultResponse == null) {
				resultResponse = new WSResponse();
			}
			if (resultResponse.getWsResult() == null) {
				resultResponse.setWsResult(new WSResult());
			}
			resultResponse.getWsResult().setStatus(
					WSStatusEnum.MISS_WEBMETHOD_ERROR);
			resultResponse.getWsResult().setErrorMsg(e.getMessage());
		} catch (NoDispatchException e) {

			LOGGER.error("\u8c03\u7528\u4e1a\u52a1\u65b9\u6cd5\u65f6\u53d1\u751f\u5f02\u5e38\uff1a" + e);
			LOGGER.error(e.getStackTrace());
			if (resultResponse == null) {
				resultResponse = new WSResponse();
			}
			if (resultResponse.getWsResult() == null) {
				resultResponse.setWsResult(new WSResult());
			}
			resultResponse.getWsResult().setStatus(
					WSStatusEnum.MISS_DISPATCH_ERROR);
			resultResponse.getWsResult().setErrorMsg(e.getMessage());
		} catch (MissParameterException e) {

			LOGGER.error("\u53c2\u6570\u4e0d\u591f" + e);
			LOGGER.error(e.getStackTrace());
			if (resultResponse == null) {
				resultResponse = new WSResponse();
			}
			if (resultResponse.getWsResult() == null) {
				resultResponse.setWsResult(new WSResult());
			}
			resultResponse.getWsResult().setStatus(
					WSStatusEnum.MISS_DISPATCH_ERROR);
			resultResponse.getWsResult().setErrorMsg(e.getMessage());

		} catch (Exception e) {
			// Catches JSON syntax errors, reflection and SQL failures, and null dereferences.
			// errorMsg is the exception message and may be null.
			LOGGER.error("\u8c03\u7528\u4e1a\u52a1\u65b9\u6cd5\u65f6\u53d1\u751f\u5f02\u5e38\uff1a" + e);
			LOGGER.error(e.getStackTrace());
			LOGGER.error(StringUtil.getTrace(e));
			if (resultResponse == null) {
				resultResponse = new WSResponse();
			}
			if (resultResponse.getWsResult() == null) {
				resultResponse.setWsResult(new WSResult());
			}
			resultResponse.getWsResult().setStatus(
					WSStatusEnum.UNCAUGHT_ERROR);
			resultResponse.getWsResult().setErrorMsg(e.getMessage());
		}
		try {
			// The plain JSON text is what gets returned.
			resultStr = gson.toJson(resultResponse);
			encodedJson = URLEncoder.encode(resultStr, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			LOGGER.error(StringUtil.getTrace(e));
		}
		LOGGER.debug("\u670d\u52a1\u7aef\u8fd4\u56de\u7ed3\u679c\uff1a" + resultStr);
		return resultStr;

	}

	/**
	 * Values declared as Object in the request are read by NaturalDeserializer. After parsing,
	 * each String parameter that is wrapped in double quotes loses them, so the text "abc" in
	 * quotes becomes abc. A lone quote character is kept as is because the length must exceed 1,
	 * and non-string values are not touched. A request without parameters is returned unchanged.
	 */
	public WSRequest initParams(String sourceData) throws JsonSyntaxException,
			ClassNotFoundException {
		Gson gson = new GsonBuilder().registerTypeAdapter(Object.class,
				new NaturalDeserializer()).create();
		WSRequest wsRequest = gson.fromJson(sourceData, WSRequest.class);

		if (wsRequest.getWsParameters() != null) {
			
			// 去掉字符串参数两端的引号
			for(String key:wsRequest.getWsParameters().keySet()){
				Object obj=wsRequest.getWsParameters().get(key);
				if(obj instanceof String){
					String str=(String)obj;
					if(str.length() > 1 && str.startsWith("\"") && str.endsWith("\""))
						wsRequest.getWsParameters().put(key, str.substring(1,str.length()-1));
				}
				
			}
		

			return wsRequest;
		} else {
			return wsRequest;
		}

	}

	// 初始化字段配置参数 如动态内容获取 DB_SELECT
	private void initFieldConfigParams(WSResponse wsResponse)
			throws SQLException {
		// Changes the field objects of the definition in place, so the reply carries the parsed
		// config and any loaded data.
		GeneralWebserviceConfig wsConfig = wsResponse.getWsConfig();
		List<GeneralWsFields> wsFields = wsConfig.getGeneralWsFields();
		if (wsFields == null || wsFields.size() <= 0)
			return;
		for (GeneralWsFields field : wsFields) {
			if (field.getFieldSourceConfig() == null)
				continue;
			// The field's stored source config is JSON text, parsed here into a FieldSourceConfig.
			FieldSourceConfig fieldConfig = new Gson().fromJson(
					field.getFieldSourceConfig(), FieldSourceConfig.class);
			field.setSourceConfig(fieldConfig);

			// 动态查询SQL
			if (field.getFieldSourceType().equals("DB_SELECT")) {
				// Runs the query described by the config and keeps the values as the field's
				// choices.
				List<String> fieldSourceData = JDBCUtil
						.queryForFieldValues(fieldConfig);
				fieldConfig.setData(fieldSourceData);
			}

		}

	}

	@SuppressWarnings("unchecked")
	private void invokeSql(WSResponse wsResponse, WSRequest wsRequest)
			throws SQLException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();
		GeneralWsDispatch dispatch = wsConfig.getDispatch();
		// Opens the connection described by the dispatch and binds the whole request parameter map
		// to funSql. With no parameters, null is passed.
		Object resultObject = JdbcHelper.jdbcQueryWithParameters(
				dispatch.getConnectStr(), dispatch.getDatabaseUserName(),
				dispatch.getDatabasePassword(), dispatch.getFunSql(),
				wsRequest.getWsParameters());

		if (wsResponse.getWsResult() == null) {
			wsResponse.setWsResult(new WSResult());
		}
		ReturnData returnData = new ReturnData();
		returnData.setData(resultObject);
		wsResponse.getWsResult().setReturnData(returnData);

	}

	@SuppressWarnings("unchecked")
	private void invokeBussinessMethod(WSResponse wsResponse,
			WSRequest wsRequest) throws Exception {
		GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();
		// Passes null for the parameter map; invokeMethod reads the values from wsRequest.
		Object resultObject = invokeMethod(wsConfig.getDispatch().getFunFlag(),
				wsConfig.getDispatch().getFunFullName(), null, wsRequest);

		if (wsResponse.getWsResult() == null) {
			wsResponse.setWsResult(new WSResult());
		}
		ReturnData returnData = new ReturnData();
		returnData.setData(resultObject);
		wsResponse.getWsResult().setReturnData(returnData);

	}

	/**
	 * methodFullName holds the target and the method separated by two dots. For example,
	 * "com.x.Foo..bar" gives target com.x.Foo and method bar; without ".." the index 1 lookup
	 * throws. A null or "method" type builds the class with its no-arg constructor, while "bean"
	 * takes the object from ContextUtil. Argument types and values follow the order of the
	 * definition's fields, so that order must match the target method's signature.
	 */
	@SuppressWarnings("unchecked")
	private Object invokeMethod(String methodType, String methodFullName,
			Map parameters, WSRequest wsRequest) throws Exception {

		if (methodType == null || methodType.equals("method")) {
			String[] splitNames = methodFullName.split("\\.\\.");
			String className = splitNames[0];
			String methodName = splitNames[1];
			Class clazz = Class.forName(className);
			Object obj = clazz.newInstance();

			GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();
			Class[] paraClasses = new Class[wsConfig.getGeneralWsFields()
					.size()];
			Object[] paraValues = new Object[wsConfig.getGeneralWsFields()
					.size()];
			// a request without wsParameters passes each field's default (0 or null)
			WSParameters wsParameters = wsRequest.getWsParameters() == null ? new WSParameters() : wsRequest.getWsParameters();

			int count = 0;
			for (GeneralWsFields field : wsConfig.getGeneralWsFields()) {
				// An "int" field that is missing becomes 0. Otherwise the value's text goes
				// through gson, so 12 or "12" gives 12.
				if (field.getFieldDataType().equals("int")) {
					if (wsParameters.get(field.getFieldName()) == null) {
						paraValues[count] = 0;
					} else {
						paraValues[count] = gson.fromJson(wsParameters.get(
								field.getFieldName()).toString(), int.class);
					}
					paraClasses[count] = int.class;
				} else {
					// Other types must be fully qualified class names. The value must be a String,
					// or the cast throws, and it has its backslashes removed before gson parses it
					// as JSON of that class.
					paraClasses[count] = Class.forName(field.getFieldDataType());
					String fieldValue = (String) wsParameters.get(field
							.getFieldName());
					if (fieldValue != null) {
						fieldValue = fieldValue.replace("\\", "");

						paraValues[count] = gson.fromJson(fieldValue,
								paraClasses[count]);
					} else {
						paraValues[count] = null;

					}
				}

				count++;
			}

			// getMethod finds only public methods whose parameter types match exactly, with int as
			// the primitive type.
			Method method = clazz.getMethod(methodName, paraClasses);
			return method.invoke(obj, paraValues);
		} else if (methodType.equals("bean")) {
			String[] splitNames = methodFullName.split("\\.\\.");
			String beanName = splitNames[0];
			String methodName = splitNames[1];

			try {
				Object bean = ContextUtil.getBean(beanName);

				GeneralWebserviceConfig wsConfig = wsRequest.getWsConfig();
				Class[] paraClasses = new Class[wsConfig.getGeneralWsFields()
						.size()];
				Object[] paraValues = new Object[wsConfig.getGeneralWsFields()
						.size()];
				WSParameters wsParameters = wsRequest.getWsParameters() == null ? new WSParameters() : wsRequest.getWsParameters();

				int count = 0;
				for (GeneralWsFields field : wsConfig.getGeneralWsFields()) {
					if (field.getFieldDataType().equals("int")) {
						if (wsParameters.get(field.getFieldName()) == null) {
							paraValues[count] = 0;
						} else {
							paraValues[count] = gson.fromJson(wsParameters.get(
									field.getFieldName()).toString(), int.class);
						}
						paraClasses[count] = int.class;
					} else if (field.getFieldDataType().equals("string")||field.getFieldDataType().equals("java.lang.String")){
						paraValues[count] = (String)wsParameters.get(field.getFieldName());
						paraClasses[count] = String.class;
					}else {
						paraClasses[count] = Class
								.forName(field.getFieldDataType());
						String fieldValue = (String) wsParameters.get(field
								.getFieldName());
						if (fieldValue != null) {
							fieldValue = fieldValue.replace("\\", "");

							paraValues[count] = gson.fromJson(fieldValue,
									paraClasses[count]);
						} else {
							paraValues[count] = null;

						}
					}
					count++;
				}

				Method method = bean.getClass().getMethod(methodName, paraClasses);
				return method.invoke(bean, paraValues);
			} catch (Exception e) {
				LOGGER.error(StringUtil.getTrace(e));
				throw e;
			}

		}
		// Any other funFlag value returns null, which becomes empty return data.
		return null;

	}

	public String getSystemErrorResponse() {
		return "";
	}

	public String getMissErrorResponse() {
		return "";
	}

	/**
	 * Setter injection point for the DAO that accessPost uses.
	 */
	public void setWsConfigDao(GeneralWebserviceConfigDao wsConfigDao) {
		this.wsConfigDao = wsConfigDao;
	}

	public GeneralWebserviceConfigDao getWsConfigDao() {
		return wsConfigDao;
	}

}
