package com.wellavan.lightapp.kehu.view;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

// Country selection listener
class DistrictListLoadListener implements BaseSelectViewNew_vertical.OnChangeListener {
    final DistrictSelectView_vertical owner;

    DistrictListLoadListener(DistrictSelectView_vertical owner) {
        this.owner = owner;
    }

    /**
     * Acts only in simpleMode and only when at least one option arrives; the first option is taken
     * as the chosen country.
     */
    @Override
    public void onChanged(List<SelectableOption> selections) {
        if (owner.simpleMode) {
            if (selections != null && selections.size() > 0) {
                SelectableOption selection = selections.get(0);
                owner.countryName = selection.toString();
                // Check if current country is China
                if (!"86".equals(selection.getKey())) {
                    // Not China
                    owner.isChina = false;
                    owner.reset();
                } else {
                    owner.isChina = true;
                }
                // countryCode is stored after the reset, so reset cannot wipe the newly chosen
                // code.
                owner.countryCode = selection.getKey();

                // Set wheelView to China or not
                owner.wheelView.setChinaMode(owner.isChina);

                // Set label color
                owner.setLabelColor(owner.isChina);

                // Set label is required or not
                owner.setMustinput(owner.mustInput);

                // Call country changed listener
                if (owner.countryListener != null) {
                    owner.countryListener.onCountrySelected(owner.isChina);
                }
            }
        }
    }
}
