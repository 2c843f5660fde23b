package com.alroRex.daoImpl;

import com.alroRex.GenericHibernateDaoImpl;
import com.alroRex.dao.WsSystemDao;
import com.alroRex.pojos.WsSystem;

/**
 * 
 * Description: dao implements class
 */
public class WsSystemDaoImpl extends GenericHibernateDaoImpl<WsSystem> implements WsSystemDao{

}
