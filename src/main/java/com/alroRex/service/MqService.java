/*
 * Declares create, read, update and delete operations over MdmMqConfig records, plus listing all
 * of them.
 */
package com.alroRex.service;

import com.alroRex.pojos.MdmMqConfig;

import java.io.Serializable;
import java.util.List;

public interface MqService {
	public List <MdmMqConfig> getMqConfigList ();
	public MdmMqConfig findById(Serializable id);
	public void update(MdmMqConfig object);
	public void  insert(MdmMqConfig object);
	void delete(MdmMqConfig object);
}
