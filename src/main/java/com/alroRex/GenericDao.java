/*
 * Declares the persistence contract for one entity type T: create, delete, update and id lookup,
 * full and paged listing with counts, HQL queries with positional parameters, and two lookups
 * keyed by a web-service method name.
 */
package com.alroRex;

import com.alroRex.pojos.GeneralWsDispatch;
import com.alroRex.pojos.GeneralWsFields;
import com.alroRex.pojos.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 基础DAO接口，实现对象的基础的数据访问.
 * <p>
 * 包含增、删、改、查等基础的数据访问接口.
 * 
 * 
 * @param <T>
 */
public interface GenericDao<T> {

	void create(T entity); // 保存

	void delete(T entity); // 删除

	void update(T entity); // 更新

	void saveOrUpdate(T entity); // 保存或更新

	T findById(Serializable id); // 通过ID获得实体对象

	List<T> findAll(); // 获得所有的实体对象

	List<T> query(String hql, Object... params); // HQL查询

	/**
	 * Page numbers here start at 1, unlike queryByHQL, whose page index starts at 0.
	 */
	List<T> findList(int page, int pagesize); // 分页查询

	int getCountOfAll(); // 获得总记录数

	List<T> findByProperty(String propertyName, Object value);//根据指定属性名查询对象集合
	
	void updateByProperty(String propertyName, Object value, String idName, Object id); //根据指定属性名更改对象

	//分页查询方法
	public List<T> queryByHQL(String hql,PageInfo pageInfo,Object... params);

	//查询HQL语句的总行数
	public Long queryCountByHQL(String hql,Object... params);
	
	/**
	 * Returns the highest existing sequence number, or 0 when none exists.
	 */
	public int getMaxNo();
	
	//根据方法名查询字段表以及字段数据类型；
	public List<GeneralWsFields> getFieldsByMethod(String method);
	//根据方法名查找转发表的地址
	public GeneralWsDispatch findByname(String name);	
}
