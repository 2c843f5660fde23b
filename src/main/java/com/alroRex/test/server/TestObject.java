/*
 * Plain serializable bean with four properties; the ints read 0 and the Strings read null until
 * set.
 */
package com.alroRex.test.server;

import java.io.Serializable;

/**
 * 示例业务方法的参数与返回对象
 */
public class TestObject implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int age;
	private String education;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}
}
