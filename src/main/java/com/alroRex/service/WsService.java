/*
 * Declares the management operations for stored webservice definitions. It covers create, read,
 * update and delete on GeneralWebserviceConfig, lookups of fields and dispatch by method name, a
 * module tree, lists of systems, modules and database connections, and a free HQL query taking
 * positional parameters.
 */
package com.alroRex.service;

import com.alroRex.easyui.Tree;
import com.alroRex.pojos.DbConnection;
import com.alroRex.pojos.GeneralWebserviceConfig;
import com.alroRex.pojos.GeneralWsDispatch;
import com.alroRex.pojos.GeneralWsFields;
import com.alroRex.pojos.WsModule;
import com.alroRex.pojos.WsSystem;

import java.io.Serializable;
import java.util.List;

public interface WsService {
	public List <GeneralWebserviceConfig> getWebserviceList ();
	public GeneralWebserviceConfig findById(Serializable id);
	public void update(GeneralWebserviceConfig object);
	public void  insert(GeneralWebserviceConfig object);
	void delete(GeneralWebserviceConfig object);
	int getMaxNo();
	List<GeneralWsFields> getFieldsByMethod(String methodName);
	GeneralWsDispatch findByname(String methodName);
	List<Tree> getModuleTree();
	List<WsSystem> getAllWsSystem();
	List<DbConnection> getAllDbConnection();
	List<WsModule> getAllWsModule();
	List<GeneralWebserviceConfig> query(String hql, Object... params);
	DbConnection getDbConnectionById(String dbConnection);
	
}
