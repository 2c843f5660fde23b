/*
 * JUnit test that sends a TestObject with a fixed id and name to the remote method TestMethod
 * through WSClientAdapter. It prints the raw JSON result, then reads the result again, converted
 * through a Formatter into a list of maps. Nothing is asserted, so the test fails only if a call
 * throws.
 */
package com.alroRex.test.client;

import com.alroRex.api.client.WSClientAdapter;
import com.alroRex.api.utils.json.Formatter;
import com.alroRex.test.server.TestObject;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class WSTest {
	@BeforeClass
	public static void setUPBefore(){
	}

	@Test
	public void sendRequest() throws UnsupportedEncodingException {
		WSClientAdapter clientAdapter = new WSClientAdapter();
		TestObject object = new TestObject();
		object.setId(25000001);
		object.setName("demo-test");

		//添加方法名
		clientAdapter.setMethodName("TestMethod");
		//添加参数
		clientAdapter.addParameter("object",object);
		//直接获取结果
		String resultJson = clientAdapter.getResult();
		System.out.println(resultJson);
		/**申明一个泛型变量，提供给json接口，将json转化为对应的对象，
		 * 因为结果json是列表，泛型变量是一个Map的列表
		 */
		Formatter formatter = new Formatter<List<Map<String, Object>>>() {};

		//从json接口获取申明一个对象
		List<Map<String, Object>> resultList = (List<Map<String, Object>>) clientAdapter.getResult(formatter);
	}

}
