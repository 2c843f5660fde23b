/*
 * Implements the generic DAO on Spring's HibernateDaoSupport, resolving the entity class once at
 * construction and using it to build Criteria and HQL. Simple writes go through the
 * HibernateTemplate, while paged queries, counts and bulk updates use the current Session
 * directly. Some methods run fixed queries on web-service configuration tables instead of T.
 */
package com.alroRex;

import com.alroRex.pojos.GeneralWsDispatch;
import com.alroRex.pojos.GeneralWsFields;
import com.alroRex.pojos.PageInfo;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 对DAO接口的实现类.
 * 
 * 
 * @param <T>
 */
@SuppressWarnings("unchecked")
public class GenericHibernateDaoImpl<T> extends HibernateDaoSupport implements
		GenericDao<T> {

	private Class<T> clazz;

	public GenericHibernateDaoImpl() {
		// Works only when a subclass fixes T, as in class XDao extends GenericHibernateDaoImpl<X>;
		// if instantiated directly, the generic superclass is HibernateDaoSupport, not a
		// ParameterizedType, and the cast throws.
		ParameterizedType type = (ParameterizedType) this.getClass()
				.getGenericSuperclass();
		clazz = (Class<T>) type.getActualTypeArguments()[0];
	}

	public void create(T entity) {
		super.getHibernateTemplate().save(entity);
	}

	public void delete(T entity) {
		super.getHibernateTemplate().delete(entity);
	}

	public void update(T entity) {
		// merge copies the state onto a persistent instance; the passed object itself stays
		// detached.
		super.getHibernateTemplate().merge(entity);
	}

	public void saveOrUpdate(T entity) {
		super.getHibernateTemplate().saveOrUpdate(entity);
	}

	public List<T> findAll() {
		return (List<T>) super.getHibernateTemplate().find(
				"from " + clazz.getName());
	}

	public List<T> query(String hql, Object... params) {
		return (List<T>) super.getHibernateTemplate().find(hql, params);
	}

	public List<T> findList(int start, int pagesize) {
		// start is a 1-based page: page 3 with pagesize 10 skips 20 rows and returns rows 21 to
		// 30.
		return super.getSession().createCriteria(clazz).setFirstResult(
				(start - 1) * pagesize).setMaxResults(pagesize).list();
	}

	public int getCountOfAll() {
		Integer size = (Integer) super.getSession().createCriteria(clazz)
				.setProjection(Projections.rowCount()).uniqueResult();
		return size == null ? 0 : size;
	}

	public T findById(Serializable id) {
		return (T) super.getHibernateTemplate().get(clazz, id);
	}

	public List findByProperty(String propertyName, Object value) {
		try {
			// propertyName is spliced into the query text and must name a mapped property of T;
			// only value is bound, as the single positional parameter.
			String queryString = "from " + clazz.getName()
					+ " as model where model." + propertyName + "= ?";

			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	public void updateByProperty(String propertyName, Object value, String idName, Object id) {
		try {
			String queryString = "update " + clazz.getName() + " as model set model."+propertyName+"= ? where model."+idName+"= ?";
	        // Bulk HQL update run directly in the database, bypassing entities already loaded in
	        // the session; value binds to index 0 and id to index 1.
	        this.getSession().createQuery(queryString).setParameter(0, value).setParameter(1, id).executeUpdate();			
		} catch (RuntimeException re) {
			throw re;
		}
	}

	//根据HQL语句进行分页查询并返回所需的集合；
	public List<T> queryByHQL(String hql, PageInfo pageInfo , Object... params) {
	    Query query = this.getSession().createQuery(hql); 
        //pageNo从0开始。
        int startIndex = (pageInfo.getPageNo()) * pageInfo.getPageSize();    
        query.setFirstResult(startIndex);//从第几条开始取值。
        query.setMaxResults(pageInfo.getPageSize()); //取多少条结果。
        //params是用问号隔开的多个参数，实际是一个数组。       
        if(null != params){    
            for(int i=0; i<params.length; i++){    
                //对带?的参数进行赋值。    
                query.setParameter(i, params[i]);    
            }    
        }    
        return (List<T>) query.list();  
	}
	
	//查询所有的总行数；
	public Long queryCountByHQL(String hql, Object... params) {
	    Query query = this.getSession().createQuery(hql); 
        //params是用问号隔开的多个参数，实际是一个数组。       
        if(null != params){    
            for(int i=0; i<params.length; i++){    
                //对带?的参数进行赋值。    
                query.setParameter(i, params[i]);    
            }    
        }    
        // Casts the first value of the first row to Long, so hql must be a count query; an empty
        // result makes next() throw.
        return (Long) query.iterate().next();  		
	}
	
	//得到该表中现有的最大序号；
	public int getMaxNo(){
		// to_number makes the maximum numeric, so "10" ranks above "9"; this is native Oracle SQL,
		// not HQL.
		String sql="SELECT max(to_number(NO)) FROM MDM_WEBSERVICE_CONFIG";   //Oracle
		Query query = this.getSession().createSQLQuery(sql);
		List result=query.list();
		// max over no rows yields one null row, which maps to 0.
		return (result.get(0)==null ? 0: ((Number) result.get(0)).intValue());
	}
	//根据方法名查询字段表以及表的数据类型；
	public List<GeneralWsFields> getFieldsByMethod(String method){
		//here i use one table search the other table
		return getSession().createQuery("select new GeneralWsFields(generalWsFields.fieldName,generalWsFields.fieldDataType) from GeneralWsFields generalWsFields,GeneralWebserviceConfig generalWebserviceConfig where generalWsFields.fieldWsNO = generalWebserviceConfig.no and generalWebserviceConfig.methodName = ?").setParameter(0, method).list();
	}
	//根据方法名查找转发表的定义；
	public GeneralWsDispatch findByname(String name){
		String hql = "select generalWsDispatch from GeneralWsDispatch generalWsDispatch, GeneralWebserviceConfig generalWebserviceConfig " +
				"where generalWebserviceConfig.no = generalWsDispatch.funWsNO " +
				"and generalWebserviceConfig.methodName= ?";
		// Returns the first match; with no match, get(0) throws IndexOutOfBoundsException.
		return (GeneralWsDispatch) getSession().createQuery(hql).setParameter(0, name).list().get(0);
	}
	
}
