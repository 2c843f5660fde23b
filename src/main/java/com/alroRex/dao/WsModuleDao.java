package com.alroRex.dao;

import com.alroRex.GenericDao;
import com.alroRex.pojos.WsModule;

/**
 * 
 * Description: dao interface
 */
public interface WsModuleDao extends GenericDao<WsModule>{

}
