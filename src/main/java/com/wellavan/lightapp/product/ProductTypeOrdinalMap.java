/*
 * Assigns each ProductSelectManager.ModuleType constant a fixed number from 1 to 28, stored at the
 * index given by the constant's ordinal. The table is filled once, when the class is initialized.
 * Lookups index it with type.ordinal(), so the numbers do not depend on the order in which the
 * enum declares its constants. A constant that cannot be resolved at run time is skipped, and its
 * slot stays 0.
 */
package com.wellavan.lightapp.product;

class ProductTypeOrdinalMap
{

    /**
     * The array is sized from values().length, so every ordinal has a slot. Slots that are never
     * assigned stay 0, which is outside the range 1 to 28.
     */
    static final int[] $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType = new int[ProductSelectManager.ModuleType.values().length];

    /**
     * Runs once, on first use of the class, before any lookup can read the table.
     */
    static 
    {
        // Each assignment has its own try. A NoSuchFieldError, raised when a constant is absent
        // from the ModuleType loaded at run time, therefore skips only that entry, and the rest
        // still fill in.
        try
        {
            // DINGHUOHUI takes 1. The numbers follow the order of this block, so reordering
            // ModuleType changes ordinals but not these numbers.
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DINGHUOHUI.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.ORDER.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.SALES.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.STORE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.STORE_JINXIAOQI.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.SKU.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CXTH.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            // The CXXS_ constants XS, TH, HH, DHH and GIFT take the consecutive numbers 8 to 12.
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CXXS_XS.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CXXS_TH.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CXXS_HH.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CXXS_DHH.ordinal()] = 11;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CXXS_GIFT.ordinal()] = 12;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CXJQDH.ordinal()] = 13;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.RETURN_GOODS.ordinal()] = 14;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DBD.ordinal()] = 15;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            // PDSV and PDSV_MULT are separate entries with 16 and 17, so a lookup can tell them
            // apart.
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.PDSV.ordinal()] = 16;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.PDSV_MULT.ordinal()] = 17;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.JPSB.ordinal()] = 18;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            // CLPD_ZC, CLPD_HH and CLPD_TH take 19 to 21.
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CLPD_ZC.ordinal()] = 19;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CLPD_HH.ordinal()] = 20;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.CLPD_TH.ordinal()] = 21;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            // The DMS_ constants are not contiguous: DMS_CP and DMS_CP_MANAGER take 22 and 23,
            // PRODUCT takes 24, and DMS_STORE through DMS_PD take 25 to 28.
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DMS_CP.ordinal()] = 22;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DMS_CP_MANAGER.ordinal()] = 23;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.PRODUCT.ordinal()] = 24;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DMS_STORE.ordinal()] = 25;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DMS_ORDER.ordinal()] = 26;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DMS_CG_ORDER.ordinal()] = 27;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            // This is the last entry, so the highest number is 28. A constant added to ModuleType
            // needs its own entry here, or lookups for it return 0.
            $SwitchMap$com$wellavan$lightapp$product$ProductSelectManager$ModuleType[ProductSelectManager.ModuleType.DMS_PD.ordinal()] = 28;
        }
        catch (NoSuchFieldError e) { }
    }
}
