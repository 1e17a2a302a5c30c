/*
 * Handles the item-list response, message code 21. It reconciles the owner's attentionItems and
 * unattentionItems with the server's map and then opens the channel panel. A checked local item is
 * dropped if the server no longer lists it, unless its id is -4; otherwise it takes the server's
 * name and its id is removed from the map. Unchecked items are kept unchanged. Server entries
 * still left after both passes are appended to unattentionItems. Both lists are written as JSON
 * arrays to two files in the daily directory, new adapters are built for both grids, and the panel
 * slides in.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.request.ItemListResponse;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ChannelLoadHandler extends Handler {
    final DailyReportHomeView owner;

    ChannelLoadHandler(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                ItemListResponse response = (ItemListResponse) msg.obj;
                // Any response code other than "1" skips both the reconciliation and the panel, so
                // nothing on screen changes.
                if ("1".equals(response.code)) {
                    try {
                        // select is the response's own map and is consumed here. Each id matched
                        // by a checked local item is removed from it, and the entries still left
                        // afterwards are appended as new items further down.
                        LinkedHashMap<Long, SelectableItem> select = response.items;
                        JSONArray listMyShow = new JSONArray();
                        JSONArray listMyHide = new JSONArray();
                        // The size is read again on every pass, and i is stepped back after a
                        // removal. This way the element that slides into the removed slot is still
                        // visited: removing index 2 of 5 makes the old index 3 the new index 2,
                        // and i-- followed by i++ visits it next.
                        for (int i = 0; i < owner.attentionItems.size(); i++) {
                            final SelectableItem item = owner.attentionItems.get(i);
                            if (item.checked) {
                                // Id -4 is exempt from the server check. Such an item stays even
                                // when the response does not list it; select.get then returns
                                // null, so its local name is kept, and the remove call changes
                                // nothing.
                                if (!select.containsKey(item.id) && -4 != item.id) {
                                    owner.attentionItems.remove(item);
                                    i--;
                                } else {
                                    SelectableItem newitem = select.get(item.id);
                                    if (newitem != null) {
                                        item.name = newitem.name;
                                    }
                                    select.remove(item.id);

                                    // isdelete is copied from item.checked, so it is true for
                                    // every entry written in this branch and false for those in
                                    // the unchecked branch.
                                    JSONObject shsubscriptionJsonObject = new JSONObject();
                                    shsubscriptionJsonObject.put("type", item.id);
                                    shsubscriptionJsonObject.put("name", item.name);
                                    shsubscriptionJsonObject.put("isdelete", item.checked);
                                    listMyShow.put(shsubscriptionJsonObject);
                                }
                            } else {
                                // Unchecked items are written without being compared with the
                                // server, and their ids stay in select.
                                JSONObject hiddenJsonObject = new JSONObject();
                                hiddenJsonObject.put("type", item.id);
                                hiddenJsonObject.put("name", item.name);
                                hiddenJsonObject.put("isdelete", item.checked);
                                listMyShow.put(hiddenJsonObject);
                            }
                        }
                        // This pass works the same way as the one above, but on unattentionItems,
                        // and writes into listMyHide.
                        for (int i = 0; i < owner.unattentionItems.size(); i++) {
                            SelectableItem item = owner.unattentionItems.get(i);
                            if (item.checked) {
                                if (!select.containsKey(item.id) && -4 != item.id) {
                                    owner.unattentionItems.remove(item);
                                    i--;
                                } else {
                                    SelectableItem newitem = select.get(item.id);
                                    if (newitem != null) {
                                        item.name = newitem.name;
                                    }
                                    select.remove(item.id);

                                    JSONObject shsubscriptionJsonObject = new JSONObject();
                                    shsubscriptionJsonObject.put("type", item.id);
                                    shsubscriptionJsonObject.put("name", item.name);
                                    shsubscriptionJsonObject.put("isdelete", item.checked);
                                    listMyHide.put(shsubscriptionJsonObject);
                                }
                            } else {
                                JSONObject hiddenJsonObject = new JSONObject();
                                hiddenJsonObject.put("type", item.id);
                                hiddenJsonObject.put("name", item.name);
                                hiddenJsonObject.put("isdelete", item.checked);
                                listMyHide.put(hiddenJsonObject);
                            }
                        }

                        // Because select is a LinkedHashMap, the leftover entries are appended to
                        // unattentionItems in the server's order. Each is recorded in listMyHide
                        // with the server's checked value.
                        if (!select.isEmpty()) {
                            Iterator<Map.Entry<Long, SelectableItem>> iter = select.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Long, SelectableItem> entry = iter.next();
                                SelectableItem item = entry.getValue();

                                // add the new item
                                owner.unattentionItems.add(item);
                                JSONObject hiddenJsonObject = new JSONObject();
                                hiddenJsonObject.put("type", item.id);
                                hiddenJsonObject.put("name", item.name);
                                hiddenJsonObject.put("isdelete", item.checked);
                                listMyHide.put(hiddenJsonObject);
                            }
                        }
                        // The files are written only after both lists are fully built. An
                        // exception anywhere above skips both writes, but the adapters below are
                        // still rebuilt from whatever state the lists had reached.
                        FileUtil.writeText(PathConstants.dailyDir + "blogchannel_attent", listMyShow.toString());
                        FileUtil.writeText(PathConstants.dailyDir + "blogchannel_notattent", listMyHide.toString());
                    } catch (Exception e) {
                    }
                    // New adapters replace the previous ones on every load, along with any state
                    // those held. The owner serves as the item-click listener for both grids.
                    owner.userAdapter = new DraggableChannelAdapter(owner.activity, owner.attentionItems);
                    owner.channelGridView.setAdapter(owner.userAdapter);
                    owner.channelGridView.setOnItemClickListener(owner);

                    owner.otherAdapter = new ChannelAdapter(owner.activity, owner.unattentionItems);
                    owner.otherGridView.setAdapter(owner.otherAdapter);
                    owner.otherGridView.setOnItemClickListener(owner);

                    // With no unattention items, the other grid is removed from the layout and
                    // noAddText is shown in its place.
                    if (owner.otherAdapter.getCount() == 0) {
                        owner.otherGridView.setVisibility(View.GONE);
                        owner.noAddText.setVisibility(View.VISIBLE);
                    } else {
                        owner.otherGridView.setVisibility(View.VISIBLE);
                        owner.noAddText.setVisibility(View.GONE);
                    }

                    // The panel is made visible before its slide-in animation starts, so the
                    // animation runs on a shown view.
                    owner.channelLayout.setVisibility(View.VISIBLE);

                    Animation animation = AnimationUtils.loadAnimation(owner.activity, R.anim.slide_top_in);
                    owner.channelLayout.startAnimation(animation);
                }
                break;

            // Messages with any other code are ignored.
            default:
                break;
        }
    }
}
