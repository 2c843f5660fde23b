package com.alroRex.daoImpl;

import com.alroRex.GenericHibernateDaoImpl;
import com.alroRex.dao.WsModuleDao;
import com.alroRex.pojos.WsModule;

/**
 * 
 * Description: dao implements class
 */
public class WsModuleDaoImpl extends GenericHibernateDaoImpl<WsModule> implements WsModuleDao{

}
