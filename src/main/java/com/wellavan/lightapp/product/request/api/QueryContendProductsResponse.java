/*
 * Parses a paged product-query reply into paging counts, a category tree under an "all" root, a
 * brand list headed by an "all" entry, and a product list. With code "1", each part is filled only
 * when its key is present and not null; otherwise only message is read. A missing code rejects the
 * reply. accepts never touches loaded, which callers read and set through its accessors.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.TreeNode;
import com.wellavan.lightapp.product.request.ProductResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryContendProductsResponse extends ProductResponse {

	public String code;
	public String message;
	/**
	 * Paging counts whose keys are null or missing keep their previous values.
	 */
	public int total;
	public int totalPage;
	public int curPage;
	public int recPerPage;
	/**
	 * Root of the category tree, built anew on each code-"1" parse that has types.
	 */
	public TreeNode types;
	public List<SelectableItem> brands = new ArrayList<SelectableItem>();
	public List<Product> products = new ArrayList<Product>();
	private boolean loaded;

	public QueryContendProductsResponse() {
		super(112);
	}

	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.has("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (!json.isNull("total"))
						this.total = StringUtils.parseInt(json.getString("total"), 0);
					if (!json.isNull("totalPage"))
						this.totalPage = StringUtils.parseInt(json.getString("totalPage"), 0);
					if (!json.isNull("curPage"))
						this.curPage = StringUtils.parseInt(json.getString("curPage"), 0);
					if (!json.isNull("recPerPage"))
						this.recPerPage = StringUtils.parseInt(json.getString("recPerPage"), 0);
					if (!json.isNull("types")) {
						// Synthetic root: id "-1" and the localized "all" text stored in code.
						this.types = new TreeNode();
						types.level = 1;
						types.id = "-1";
						types.code = ExmobiApp.getInstance().getString(R.string.home_all);
						// Maps ids to nodes so each type can find its parent; a type joins the
						// tree only if its parent came earlier in the array or is the root.
						Map<String, TreeNode> nodes = new HashMap<String, TreeNode>();
						nodes.put(types.id, types);
						JSONArray co = json.getJSONArray("types");
						if (co != null && co.length() > 0) {
							for (int i = 0; i < co.length(); i++) {
								JSONObject item = co.getJSONObject(i);

								TreeNode dto = new TreeNode();
								dto.id = (item.isNull("id") ? "" : item.getString("id"));
								dto.code = (item.isNull("name") ? "" : item.getString("name"));
								// The parent id is kept in the node's name field and used as the
								// lookup key below.
								dto.name = (item.isNull("parent_id") ? "" : item.getString("parent_id"));
								dto.expanded = true;

								// For example, parent_id "-1" puts the node under the root, while
								// an unknown parent leaves the node unlinked.
								if (nodes.containsKey(dto.name)) {
									TreeNode tmp = nodes.get(dto.name);
									tmp.getChildren().add(dto);
									tmp.expanded = tmp.children.size() == 0;
								}
								// If a later type repeats an id, it replaces the earlier node in
								// the map, so later children attach to the newer node.
								nodes.put(dto.id, dto);
							}
						}
						// The map is needed only while building; afterwards the tree is reached
						// through types.
						nodes.clear();
					}
					if (!json.isNull("brands")) {
						JSONArray array = json.getJSONArray("brands");
						// Replaces any brands from an earlier parse instead of appending.
						this.brands.clear();
						this.brands.add(new SelectableItem("", ExmobiApp.getInstance().getString(R.string.home_all)));
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								// Brand id and name are read with no null checks, so a brand
								// missing either key throws and accepts returns false.
								SelectableItem dto = new SelectableItem(item.getString("id"),item.getString("name"));
								this.brands.add(dto);
							}

						}

					}
					if (!json.isNull("datas")) {
						JSONArray array = null;
						Product dto = null;
						// Products from an earlier parse are replaced, not appended to.
						products.clear();
						array = json.getJSONArray("datas");
						for (int i = 0; i < array.length(); i++) {
							// json now points at each product row, not at the top-level reply.
							json = array.getJSONObject(i);
							dto = new Product();

							// Rows without an id are skipped; the other fields default to "" when
							// null.
							if (!json.isNull("id")) {
								dto.setId(json.getString("id"));
								dto.specText = json.isNull("spec") ? "" : json.getString("spec");
								dto.setUnit(json.isNull("unit") ? "" : json.getString("unit"));
								dto.setPrice(StringUtils.parseNumber(json.isNull("price") ? "" : json.getString("price")));
								dto.setName(json.isNull("name") ? "" : json.getString("name"));
								dto.setBarcode(json.isNull("barcode") ? "" : json.getString("barcode"));

								products.add(dto);
							}

						}

					}

				} else if (json.has("message"))
					message = json.getString("message");
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

}
