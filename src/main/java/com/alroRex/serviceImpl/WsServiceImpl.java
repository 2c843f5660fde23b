/*
 * Service layer for web-service configurations. It passes most calls through to four injected
 * DAOs, which must be set through their setters before use. update copies database connection
 * details into the dispatch before saving. getModuleTree builds a two-level system/module tree for
 * the UI from WsSystem records and the modules they hold.
 */
package com.alroRex.serviceImpl;

import com.alroRex.dao.DbConnectionDao;
import com.alroRex.dao.GeneralWebserviceConfigDao;
import com.alroRex.dao.WsModuleDao;
import com.alroRex.dao.WsSystemDao;
import com.alroRex.easyui.Tree;
import com.alroRex.pojos.DbConnection;
import com.alroRex.pojos.GeneralWebserviceConfig;
import com.alroRex.pojos.GeneralWsDispatch;
import com.alroRex.pojos.GeneralWsFields;
import com.alroRex.pojos.WsModule;
import com.alroRex.pojos.WsSystem;
import com.alroRex.service.WsService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsServiceImpl implements WsService {
	private GeneralWebserviceConfigDao wsConfigDao;
	private WsSystemDao wsSystemDao;
	private WsModuleDao wsModuleDao;
	private DbConnectionDao dbConnectionDao;

	@Override
	public List<GeneralWebserviceConfig> getWebserviceList() {
		return this.wsConfigDao.findAll();
	}

	@Override
	public List<GeneralWebserviceConfig> query(String hql,Object... parameters) {
		return this.wsConfigDao.query(hql, parameters);
	}

	@Override
	public GeneralWebserviceConfig findById(Serializable id) {
		return this.wsConfigDao.findById(id);
	}

	/**
	 * Saves the configuration, first filling in its dispatch's connect string, user name and
	 * password from the referenced DbConnection.
	 */
	@Override
	public void update(GeneralWebserviceConfig wsConfig) {
		// Runs only when the dispatch names a non-null, non-empty connection id; otherwise the
		// stored connection fields are saved as given.
		if(wsConfig.getDispatch().getDbConnection()!=null&&!"".equals(wsConfig.getDispatch().getDbConnection())){
	   	    // The id is looked up in dbConnectionDao, not wsConfigDao, so the credentials come
	   	    // from the shared connection record.
	   	    DbConnection dbConnection = dbConnectionDao.findById(wsConfig.getDispatch().getDbConnection());
	   	    wsConfig.getDispatch().setConnectStr(dbConnection.getUrl());
	   	    wsConfig.getDispatch().setDatabaseUserName(dbConnection.getUsername());
	   	    wsConfig.getDispatch().setDatabasePassword(dbConnection.getPassword());
		}
		this.wsConfigDao.update(wsConfig);
	}

	@Override
	public void insert(GeneralWebserviceConfig wsConfig) {
		this.wsConfigDao.create(wsConfig);
	}

	/**
	 * Only getNo is read from the argument; the record actually deleted is the one reloaded by
	 * that id.
	 */
	@Override
	public void delete(GeneralWebserviceConfig wsConfig) {
		// the stored configuration, so that its dispatch and fields go with it
		this.wsConfigDao.delete(this.wsConfigDao.findById(wsConfig.getNo()));
	}

	@Override
	public int getMaxNo() {
		return this.wsConfigDao.getMaxNo();
	}

	@Override
	public List<GeneralWsFields> getFieldsByMethod(String method) {
		return wsConfigDao.getFieldsByMethod(method);
	}

	@Override
	public GeneralWsDispatch findByname(String name) {
		return this.wsConfigDao.findByname(name);
	}

	/**
	 * Each system becomes a top-level open node keyed by its MdmId and labelled with its SysName.
	 * Its modules become open child nodes keyed and labelled the same way.
	 */
	@Override
	public List<Tree> getModuleTree() {
		List<Tree> treeList = new ArrayList<>();
		List<WsSystem> wsSystemList = wsSystemDao.findAll();
		for (WsSystem wsSystem : wsSystemList) {
			Tree tree = new Tree(wsSystem.getMdmId(), wsSystem.getSysName());
			tree.setState(Tree.TreeState.OPEN);
			// Systems with a null or empty module collection get no children set at all, not an
			// empty list.
			if(wsSystem.getWsModules()!=null&&wsSystem.getWsModules().size()>0){
				List<Tree> children = new ArrayList<>();
				for(WsModule wsModule : wsSystem.getWsModules()){
					// Null module entries are skipped, so a system whose modules are all null ends
					// up with an empty children list.
					if(wsModule!=null){
						Tree moduleTree = new Tree(wsModule.getMdmId(), wsModule.getModuleName());
						moduleTree.setState(Tree.TreeState.OPEN);
						children.add(moduleTree);
					}
				}
				tree.setChildren(children);
			}
			treeList.add(tree);
		}
		return treeList;
	}

	@Override
	public List<WsSystem> getAllWsSystem() {
		return wsSystemDao.findAll();
	}

	@Override
	public List<DbConnection> getAllDbConnection() {
		return dbConnectionDao.findAll();
	}

	@Override
	public List<WsModule> getAllWsModule() {
		return wsModuleDao.findAll();
	}

	@Override
	public DbConnection getDbConnectionById(String dbId) {
		return dbConnectionDao.findById(dbId);
	}

	public GeneralWebserviceConfigDao getWsConfigDao() {
		return wsConfigDao;
	}

	public void setWsConfigDao(GeneralWebserviceConfigDao wsConfigDao) {
		this.wsConfigDao = wsConfigDao;
	}

	public WsSystemDao getWsSystemDao() {
		return wsSystemDao;
	}

	public void setWsSystemDao(WsSystemDao wsSystemDao) {
		this.wsSystemDao = wsSystemDao;
	}

	public WsModuleDao getWsModuleDao() {
		return wsModuleDao;
	}

	public void setWsModuleDao(WsModuleDao wsModuleDao) {
		this.wsModuleDao = wsModuleDao;
	}

	public DbConnectionDao getDbConnectionDao() {
		return dbConnectionDao;
	}

	public void setDbConnectionDao(DbConnectionDao dbConnectionDao) {
		this.dbConnectionDao = dbConnectionDao;
	}

}
