package com.alroRex.daoImpl;

import com.alroRex.GenericHibernateDaoImpl;
import com.alroRex.dao.GeneralWebserviceConfigDao;
import com.alroRex.pojos.GeneralWebserviceConfig;

/**
 * 
 * Description: dao implements class
 */
public class GeneralWebserviceConfigDaoImpl extends GenericHibernateDaoImpl<GeneralWebserviceConfig> implements GeneralWebserviceConfigDao{

}
