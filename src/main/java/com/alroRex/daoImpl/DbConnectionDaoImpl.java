package com.alroRex.daoImpl;

import com.alroRex.GenericHibernateDaoImpl;
import com.alroRex.dao.DbConnectionDao;
import com.alroRex.pojos.DbConnection;

/**
 * 
 * Description: dao implements class
 */
public class DbConnectionDaoImpl extends GenericHibernateDaoImpl<DbConnection> implements DbConnectionDao{

}
