/*
 * Service layer for message-queue configurations that hands every call to an injected
 * MdmMqConfigDao. The DAO field starts null, so setConfigDao must run before any other method is
 * used.
 */
package com.alroRex.serviceImpl;

import com.alroRex.dao.MdmMqConfigDao;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.service.MqService;

import java.io.Serializable;
import java.util.List;

public class MqServiceImpl implements MqService {
	private MdmMqConfigDao configDao;

	@Override
	public List<MdmMqConfig> getMqConfigList() {
		return this.configDao.findAll();
	}

	public void setConfigDao(MdmMqConfigDao configDao) {
		this.configDao = configDao;
	}

	public MdmMqConfigDao getConfigDao() {
		return configDao;
	}

	@Override
	public MdmMqConfig findById(Serializable id) {
		return this.configDao.findById(id);
	}

	@Override
	public void update(MdmMqConfig mqConfig) {
		this.configDao.update(mqConfig);
	}

	@Override
	public void insert(MdmMqConfig mqConfig) {
		this.configDao.create(mqConfig);
	}

	/**
	 * Only getServiceNo is read from the argument; the record actually deleted is the one reloaded
	 * by that id.
	 */
	@Override
	public void delete(MdmMqConfig mqConfig) {
		// the stored configuration, so that its dispatch goes with it
		this.configDao.delete(this.configDao.findById(mqConfig.getServiceNo()));
	}
}
