package com.alroRex.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * A system and its modules.
 */
public class WsSystem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mdmId;
	private String sysName;
	/**
	 * Stored and returned by reference. Changes to this list are shared with whoever set it.
	 * Transient keeps it out of the JSON: each module already links back to its system.
	 */
	private transient List<WsModule> wsModules;
	
	public String getMdmId() {
		return mdmId;
	}

	public void setMdmId(String mdmId) {
		this.mdmId = mdmId;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public List<WsModule> getWsModules() {
		return wsModules;
	}

	/**
	 * Does not set each module's wsSystem back-reference.
	 */
	public void setWsModules(List<WsModule> wsModules) {
		this.wsModules = wsModules;
	}


}
