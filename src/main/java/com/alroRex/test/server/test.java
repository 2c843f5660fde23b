/*
 * Sample methods that return fixed test data: a list of identical maps, one map, an echoed string,
 * and the caller's TestObject with two fields filled in.
 */
package com.alroRex.test.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class test {

	/**
	 * Returns num maps whose Sequence runs from 0 to num-1. For example, num 2 gives Sequence 0
	 * and 1, and num of zero or less gives an empty list.
	 */
	public List<Map<Object, Object>> getTestList(int num) {
		List<Map<Object, Object>> returnList = new ArrayList<>();
		for (int i = 0; i < num; i++) {
			Map<Object, Object> map = new HashMap<>();
			map.put("Sequence", i);
			map.put("Name", "Test Name");
			map.put("Age", 22);
			map.put("Address", "SH.China");
			returnList.add(map);
		}
		return returnList;
	}

	public Map getTestObject(String name, String password) {
		Map returnMap = new HashMap<>();
		returnMap.put("Name", name);
		returnMap.put("Age", 22);
		returnMap.put("Address", "SH.China");
		returnMap.put("Email", "example@email.com");
		return returnMap;
	}

	public String testString(String msg) {
		System.out.println(msg);
		return msg;
	}
	/**
	 * Mutates and returns the same object that was passed in, setting its education and an age of
	 * 21.
	 */
	public TestObject getTestObjectByObjectParameter(TestObject object){
		object.setEducation("Tsinghua University");
		object.setAge(21);
		return object;
	}
}
