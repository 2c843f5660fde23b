/*
 * Node of an EasyUI tree with a fixed id and text; state and children stay null until set, and
 * children nest further nodes.
 */
package com.alroRex.easyui;

import java.util.List;

/**
 * EasyUI 树节点
 */
public class Tree {

	public enum TreeState {
		OPEN, CLOSED
	}

	private String id;
	private String text;
	/** EasyUI 的写法：open 或 closed */
	private String state;
	private List<Tree> children;

	public Tree(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getState() {
		return state;
	}

	public void setState(TreeState state) {
		// Stores the enum name in lower case, so OPEN is kept as "open"; the argument must not be
		// null.
		this.state = state.name().toLowerCase();
	}

	public List<Tree> getChildren() {
		return children;
	}

	public void setChildren(List<Tree> children) {
		this.children = children;
	}
}
