package com.alroRex.dao;

import com.alroRex.GenericDao;
import com.alroRex.pojos.GeneralWebserviceConfig;

/**
 * 
 * Description: dao interface
 */
public interface GeneralWebserviceConfigDao extends GenericDao<GeneralWebserviceConfig>{

}
