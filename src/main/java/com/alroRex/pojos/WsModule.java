/*
 * Holds one module of a WsSystem: its id, display order and name. It also keeps a reference back
 * to the owning system, so serializing a module serializes that system too. The system's module
 * list is transient, which keeps that list out of the serialized output.
 */
package com.alroRex.pojos;

import java.io.Serializable;
import java.math.BigDecimal;

public class WsModule implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mdmId;//模块ID
	private WsSystem wsSystem;
	private BigDecimal seqOrder;//模块顺序
	private String moduleName;//模块名称
	
	
	public String getMdmId() {
		return mdmId;
	}


	public void setMdmId(String mdmId) {
		this.mdmId = mdmId;
	}

	public WsSystem getWsSystem() {
		return wsSystem;
	}


	public void setWsSystem(WsSystem wsSystem) {
		this.wsSystem = wsSystem;
	}


	public BigDecimal getSeqOrder() {
		return seqOrder;
	}


	public void setSeqOrder(BigDecimal seqOrder) {
		this.seqOrder = seqOrder;
	}


	public String getModuleName() {
		return moduleName;
	}


	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	

}
