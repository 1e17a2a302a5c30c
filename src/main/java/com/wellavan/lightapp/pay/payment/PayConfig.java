package com.wellavan.lightapp.pay.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PayConfig
 */
public class PayConfig implements Serializable {
    public String title;
    public String subtitle;
    public String value;
    public List<Class<?>> supportedClasses ;
    public double sortOrder ;

    /**
     * Starts every text field as an empty string and the class list as an empty list, so callers
     * never see null for these; sortOrder stays 0.
     */
    public PayConfig(){
        title = "";
        subtitle = "";
        value ="";
        supportedClasses = new ArrayList<>();
    }
}
