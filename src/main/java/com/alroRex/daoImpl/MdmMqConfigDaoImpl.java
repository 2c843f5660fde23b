package com.alroRex.daoImpl;

import com.alroRex.GenericHibernateDaoImpl;
import com.alroRex.dao.MdmMqConfigDao;
import com.alroRex.pojos.MdmMqConfig;

/**
 * 
 * Description: dao implements class
 */
public class MdmMqConfigDaoImpl extends GenericHibernateDaoImpl<MdmMqConfig> implements MdmMqConfigDao{

}
