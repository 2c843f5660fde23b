package com.alroRex.dao;

import com.alroRex.GenericDao;
import com.alroRex.pojos.DbConnection;

/**
 * 
 * Description: dao interface
 */
public interface DbConnectionDao extends GenericDao<DbConnection>{

}
