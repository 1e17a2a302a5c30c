/*
 * Shows a two-pane product picker: a left column of categories built from the shared category list
 * in SyOrderCart, and a right list of products fetched from the server twenty at a time. onCreate
 * reads the ProductDraft extra, then either jumps straight to the search screen, when the draft's
 * unit holds a key, or starts the first refresh. Each server reply reaches SelectHandler, which on
 * the first success builds the adapter and category views, appends the page and advances the page
 * counter kept in param.spec.unit. Choosing a category rebuilds both panes and restarts at page 1.
 * Picked order lines leave through finishWithSelection.
 */
package com.wellavan.lightapp.syorder.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.product.model.TreeNode;
import com.wellavan.lightapp.syorder.SyOrderCart;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.net.OrderRequestTask;
import com.wellavan.lightapp.syorder.net.api.GetProdInfosRequest;
import com.wellavan.lightapp.syorder.net.api.ProdInfosResponse;
import com.wellavan.lightapp.syorder.product.cart.ProductSelectAdapter;
import com.wellavan.lightapp.syorder.product.draft.ProductDraft;
import com.wellavan.lightapp.syorder.product.draft.ProductSpec;
import com.wellavan.lightapp.view.NoNetView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 商品类别界面
 * 
 */
public class SyProductSelectActivity extends WqBaseActivity implements
		View.OnClickListener {
	/**
	 * 搜索按钮
	 */
	private View searchBar;

	/**
	 * step1:请求商品列表，step2：生成左侧类别列表和商品列表头部视图
	 */
	private SelectHandler handler;

	/**
	 * 请求参数
	 */
	ProductDraft param;

	/**
	 * 右侧商品列表的头部内容，即当前类别下的子类别
	 */
	private List<View> headerViews = new ArrayList<View>();

	/**
	 * 左侧类别列表中当前显示的类别文本框
	 */
	private List<TextView> typeViews = new ArrayList<TextView>();

	/**
	 * 回收的类别文本框，供重复利用
	 */
	private List<TextView> recycledTypeViews = new ArrayList<TextView>();

	/**
	 * 右侧商品列表
	 */
	private CustomListview productList;

	/**
	 * Left-column container; showTypes clears it and refills it with the all/back entry, one row
	 * per child category and a divider after each.
	 */
	private LinearLayout typeContainer;

	/**
	 * Scroll wrapper of the left column; hidden when the root category has no children.
	 */
	private FloatScrollView typeScrollView;

	/**
	 * Bottom bar holding the confirm button; initViews hides it unless param.selected and
	 * param.enabled are both true.
	 */
	private View bottomBar;

	/**
	 * Product rows shown by the adapter, which receives this list in its constructor, despite the
	 * name: each loaded page is appended here and it is cleared when the category changes.
	 */
	private List<OrderLine> selectedList = new ArrayList<OrderLine>();

	/**
	 * 确定按钮
	 */
	private Button addButton;

	/**
	 * Created once, on the first successful product reply; it stays null until then, which is why
	 * several paths check it before use.
	 */
	private ProductSelectAdapter adapter;

	/**
	 * 类别视图的参数
	 */
	private LinearLayout.LayoutParams typeLayoutParams;
	
	/**
	 * Both divider heights are 0.5dp converted to pixels; dividerLayoutParams is for the left
	 * column, headerLayoutParams for divider rows added as list headers, which take AbsListView
	 * params.
	 */
	private LinearLayout.LayoutParams dividerLayoutParams;
	private AbsListView.LayoutParams headerLayoutParams;

	private TitleBar titleBar;

	private NoNetView noDataView;

	/**
	 * Text size and paddings are read from dimension resources in onCreate and reused for the all
	 * entry, every category row and every header label.
	 */
	float textSize;
	int paddingTop;
	int paddingBottom;
	int paddingLeft;
	int paddingRight;

	/**
	 * Colours for the highlighted and ordinary category rows, applied by highlightType;
	 * allTypeView is always given selectedColor.
	 */
	int selectedColor = Color.parseColor("#ff9008");
	int normalColor = Color.parseColor("#000000");
	TextView allTypeView;

	/**
	 * True when the screen was opened with a search key, so it only fronts the search screen and
	 * closes once that screen returns.
	 */
	private boolean fromSearch=false;
	
	/**
	 * 正在加载第一页，标记用于防止重复调用
	 */
	private boolean loadingFirstPage=false;

	/**
	 * Looks a category up by id in the shared flat category list and returns a detached copy, or
	 * null when nothing matches.
	 */
	final TreeNode findTypeById(String typeId) {
		return findNodeById(SyOrderCart.getInstance().productList,
				typeId);
	}
	
	private TreeNode findNodeById(List<TreeNode> list, String typeId) {
		for (int i = 0; i < list.size(); i++) {
			TreeNode node = list.get(i);
			// Prefixing with "" turns a null typeId into the text "null" instead of throwing, so a
			// null id normally finds nothing.
			if (("" + typeId).equals(node.id)) {
				// The copy carries only id, name and code, not the shared node's level, children
				// or expanded flag.
				TreeNode nodeNew = new TreeNode();
				nodeNew.id = node.id;
				nodeNew.name = node.name;
				nodeNew.code = node.code;
				return nodeNew;
			}
		}
		return null;
	}


	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		typeScrollView = (FloatScrollView) findViewById(R.id.slvType);
		typeContainer = (LinearLayout) findViewById(R.id.llType);
		productList = (CustomListview) findViewById(R.id.clv);
		bottomBar = findViewById(R.id.llBottom);
		addButton = (Button) findViewById(R.id.addProduct);
		searchBar = findViewById(R.id.rlSearch);
		scanButton = findViewById(R.id.ibScan);

		allTypeView = new TextView(this.mContext);
		// 没有数据的提示信息
		noDataView = (NoNetView) findViewById(R.id.noData);
		noDataView.setOnClickListener(new SelectConfirmListener(this));
		// The bottom bar stays only when selection is both requested and enabled; otherwise the
		// confirm button cannot be reached.
		if (!param.selected || !param.enabled) {
			// 非选择状态下隐藏底部按钮栏
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新确定按钮的文本，根据选择的商品数量显示不同的文本，起提示作用
	 * 
	 * @param count
	 */
	final void updateConfirmButton(int count) {
		// For example, a count of 3 gives an enabled button reading "确定(3)"; a count of 0 or less
		// disables it and drops the number.
		if (count > 0) {
			addButton.setEnabled(true);
			addButton.setText("确定(" + count + ")");
		} else {
			addButton.setEnabled(false);
			addButton.setText("确定");
		}
	}

	final void showTypeHeaders(TreeNode type) {
		// 移除原有的头部视图
		for (int i = 0; i < headerViews.size(); i++) {
			productList.removeHeaderView(headerViews.get(i));
		}
		// headerViews holds both label rows and divider rows, so every one is removed from the
		// list before the new set is added.
		headerViews.clear();
		// spec.unit is the page counter sent by requestProducts, so a category change restarts
		// paging at page 1.
		param.spec.unit = "1";
		// The root (id "-1") gets no header rows, because its children are already shown in the
		// left column.
		if (!"-1".equals(type.id)) {
			// 遍历类别树，显示子类别
			List<TreeNode> childTypes = getChildTypes(type);
			if (childTypes != null && childTypes.size() > 0) {
				for (int j = 0; j < childTypes.size(); j++) {
					TextView label = new TextView(mContext);
					label.setPadding(StringUtils.dip2px(mContext, paddingLeft),
							StringUtils.dip2px(mContext, paddingTop),
							StringUtils.dip2px(mContext, paddingRight),
							StringUtils.dip2px(mContext, paddingBottom));
					label.setBackgroundColor(Color.WHITE);
					label.setText(childTypes.get(j).code);
					label.setTextSize(textSize);
					label.setTag(childTypes.get(j));
					// 显示下级菜单的图标
					label.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources()
									.getDrawable(R.drawable.arrow_right), null);
					// Each label keeps its child node as its tag for SubCategoryClickListener; two
					// header views, label and divider, are added per child.
					label.setOnClickListener(new SubCategoryClickListener(this));
					headerViews.add(label);
					productList.addHeaderView(label);
					View divider = new View(mContext);
					divider.setBackgroundResource(R.drawable.line);
					divider.setLayoutParams(headerLayoutParams);
					headerViews.add(divider);
					productList.addHeaderView(divider);
				}
			}
		}
		// The root sends an empty code with the request; any other category sends its own id.
		if ("-1".equals(type.id)) {
			param.spec.code = "";
		} else {
			param.spec.code = type.id;
		}

		// While loadingFirstPage is set, the caller is the first-reply handler, which appends the
		// page itself, so nothing is cleared and no refresh is started.
		if (!loadingFirstPage) {
			// unit was set to "1" a few lines above, so this branch runs on every call that gets
			// past the loadingFirstPage check.
			if ("1".equals(param.spec.unit)) {
				// 以下代码在切换商品类别时会执行
				selectedList.clear();
				adapter.notifyDataSetChanged();
				productList.hideLoadMore();
			}
			// 隐藏没有数据提示
			noDataView.setVisibility(View.GONE);
			productList.setVisibility(View.VISIBLE);
			// Starts the list's refresh, whose listener is the RefreshListener bound in
			// bindListeners.
			productList.startRefresh();
		}

	}

	/**
	 * 显示类别列表
	 * 
	 * @param type
	 *            类别列表的父类别
	 * @param selectedId
	 *            指定选中的类别id
	 */
	final void showTypes(TreeNode type, String selectedId) {
		TextView selectedView = null;
		// removeAllViews also detaches allTypeView, which must happen before it is added again,
		// because a view can have only one parent.
		typeContainer.removeAllViews();

		// 类别条目应该重新生成
		recycledTypeViews.addAll(typeViews);
		// The old rows move to the recycle pool, and obtainTypeView hands them back in order for
		// the new children.
		typeViews.clear();

		// The tag tells the all/back entry's listener which category it stands for.
		allTypeView.setTag(type);
		// 显示当前类别的子类别
		List<TreeNode> childTypes = getChildTypes(type);

		if ("-1".equals(type.id)) {
			allTypeView
					.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			allTypeView.setOnClickListener(new AllCategoryClickListener(this));
			allTypeView.setBackgroundColor(Color.WHITE);
			allTypeView.setText(type.code);
			// With no root children, the left column is hidden and showTypeHeaders is never
			// called, so the header rows, spec.code and spec.unit keep their previous values.
			if (childTypes == null || childTypes.size() == 0) {
				// 没有子类别
				typeScrollView.setVisibility(View.GONE);
				return;
			}
		} else {
			// Inside a sub-category, the same view becomes a transparent "上级" row with a left
			// arrow that leads back to the parent.
			allTypeView.setBackgroundColor(Color.TRANSPARENT);
			allTypeView.setText("  上级");
			allTypeView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.arrowleftsmall), null,
					null, null);
			allTypeView.setOnClickListener(new ParentCategoryClickListener(this));
		}
		// 显示"全部"

		typeContainer.addView(allTypeView,
				typeLayoutParams);

		// 显示分隔线
		View divider = createDivider();
		typeContainer.addView(divider, dividerLayoutParams);

		// 显示当前类别的子类别
		if (childTypes != null && childTypes.size() > 0) {

			for (int i = 0; i < childTypes.size(); i++) {
				TreeNode child = childTypes.get(i);
				// A recycled view keeps its old text, tag and listener, so each one is reset here
				// and gets a new listener object.
				TextView typeView = obtainTypeView();
				typeView.setTextSize(textSize);
				typeView.setBackgroundColor(Color.TRANSPARENT);
				typeView.setText(child.code);
				typeView.setTag(child);
				typeView.setOnClickListener(new CategoryClickListener(this));
				typeContainer.addView(typeView,
						typeLayoutParams);
				// 显示分隔线
				divider = createDivider();
				typeContainer.addView(divider, dividerLayoutParams);

				typeViews.add(typeView);
				// Matching is by child id, and an empty selectedId never matches, which leads to
				// the type's own header rows being shown.
				if (!TextUtils.isEmpty(selectedId) && child.id.equals(selectedId)) {
					selectedView = typeView;
				}
			}
		}

		// On a match, performClick goes through CategoryClickListener as if the user had tapped
		// that row; otherwise the parent's header rows are shown.
		if (selectedView == null) {
			showTypeHeaders(type);
		} else {
			selectedView.performClick();
		}
	}

	final void handleSelectedProduct(OrderLine orderLine) {
		// A single line is wrapped in a new list and returned; a null line only shows a toast and
		// the screen stays open.
		if (orderLine == null) {
			showToast("请选择商品！");
		} else {

			List<OrderLine> list = new ArrayList<OrderLine>();
			list.add(orderLine);

			finishWithSelection(list);
		}
	}

	/**
	 * Starts an asynchronous page request; the response reaches handler as message GET_PRODS. Page size
	 * is fixed at 20, matching the full-page check in onProductsLoaded.
	 */
	void requestProducts(ProductSpec spec) {
		// spec.unit, which SelectHandler advances after each successful page, is the page counter
		// sent here; spec.code is the category filter.
		String pagect = "20";
		GetProdInfosRequest requestData = new GetProdInfosRequest(auth_code,
				spec.remark, spec.name, spec.spec, spec.code, spec.unit, "",
				pagect);

		// The task reports back through handler, which onCreate created on the main thread, so
		// SelectHandler's view updates run there.
		OrderRequestTask task = new OrderRequestTask(handler, requestData);
		task.start();
	}

	private void onProductsLoaded(List<OrderLine> products) {
		// Products are appended, not replaced; the list is cleared only in showTypeHeaders when
		// the category changes.
		if (products != null && products.size() > 0) {
			selectedList.addAll(products);
		}

		// 返回满一页（20条）时还可以加载更多
		if (products != null && products.size() == 20) {
			productList.showLoadMore();
		} else {
			productList.hideLoadMore();
		}
		// The empty message appears only when there are neither products nor sub-category header
		// rows, because header rows alone still give the user something to tap.
		if (selectedList.size() == 0 && headerViews.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setMsg("暂无数据", false);
			productList.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			productList.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * A node's children are the entries whose name equals that node's id, so name holds the parent
	 * id. The search recurses through every descendant: it sets level to the parent's level plus
	 * one, sets expanded to true only for leaves, and attaches the child list, all on the shared
	 * SyOrderCart nodes. A null node or an empty id yields an empty list, never null.
	 */
	private List<TreeNode> getChildTypes(TreeNode type) {

		List<TreeNode> childTypes = new ArrayList<TreeNode>();

		if (type != null && !StringUtils.isEmpty(type.id)) {

			for (int i = 0; i < SyOrderCart.getInstance().productList.size(); i++) {
				// Both sides are prefixed with "" so a null name or id compares as the text "null"
				// instead of throwing.
				if (("" + SyOrderCart.getInstance().productList.get(i).name).equals(""
						+ type.id)) {
					childTypes.add(SyOrderCart.getInstance().productList.get(i));
				}
			}

			for (int i = 0; i < childTypes.size(); i++) {

				TreeNode node = childTypes.get(i);
				node.setLevel(type.level + 1);

				List<TreeNode> childTypesChild = getChildTypes(node);
				 node.expanded = childTypesChild.size() == 0;
				node.setChildren(childTypesChild);
			}
		}

		return childTypes;
	}

	private void initAdapterAndViews() {

		// The adapter shares selectedList, so later pages only need notifyDataSetChanged after
		// being appended.
		adapter = createAdapter();
		productList.setAdapter(adapter);

		allTypeView.setPadding(StringUtils.dip2px(mContext, paddingLeft),
				StringUtils.dip2px(mContext, paddingTop), StringUtils.dip2px(mContext, paddingRight),
				StringUtils.dip2px(mContext, paddingBottom));
		allTypeView.setBackgroundColor(Color.WHITE);
		allTypeView.setTextSize(textSize);
		allTypeView.setTextColor(selectedColor);
		typeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dividerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext, 0.5f));
		headerLayoutParams= new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext, 0.5f));
		titleBar.titleText.setText(param.name==null?"添加商品":param.name);
		updateListIcon();
		
		// Synthetic root: id "-1" marks the top level in showTypes and showTypeHeaders, and code
		// is its display text.
		TreeNode root = new TreeNode();
		root.id = "-1";
		root.code = "全部";
		showTypes(root, null);
	}

	/**
	 * 高亮最终选中的类别，其他类别以普通颜色显示
	 * 
	 * @param selectedId
	 */
	final void highlightType(String selectedId) {

		for (int i = 0; i < typeViews.size(); i++) {
			// Compares against the tag set in showTypes; a row gets the selected look only on an
			// exact id match.
			if (((TreeNode) typeViews.get(i).getTag()).id
					.equals(selectedId)) {
				typeViews.get(i).setBackgroundColor(Color.WHITE);
				typeViews.get(i).setTextColor(selectedColor);
			} else {
				typeViews.get(i).setBackgroundColor(Color.TRANSPARENT);
				typeViews.get(i).setTextColor(normalColor);
			}
		}
	}

	private void finishWithSelection(List<OrderLine> list) {

		if (list == null) {
			showToast("请选择商品！");
		} else {
			// remark is used as the event name; the event is posted before the activity result is
			// set.
			if (!StringUtils.isEmpty(param.remark)) {
				// 发布本地事件
				EventCenter.getInstance().postEvent(param.remark, list);
			}
			Intent intent = new Intent();
			// The cast requires the runtime list to implement Serializable.
			intent.putExtra("selectedList", (Serializable) list);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 更新"离线模式"按钮图标
	 */
	private void updateListIcon() {
		if (SyOrderCart.getInstance().isOffline(mContext)) {

			titleBar.rightButton.setBackgroundResource(R.drawable.list_icon);
		} else {
			titleBar.rightButton
					.setBackgroundResource(R.drawable.list_no_pic_icon);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1234 && fromSearch && resultCode != Activity.RESULT_OK) {
			// 直接进入搜索时，未返回结果也关闭本界面
			finish();
			return;
		}
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode) {
					case 102: {
						// 二维码扫描结果
						Bundle bundle = data.getBundleExtra("qrResult");
						String key = bundle.getString("result");
						startSearch(key);
					}
						break;
					case 1002: {
						if (data != null) {
							OrderLine orderLine = (OrderLine) data
									.getSerializableExtra("product");
							if (orderLine != null) {
								// A product returned under request 1002 is marked as selected in
								// the adapter.
								adapter.addSelected(orderLine);
								adapter.notifyDataSetChanged();
							}
						}
					}
						break;
	
					case 1234: {
						// 从搜索跳回来
						if (fromSearch) {
							finish();
						} else if (adapter != null) {
							// 搜索结果作为主界面的选中状态
	
							param = (ProductDraft) data
									.getSerializableExtra("param");
							// The whole draft, spec included, is replaced by the search screen's
							// copy, and its items become both the adapter's selection and the
							// confirm count.
							adapter.setSelectedItems(param.items);
							adapter.notifyDataSetChanged();
							updateConfirmButton(param.items.size());
						}
					}
						break;
	
					default:
						break;
			}
		}
	}

	private View scanButton;

	/**
	 * 启动搜索界面
	 */
	private void startSearch(String key) {
		// Before leaving, the adapter's current selection is copied into param.items so the search
		// screen starts with it; unit carries the key even when it is empty.
		Intent searchIntent = new Intent(mContext, SyProductSearchActivityNew.class);
		if (!TextUtils.isEmpty(key)) {
			searchIntent.putExtra("search", key);
			searchIntent.putExtra("camera", true);
		}
		if (adapter != null) {
			param.items=adapter.getSelectedItems();
		}
		param.unit = key;
		searchIntent.putExtra("param", param);
		startActivityForResult(searchIntent, 1234);
	}

	private void bindListeners() {
		// 标题栏的监听器
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightContainer.setOnClickListener(this);
		
		searchBar.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		// The list's refresh and history callbacks drive paging, and the category scroll view
		// reports scrolling to ScrollListener.
		productList.setonRefreshListener(new RefreshListener(this));
		productList.setonHistoryListener(new SyProductSelectLoadMoreListener(this));
		typeScrollView.setOnScrollListener(new ScrollListener(this));
	}

	private ProductSelectAdapter createAdapter() {
		ProductSelectAdapter adapter = new ProductSelectAdapter(mContext,
				selectedList);
		// Adapter options come straight from the draft: editable sets the cart, deleted the count
		// input and selected whether rows can be selected, while images follow the offline flag.
		adapter.setShowCart(param.editable);
		adapter.setShowCountInput(param.deleted);
		adapter.setShowImages(SyOrderCart.getInstance().isOffline(mContext));
		adapter.setSelectedItems(param.items);
		adapter.setSelectable(param.selected);
		adapter.setSelectCountListener(new ProductSelectListener(this));
		adapter.setItemClickListener(new AddToOrderListener(this));
		return adapter;
	}

	private View createDivider() {
		View divider = new View(mContext);
		divider.setBackgroundColor(getResources().getColor(R.color.system_content_line));
		return divider;
	}

	/**
	 * 获取类别文本视图，有回收的视图时重复利用
	 * 
	 * @return
	 */
	private TextView obtainTypeView() {
		TextView typeView;
		// Takes the first recycled view; a recycled view keeps the padding it got when created, so
		// only new views are padded here.
		if (recycledTypeViews.size() > 0) {
			// 重复利用文本视图，避免重复创建
			typeView = recycledTypeViews.get(0);
			recycledTypeViews.remove(typeView);
		} else {
			// 创建文本视图
			typeView = new TextView(mContext);
			typeView.setPadding(StringUtils.dip2px(mContext, paddingLeft),
					StringUtils.dip2px(mContext, paddingTop),
					StringUtils.dip2px(mContext, paddingRight),
					StringUtils.dip2px(mContext, paddingBottom));
		}
		return typeView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			finish();
			break;
		case R.id.btb_ibtn_right:
		case R.id.btb_rl_ibtn:
			// 切换离线模式，即是否显示商品图片
			if (SyOrderCart.getInstance().isOffline(mContext)) {
				SyOrderCart.getInstance().setOfflineFlag(mContext, false);
			} else {
				SyOrderCart.getInstance().setOfflineFlag(mContext, true);
			}
			// 更新按钮状态
			updateListIcon();
			// 刷新列表，显示图片或不显示图片
			if (adapter != null) {
				adapter.setShowImages(SyOrderCart.getInstance().isOffline(mContext));
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.rlSearch:
			// 跳转到搜索列表
			startSearch("");
			break;

		case R.id.ibScan:
			Intent scanIntent = new Intent(mContext, OrderCaptureActivity.class);
			startActivityForResult(scanIntent, 102);
			break;

		case R.id.addProduct:
			// 点中了确定按钮
			List<OrderLine> selectedProducts = adapter.getSelectedItems();
			

			// The confirm button can only be pressed after updateConfirmButton has enabled it with
			// a count above zero.
			finishWithSelection(selectedProducts);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the activity through a weak reference so queued replies do not keep a closed activity
	 * in memory; a reply that arrives after the activity is gone is dropped.
	 */
	static class SelectHandler extends Handler {
		// WeakReference to the outer class's instance.
		private WeakReference<SyProductSelectActivity> activityRef;

		public SelectHandler(SyProductSelectActivity activity) {
			activityRef = new WeakReference<SyProductSelectActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Receive the outer class's instance.
			final SyProductSelectActivity activity = activityRef.get();
			if (activity != null) {// 关闭进度框
				// The progress dialog is dismissed for every message, before its type is checked.
				activity.dismissProgressDialog();
				switch (msg.what) {
				case OrderRequest.GET_PRODS:
					// 商品列表返回
					ProdInfosResponse res = (ProdInfosResponse) msg.obj;
					// 请求结束,无论失败或者成功
					activity.productList.onRefreshComplete("");
					activity.productList.onHistoryComplete();
					// Success needs both the response's success flag and a code of "1".
					if (res.isSuccess()
							&& "1".equals(res.code)) {
						// 按用户数据初始化商品列表
						if (activity.adapter == null) {
							// On the first success, loadingFirstPage stops showTypeHeaders from
							// clearing the list or starting another refresh while the views are
							// built.
							activity.loadingFirstPage=true;
							activity.initAdapterAndViews();
						}
						activity.loadingFirstPage=false;
						activity.onProductsLoaded(res.products);
						// Advances the page counter: "1" becomes "2", and a null or non-numeric
						// unit leaves the default 1 and also becomes "2".
						int unit=1;
						try {
							unit = Integer.parseInt(activity.param.spec.unit);
						} catch (Exception e) {
						}
						activity.param.spec.unit = "" + (unit + 1);

					} else {
						// 请求失败
						String msgStr = res.message;
						// On failure the counter is not advanced, so a retry from the no-data view
						// asks for the same page.
						if (StringUtils.isEmpty(msgStr)) {
							msgStr = "连接服务器失败，请重试！";
						}
						activity.noDataView.setVisibility(View.VISIBLE);
						activity.noDataView.setMsg(msgStr, true);
					}

					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sy_product_select_layout);

		textSize = getResources().getDimensionPixelOffset(
				R.dimen.order_select_text_size_code);
		paddingTop = getResources().getDimensionPixelOffset(
				R.dimen.order_select_padding_top_code);
		paddingBottom = getResources().getDimensionPixelOffset(
				R.dimen.order_select_padding_bottom_code);
		paddingLeft = getResources().getDimensionPixelOffset(
				R.dimen.order_select_padding_left_code);
		paddingRight = getResources().getDimensionPixelOffset(
				R.dimen.order_select_padding_right_code);

		handler = new SelectHandler(this);

		// Missing extras get defaults so the rest of the class can read param and param.spec
		// without null checks.
		param = (ProductDraft) getIntent().getSerializableExtra("param");
		if (param == null) {
			param = new ProductDraft();
		}
		if (param.spec == null) {
			param.spec = new ProductSpec();
		}

		// initViews reads param's flags and finds the views that bindListeners then uses, so this
		// order is required.
		initViews();
		bindListeners();
		updateConfirmButton(0);
		
		// Registers this screen for EventCenter events, which arrive in update.
		EventCenter.getInstance().addObserver(this);
		
		// A key in param.unit sends the user straight to the search screen, and no refresh is
		// started here.
		if(!TextUtils.isEmpty(param.unit)){
			//跳转到搜索列表
			fromSearch=true;
			startSearch(param.unit);
		}else{
			showProgressDialog("");
			productList.startRefresh();
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);

		if (data instanceof EventCenter.EventMessage) {/* 如果有事件对象传入 */
			EventCenter.EventMessage message = (EventCenter.EventMessage) data;
			if ("has_data".equals(message.name)) {
				// An event with no target classes counts as addressed to every observer.
				if (message.targetClasses.size() == 0
						|| message.targetClasses.contains(this.getClass())) {
					// The event's payload is cast to a list of order lines and returned as this
					// screen's result.
					finishWithSelection((List<OrderLine>) ((EventCenter.EventMessage) data).data);

				}
			}

		}
	}

}
