package com.wellavan.lightapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A form field shows its title and value, takes input, and the submit check the forms run on it
 * (CustomFormActivity, OrderInfoActivity: a required field with an empty value stops the submit)
 * refuses an empty required field.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The check the form screens run on each field before they submit. */
    private static boolean refusedOnSubmit(CMCustomView field) {
        return field.isMustInput() && TextUtils.isEmpty(field.getValue());
    }

    @Test
    public void labelFieldShowsItsTitleAndValue() {
        BaseLabelView field = new BaseLabelView(activity);
        activity.setContentView(field);

        field.setLabel("客户名称");
        field.setValue("华东一店");

        assertEquals("客户名称", field.titleView.getText().toString());
        assertEquals("华东一店", field.contentView.getText().toString());
        assertEquals("客户名称", field.getLabel().toString());
        assertEquals("华东一店", field.getValue().toString());
        // the other names screens read the same value and title under
        assertEquals("华东一店", field.getValueText().toString());
        assertEquals("华东一店", field.getFieldValue().toString());
        assertEquals("华东一店", field.getInputText());
        assertEquals("客户名称", field.getLabelText().toString());

        LabelView_vertical row = new LabelView_vertical(activity);
        row.setLabel("门店");
        row.setValue("一号店");
        assertEquals("门店", row.getLabel().toString());
        assertEquals("一号店", row.getContentText().toString());
        assertNotNull(findText(row, "一号店"));
    }

    @Test
    public void emptyRequiredFieldIsRefusedAndFilledOneIsNot() {
        BaseLabelView field = new BaseLabelView(activity);
        field.setLabel("备注");

        field.setMustinput("1");
        assertTrue(field.isMustInput());
        assertTrue(field.isRequired());
        field.setValue("");
        assertTrue(refusedOnSubmit(field));

        field.setValue("已确认");
        assertFalse(refusedOnSubmit(field));

        // an optional field may stay empty
        field.setMustinput("0");
        field.setValue("");
        assertFalse(field.isMustInput());
        assertFalse(refusedOnSubmit(field));

        field.setRequired(true);
        assertTrue(refusedOnSubmit(field));
    }

    @Test
    public void choiceFieldTakesInputByTapping() {
        GenderSelectView field = new GenderSelectView(activity);
        activity.setContentView(field);
        field.setLabel("性别");
        field.setMustinput("1");

        TextView male = findText(field, activity.getString(R.string.male));
        TextView female = findText(field, activity.getString(R.string.female));
        assertNotNull(findText(field, "性别"));
        assertNotNull(male);
        assertNotNull(female);

        // nothing chosen yet: the required field is refused
        assertEquals("", field.getValue().toString());
        assertTrue(refusedOnSubmit(field));

        male.performClick();
        assertEquals(GenderSelectView.MALE, field.getValue().toString());
        assertTrue(field.isChanged());
        assertFalse(refusedOnSubmit(field));

        female.performClick();
        assertEquals(GenderSelectView.FEMALE, field.getValue().toString());

        // tapping the chosen one again clears it, and the field is refused again
        female.performClick();
        assertEquals("", field.getValue().toString());
        assertTrue(refusedOnSubmit(field));

        // a value set by the screen is the starting point: it is not a change
        field.setValue(GenderSelectView.MALE);
        assertFalse(field.isChanged());

        // a read-only field ignores taps
        field.setEdit(false);
        female.performClick();
        assertEquals(GenderSelectView.MALE, field.getValue().toString());
        field.setEdit(true);
        female.performClick();
        assertEquals(GenderSelectView.FEMALE, field.getValue().toString());

        field.clear();
        assertEquals("", field.getValue().toString());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A choice field the screen fills with no value starts unchanged. */
    @Test
    public void choiceFieldFilledWithNoValueIsNotChanged() {
        com.wellavan.lightapp.kehu.view.SelectView_vertical field =
                new com.wellavan.lightapp.kehu.view.SelectView_vertical(activity, null);
        activity.setContentView(field);
        field.setLabel("未拜访原因");
        field.setValue(null);
        assertFalse(field.isModified());
        assertEquals("", field.getFieldValue().toString());
    }

    /** A picked customer is the field's value by its id, as setValue looks it up, and shows its name. */
    @Test
    public void pickedCustomerIsValuedByItsId() {
        CustomerSelectView field = new CustomerSelectView(activity, null);
        activity.setContentView(field);
        com.wellavan.lightapp.kehu.model.CustomerInfo customer = new com.wellavan.lightapp.kehu.model.CustomerInfo();
        customer.id = "4001";
        customer.name = "华联超市(朝阳店)";
        field.applyCustomer(customer);
        assertEquals("4001", field.getValue());
        assertNotNull(findText(field, "华联超市(朝阳店)"));
    }

    /** A read-only picker row does not open its selector, so its value stays as shown. */
    @Test
    public void readOnlyPickerDoesNotOpen() throws Exception {
        com.wellavan.lightapp.kehu.view.CustomerCoopreateStatusView_vertical field =
                new com.wellavan.lightapp.kehu.view.CustomerCoopreateStatusView_vertical(activity, null);
        activity.setContentView(field);
        field.setLabel("合作状态");
        field.setEdit(false);
        com.wellavan.base.login.Screens.tap(field.findViewById(R.id.custview_id_supercmpicker_filed));
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        // editable again, the row opens the selector
        field.setEdit(true);
        com.wellavan.base.login.Screens.tap(field.findViewById(R.id.custview_id_supercmpicker_filed));
        assertEquals(com.wellavan.lightapp.kehu.CMCustViewCoopreateStatusActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A dealer picked on the dealer picker (the field's roster mode) is the field's value by its id,
     * as the forms submit it, and its name is what the field shows.
     */
    @Test
    public void pickedDealerIsValuedByItsId() throws Exception {
        com.wellavan.lightapp.kehu.view.SupercmpickerView_vertical field =
                new com.wellavan.lightapp.kehu.view.SupercmpickerView_vertical(activity, null);
        activity.setContentView(field);
        field.setCmRoster(true);
        com.wellavan.base.login.Screens.tap(field.findViewById(R.id.custview_id_supercmpicker_filed));
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.wellavan.lightapp.kehu.KsfSuperCmSelectActivity.class.getName(), pick.getComponent().getClassName());
        // the picker hands the dealer tapped back as its back(DealerInfo) does
        com.wellavan.lightapp.kehu.model.DealerInfo dealer = new com.wellavan.lightapp.kehu.model.DealerInfo();
        dealer.id = "9001";
        dealer.name = "华东总经销";
        com.wellavan.lightapp.view.event.ResultEvent picked = new com.wellavan.lightapp.view.event.ResultEvent();
        picked.target = pick.getStringExtra("returnTo");
        picked.dealerInfo = dealer;
        com.wellavan.lightapp.view.event.EventCenter.getInstance().notifyObservers(picked);
        assertNotNull(findText(field, "华东总经销"));
        assertEquals("9001", field.getValue().toString());
        assertEquals("华东总经销", field.getDisplayValue().toString());
    }

    /**
     * The range picker's quick buttons set their range even when the end picked before lies
     * before it: today gives today to today, the week button the last seven days to today.
     */
    @Test
    public void quickRangeButtonsReplaceAnEarlierEnd() throws Exception {
        DatePickView range = new DatePickView(activity);
        activity.setContentView(range);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
        java.util.Calendar earlier = java.util.Calendar.getInstance();
        earlier.add(java.util.Calendar.MONTH, -2);
        String today = day.format(new java.util.Date());

        range.setEndDate(earlier.getTime());
        com.wellavan.base.login.Screens.tap(range.todayButton);
        assertEquals(today, range.getStartDate("yyyy-MM-dd"));
        assertEquals(today, range.getEndDate("yyyy-MM-dd"));

        range.reset();
        range.setEndDate(earlier.getTime());
        com.wellavan.base.login.Screens.tap(range.weekButton);
        java.util.Calendar weekAgo = java.util.Calendar.getInstance();
        weekAgo.add(java.util.Calendar.DAY_OF_MONTH, -7);
        assertEquals(day.format(weekAgo.getTime()), range.getStartDate("yyyy-MM-dd"));
        assertEquals(today, range.getEndDate("yyyy-MM-dd"));
    }
}
