package com.alroRex.dao;

import com.alroRex.GenericDao;
import com.alroRex.pojos.WsSystem;

/**
 * 
 * Description: dao interface
 */
public interface WsSystemDao extends GenericDao<WsSystem>{

}
