package com.wellavan.lightapp.pay.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PayConfig
 */
public class PayConfig implements Serializable {
    public String billId;
    public String billType;
    public String buttonText;
    public List<Class<?>> finishActivities ;
    public double amount ;

    /**
     * Starts every text field as an empty string and the class list as an empty list, so callers
     * never see null for these; amount stays 0.
     */
    public PayConfig(){
        billId = "";
        billType = "";
        buttonText ="";
        finishActivities = new ArrayList<>();
    }
}
