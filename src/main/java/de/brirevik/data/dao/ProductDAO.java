package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.Product;
import de.brirevik.data.util.Logs;

import java.util.List;

/**
 * Products of the exhibitors.
 */
public class ProductDAO extends AbstractDAO {

	public static final String TAG = "ProductDAO";

	private static ProductDAO instance;

	private ProductDAO(Context context) {
		super(context);
	}

	public static final ProductDAO instance(Context context) {
		if (instance == null) {
			instance = new ProductDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The product, null if unknown or on error.
	 */
	public Product getProduct(Long productId) {
		Product product = null;
		try {
			RuntimeExceptionDao<Product, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(Product.class);
			QueryBuilder<Product, Long> qb = dao.queryBuilder();
			qb.where().eq("_id", new SelectArg(SqlType.LONG, productId));
			product = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return product;
	}

	/**
	 * The products of the exhibitor, by name; empty if it has none, null on error.
	 */
	public List<Product> getProductsByExhibitor(Long exhibitorId) {
		List<Product> products = null;
		try {
			RuntimeExceptionDao<Product, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(Product.class);
			QueryBuilder<Product, Long> qb = dao.queryBuilder();
			qb.where().eq("exhibitor_id", new SelectArg(SqlType.LONG, exhibitorId));
			qb.orderBy("name", true);
			products = qb.query();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return products;
	}

	/**
	 * The legacy id of the product with the given id (decimal text), null if unknown or on error.
	 */
	public String getProductLegacyID(String productId) {
		String legacyId = null;
		try {
			Product product = getProduct(Long.valueOf(productId));
			if (product != null) {
				legacyId = product.legacyid;
			}
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return legacyId;
	}
}
