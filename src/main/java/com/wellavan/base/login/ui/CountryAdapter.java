/*
 * Shows CountryInfo rows with name, dial code and a section header that appears only on the first
 * row of its section. GlobalSettings.locale picks both the name and the section key:
 * Locale.ENGLISH uses englishName and its uppercased first letter, any other locale uses localName
 * and indexLetter. getPositionForLetter uses the same key to find where a letter's section starts.
 */
package com.wellavan.base.login.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.CountryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for the country picker, grouping rows under a section header taken from each
 * entry's first letter (English) or its index letter (other locales).
 */
public class CountryAdapter extends BaseAdapter {

    /**
     * The adapter's own list; setCountries copies entries into it, so later changes to the
     * caller's list do not show up here.
     */
    private ArrayList<CountryInfo> countries = new ArrayList<CountryInfo>();
    private String sectionLetter = "A";
    private Context context;

    public CountryAdapter(Context context) {
        super();
        this.context = context;
    }

    public CountryInfo getCountryAt(int position) {
        return countries.get(position);
    }

    /**
     * Replaces all rows but does not call notifyDataSetChanged, so the view redraws only when the
     * caller triggers it.
     */
    public void setCountries(List<CountryInfo> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
    }

    /**
     * Returns the first index whose section key starts with letter, or -1 if none; with English
     * rows Albania, Bahrain, Belgium, letter 'B' gives 1. Locale.equals also compares country and
     * variant, so a locale such as en_US takes the non-English branch.
     */
    public int getPositionForLetter(int letter) {

        for (int i = 0; i < getCount(); i++) {
            // An empty englishName or indexLetter throws here, so every entry needs at least one character in
            // the field used for the current locale.
            String country = Locale.ENGLISH.equals(GlobalSettings.locale) ? countries.get(i).englishName
                    .substring(0, 1).toUpperCase() : countries.get(i).indexLetter;

            char firstChar = country.charAt(0);
            if (firstChar == letter) {
                return i;
            }
        }
        return -1;
    }

    private class CountryViewHolder {
        TextView tagView;
        View lineView;
        TextView nameView;
        TextView codeView;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountryAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryInfo country = countries.get(position);
        CountryViewHolder holder;
        // A row is inflated only when there is no view to recycle; the holder kept as the tag
        // avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.select_country_listview_item, null);

            holder = new CountryViewHolder();
            holder.tagView = (TextView) convertView
                    .findViewById(R.id.select_country_item_tag);
            holder.lineView = (View) convertView
                    .findViewById(R.id.select_country_item_line);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.select_country_item_name);
            holder.codeView = (TextView) convertView
                    .findViewById(R.id.select_country_item_code);
            convertView.setTag(holder);

        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        // The dial code comes from dialCode; "86" shows as "+86".
        holder.codeView.setText("+" + country.dialCode);

        String section;
        boolean isTagVisible;

        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
            holder.nameView.setText(country.englishName);//英文使用englishName
            section = country.englishName.substring(0, 1).toUpperCase();
            // A header shows on row 0 and wherever the key differs from the row above: for
            // Albania, Algeria, Bahrain, A shows on row 0, nothing on row 1 and B on row 2. Rows
            // group correctly only when the list is sorted by that key.
            isTagVisible = position == 0 ? true : !section.equals(countries.get(position - 1).englishName.substring(0, 1).toUpperCase());
        } else {
            holder.nameView.setText(country.localName);//其他用localName
            section = country.indexLetter;
            isTagVisible = position == 0 ? true : !section.equals(countries.get(position - 1).indexLetter);
        }

        if (isTagVisible) {
            holder.tagView.setText(section);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            // Tag and line are set on every bind because a recycled row may have shown them for an
            // earlier position.
            holder.tagView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
