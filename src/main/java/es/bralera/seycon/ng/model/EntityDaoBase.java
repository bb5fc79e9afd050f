/*
 * Generic JDBC access for one table per entity bean, built on Spring's JdbcTemplate. Queries go
 * through find, which appends the caller's WHERE text and orders by ID, and each row is mapped
 * back to the bean by property name. Writes use the bean's properties as columns: create inserts
 * and copies the generated ID back into the bean, update rewrites every other property, and remove
 * deletes by ID. A data source must be set on the DAO before any call, as JdbcDaoSupport needs one
 * to give a JdbcTemplate.
 */
package es.bralera.seycon.ng.model;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Common base of the DAOs: one table, one entity class. Columns are the entity's properties in
 * upper snake case; ID is an identity column.
 */
public abstract class EntityDaoBase<E> extends JdbcDaoSupport {

	/**
	 * Table name that every statement here is built on.
	 */
	private final String taula;

	private final Class<E> entityClass;

	protected EntityDaoBase(String taula, Class<E> entityClass) {
		this.taula = taula;
		this.entityClass = entityClass;
	}

	/**
	 * Null when no row has that id.
	 */
	public E load(Long id) {
		return findFirst("ID = ?", id);
	}

	/**
	 * The always-true condition lets the all-rows query reuse find; rows come back by ascending
	 * ID.
	 */
	public List<E> loadAll() {
		return find("1 = 1");
	}

	public E create(E entity) {
		// Inserts each bean property that matches a column and lets the database assign ID, then
		// writes that key back so the same object can later be updated or removed.
		Number id = new SimpleJdbcInsert(getJdbcTemplate()).withTableName(taula)
				.usingGeneratedKeyColumns("ID")
				.executeAndReturnKey(new BeanPropertySqlParameterSource(entity));
		// The key comes back as a Number; longValue gives the long that the bean's id property
		// takes.
		PropertyAccessorFactory.forBeanPropertyAccess(entity).setPropertyValue("id", id.longValue());
		return entity;
	}

	public void update(E entity) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(entity);
		// One SET item per property; e.g. for a DominiContrasenyaEntity with id 7 the text is
		// UPDATE DOMINI_CONTRASENYA SET CODI = ? WHERE ID = ? and the arguments are its codi, then
		// 7.
		StringBuilder sql = new StringBuilder("UPDATE ").append(taula).append(" SET ");
		List<Object> args = new ArrayList<Object>();
		for (PropertyDescriptor property : bean.getPropertyDescriptors()) {
			String nom = property.getName();
			// class comes from getClass and id is the key, so neither is written as a column.
			if (nom.equals("class") || nom.equals("id"))
				continue;
			// A comma goes before every item but the first, which args tells apart because it
			// grows in step; the regex turns primerLlinatge into PRIMER_LLINATGE.
			sql.append(args.isEmpty() ? "" : ", ")
					.append(nom.replaceAll("([A-Z])", "_$1").toUpperCase()).append(" = ?");
			// Null values are bound too, so every column takes the bean's current value.
			args.add(bean.getPropertyValue(nom));
		}
		// The id goes last to match the WHERE placeholder.
		args.add(bean.getPropertyValue("id"));
		getJdbcTemplate().update(sql.append(" WHERE ID = ?").toString(), args.toArray());
	}

	public void remove(E entity) {
		getJdbcTemplate().update("DELETE FROM " + taula + " WHERE ID = ?",
				PropertyAccessorFactory.forBeanPropertyAccess(entity).getPropertyValue("id"));
	}

	/**
	 * where is SQL text joined into the statement, and only args are bound as parameters.
	 */
	protected List<E> find(String where, Object... args) {
		return getJdbcTemplate().query("SELECT * FROM " + taula + " WHERE " + where + " ORDER BY ID",
				BeanPropertyRowMapper.newInstance(entityClass), args);
	}

	/**
	 * Reads all matching rows and keeps the one with the lowest ID, or null when none match.
	 */
	protected E findFirst(String where, Object... args) {
		List<E> result = find(where, args);
		return result.isEmpty() ? null : result.get(0);
	}
}
