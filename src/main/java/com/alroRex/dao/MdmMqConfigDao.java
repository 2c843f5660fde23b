package com.alroRex.dao;

import com.alroRex.GenericDao;
import com.alroRex.pojos.MdmMqConfig;

/**
 * 
 * Description: dao interface
 */
public interface MdmMqConfigDao extends GenericDao<MdmMqConfig>{

}
