/*
 * Shows the check templates for one customer and opens the form for the chosen template. onCreate
 * reads one of two modes from the intent. A senior visit may first show templates from a per-visit
 * cache file and otherwise requests a form configuration. Plain mode requests client settings by
 * customer id. Replies come back through CheckProcessHandler to onDataLoaded. The list's listeners
 * call loadData and openCheckForm, and onActivityResult records a template as executed once its
 * form returns.
 */
package com.wellavan.lightapp.terminalcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.terminalcheck.list.CheckItem;
import com.wellavan.lightapp.terminalcheck.list.TemplateAdapter;
import com.wellavan.lightapp.terminalcheck.request.RequestThread;
import com.wellavan.lightapp.terminalcheck.request.protocol.ClientSettingCommand;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.CustomFormActivity;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.FormConfigRequest;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CheckProcessActivity extends WqBaseActivity implements
		View.OnClickListener {

	private TemplateAdapter adapter;
	private NoNetView noNetView;
    CustomListview listView;

	private Handler handler;
    /**
     * Replaced as a whole by showCheckList and onDataLoaded. The item click listener indexes it by
     * row position.
     */
    ArrayList<CheckItem> checkList;
    /**
     * The template most recently opened. onActivityResult looks it up in the adapter's items to
     * mark it executed.
     */
    CheckItem selectedItem;
	private String funcName;
	private String funcId;
	private String cmId;
	private String cmName;
	private String cmLocation;
	/**
	 * Set only in senior mode. CacheFileFilter also reads it to match cache file names.
	 */
	String visitId;
	private String cacheDir;
	/**
	 * Read from the intent only in senior mode. When it is false, the cache is never read and
	 * templates always come from the server.
	 */
	private boolean isCache = false;
	/**
	 * The file that executed flags are saved back to. It is set from the cache in loadFromCache,
	 * or by CheckProcessHandler from a reply whose code is "1".
	 */
	String cacheFilePath;

	/**
	 * Chooses which request is sent and whether a single template skips the list and opens its
	 * form directly.
	 */
	private boolean isSeniorVisit = false;

	private boolean isFinishLeave = false;
	private CustomerInfo customerInfo;

	private void initViews() {
		View headRoot = findViewById(R.id.promotion_id_topbar);
		TitleBar head = (TitleBar) headRoot;
		// funcName is read only for senior visits, so plain mode always shows the default title.
		if (TextUtils.isEmpty(funcName)) {
			head.titleText.setText(R.string.check_str_title);
		} else {
			head.titleText.setText(funcName);
		}
		head.leftButton.setOnClickListener(this);
		head.buttonContainer.setVisibility(View.GONE);
		head.rightContainer.setVisibility(View.GONE);
		head.helpIcon.setVisibility(View.VISIBLE);
		head.helpIcon.setOnClickListener(this);

		noNetView = (NoNetView) findViewById(R.id.promotion_id_nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.promotion_id_listView);
		checkList = new ArrayList<>();
		adapter = new TemplateAdapter(
				this, checkList);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new CheckProcessRefreshListener(this));
		listView.setonHistoryListener(new CheckProcessHistoryListener(this));
		listView.setOnItemClickListener(new CheckProcessItemClickListener(this));
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		// All templates arrive in one reply, so paging is switched off.
		listView.disableLoadMore();
	}

    /**
     * Applies the same display rules as onDataLoaded to a cached file. An empty parse shows the
     * no-template hint. A senior visit with exactly one template opens that form at once. Any
     * other result fills the adapter.
     */
    private void showCheckList(String filePath) {
        String text = FileUtil.readTextFile(filePath,this);
        this.checkList = VisitUtils.parseTerminalCheckData(text);
        if (checkList.size()==0){
            noNetView.showEmptyMessage(mContext.getString(R.string.check_str_notemplethint));
            listView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        }else {
            if (isSeniorVisit && checkList.size() == 1) {
                selectedItem = checkList.get(0);
                openCheckForm();
            } else {
                adapter.setItems(checkList);
                listView.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a background request whose reply arrives at handler. The refresh listener passes
     * false, so a pull-to-refresh shows no progress dialog.
     */
    void loadData(boolean showProgress) {
        if (showProgress) {
            showProgressDialog("");
        }
        if (isSeniorVisit) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("condition.funcId", funcId);
            // Senior mode sends the function, customer and visit ids with an empty record id and
            // funcType terminal, and authenticates with auth_code. Plain mode fetches a token from
            // LoginConfig and sends only the customer id.
            params.put("condition.id", "");
            params.put("condition.customer", cmId);
            params.put("condition.funcType", "terminal");
            params.put("condition.visitId", visitId);
            FormConfigRequest requestData = new FormConfigRequest(
                    auth_code, params);
            VisitRequestThread t = new VisitRequestThread(
                    handler, requestData);
            t.start();
        } else {
            String authcode = LoginConfig.getInstance().getToken(mContext);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cmId", cmId);
            ClientSettingCommand commad = new ClientSettingCommand(authcode,
                    params);
            RequestThread t = new RequestThread(handler,
                    commad);
            t.start();
        }
    }

    /**
     * requestSuccess reports transport success, and a statusCode of "1" marks usable data. On any
     * other outcome the current list stays on screen if it has rows. If it has none, the empty
     * view shows the server message (or a generic failure text when that message is null or empty)
     * for a bad status, or the network error for errorCode. For example, a failed refresh while
     * three templates are showing leaves those three visible.
     */
    final void onDataLoaded(boolean requestSuccess, int errorCode, String statusCode,
                            String message, ArrayList<CheckItem> items) {
        String alt = getString(R.string.rquire_data_failure);
        if (message == null || message.length() <= 0) {
            message = alt;
        }
        if (requestSuccess) {
            if (statusCode != null && "1".equals(statusCode)) {
                // items must not be null here, because its size is read straight away.
                this.checkList = items;
                if (this.checkList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    noNetView
                            .showEmptyMessage(mContext
                                    .getString(R.string.check_str_notemplethint));
                    noNetView.setVisibility(View.VISIBLE);
                } else {
                    // With one template the list is skipped, and onActivityResult later finishes
                    // this screen for that case.
                    if (isSeniorVisit && this.checkList.size() == 1) {
                        selectedItem = this.checkList
                                .get(0);
                        openCheckForm();
                    } else {
                        adapter.setItems(this.checkList);
                        listView.setVisibility(View.VISIBLE);
                        noNetView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (this.checkList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    noNetView.setVisibility(View.GONE);
                } else {
                    noNetView.showEmptyMessage(message);
                    listView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (this.checkList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                noNetView.setVisibility(View.VISIBLE);
                noNetView.showNetError(errorCode);
            }
        }
        // Runs for every outcome, so the refresh state of the list is always closed.
        listView.setRefreshTime("");
        listView.onRefreshComplete();
    }

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		handler = new CheckProcessHandler(this);
	}

	/**
	 * Uses the cache only in senior mode with isCache set, and only when the record map holds an
	 * id for this visit and the matching file exists. Every other case falls through to a server
	 * load with a progress dialog.
	 */
	private void loadFromCache() {
        if (isSeniorVisit){
            cacheDir = PathConstants.customFormDir;
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String recordContent = FileUtil.readTextFile(cacheDir
                    + "terminalcheck_record_data", this);
            HashMap<String, String> recordId = new HashMap<>();
            // Unreadable or invalid record content leaves the map empty, which sends this method
            // to the server load.
            try {
                JSONObject jsonObject = new JSONObject(recordContent);
                Iterator it = jsonObject.keys();

                // 遍历jsonObject数据，添加到Map对象
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    // A value that is not a string ends the copy at that key through the catch
                    // below. Keys already copied stay in the map.
                    String value = (String) jsonObject.get(key);
                    recordId.put(key, value);
                }
            } catch (Exception e) {
            }
            // Example: visit v7 with record r2 gives terminal_v7_r2. A missing record gives
            // terminal_v7_null, but the check below then skips the cache.
            String cacheName = String.format("terminal_%s_%s", visitId,
                    recordId.get(visitId));
            if (!TextUtils.isEmpty(recordId.get(visitId)) && isCache) {
                // Files for other records of this visit, such as terminal_v7_r1, are deleted, so
                // only the current record's file is kept.
                File[] caches = dir.listFiles(new CacheFileFilter(this,cacheName));
                for (int i = 0; i < caches.length; i++) {
                    if (caches[i].isFile()) {
                        caches[i].delete();
                    }
                }

                cacheFilePath = cacheDir + cacheName;
                File file = new File(cacheFilePath);
                if (file.exists()) {
                    showCheckList(cacheFilePath);
                    return;
                }
            }
        }
		loadData(true);
	}

    /**
     * selectedItem must be set before this is called. The click listener and both single-template
     * paths set it just before the call. In plain mode the visit id is the customer id followed by
     * the template id, so c5 and t9 give c5t9. Request code 221 is matched in onActivityResult.
     */
    final void openCheckForm() {
        Intent intent = new Intent(this, CustomFormActivity.class);
        intent.putExtra("funcname", selectedItem.templateName);
        intent.putExtra("funcid", selectedItem.formId);
        intent.putExtra("templateid", selectedItem.templateId);
        if (isSeniorVisit){
            intent.putExtra("visitid", visitId);
        }else {
            intent.putExtra("visitid", cmId + selectedItem.templateId);
        }
        intent.putExtra("cmId", cmId);
        intent.putExtra("cmName", cmName);
        intent.putExtra("cmLocation", cmLocation);
        intent.putExtra("isterminal", true);
        intent.putExtra("executed", selectedItem.executed);
        intent.putExtra("functionisOnce", "1");
        intent.putExtra("isFinishLeave", isFinishLeave);
        startActivityForResult(intent, 221);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 221) {
			boolean jumpSendQueue = false;
			if (resultCode == Activity.RESULT_OK) {
				// Any failure while marking or saving is ignored, so the event and the navigation
				// below still run.
				try {
					int position = adapter.items.indexOf(selectedItem);
					if (position != -1) {
						adapter.items.get(position).executed = "1";
						adapter.notifyDataSetChanged();

						if (isSeniorVisit){
							VisitUtils.saveTerminalCheckData(adapter.items,
									cacheFilePath);
						}
					}
				} catch (Exception e) {
				}
				EventCenter.getInstance().postModule(ModuleType.Module.ZDJH);
				if (data != null) {
					jumpSendQueue = data.getBooleanExtra("jump_sendqueue",
							false);
				}
			}

			// A one-template senior visit never showed its list, so whatever the result code this
			// screen finishes and hands the jump flag to its caller. Otherwise a requested jump
			// opens the send queue on top of this screen.
			if (isSeniorVisit) {
				if (checkList.size() == 1) {
					setResult(Activity.RESULT_OK,getIntent()
							.putExtra("jump_sendqueue", jumpSendQueue));
					finish();
				} else if (jumpSendQueue) {
					startActivity(new Intent(this,
							SeniorVisitSendQueueActivity.class));
				}
			} else if (jumpSendQueue) {
				startActivity(new Intent(this,
						SeniorVisitSendQueueActivity.class));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btb_ib_left) {
			back();
		} else if (id == R.id.btb_img_help) {
			ActivityNavigator
					.startCockpit(
							CheckProcessActivity.this,
							getString(R.string.label_im_2),
							"http://help.example/p-guide-1423.html");
		} else if (id == R.id.id_newkaoqin_tv_reloaddata) {
			// The reload button of the empty view reloads with a progress dialog.
			loadData(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.promotion_layout_main);

		// The mode flags are read first, because they decide which extras hold the customer data.
		isSeniorVisit = getIntent().getBooleanExtra(
				"isSeniorVisit", false);

		isFinishLeave = getIntent()
				.getBooleanExtra("isFinishLeave", false);
        if (isSeniorVisit){
            funcName = getIntent().getStringExtra("funcname");
            funcId = getIntent().getStringExtra("funcid");
            cmId = getIntent().getStringExtra("cmId");
            cmName = getIntent().getStringExtra("cmName");
            cmLocation = getIntent().getStringExtra("cmLocation");
            visitId = getIntent().getStringExtra("visitid");
            isCache = getIntent().getBooleanExtra("isCache",false);
        }else {
            // Plain mode needs the customerInfo extra, whose id, name and location are read at
            // once.
            customerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
            cmId = customerInfo.id;
            cmName = customerInfo.name;
            cmLocation = customerInfo.location;
        }

		// The handler must exist before any request starts, and the views must exist before
		// loadFromCache can show a list or open a form.
		initHandler();
		initViews();
		loadFromCache();
	}

}
