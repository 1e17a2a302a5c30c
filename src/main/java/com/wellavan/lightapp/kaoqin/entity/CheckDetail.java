/*
 * Serializable title and subtitle with a list of approval steps; Step is a non-static inner class,
 * so each Step needs an enclosing CheckDetail instance.
 */
package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckDetail implements Serializable {
    public String title;
    public String subtitle;
    public List<Step> steps = new ArrayList<Step>();

    public class Step implements Serializable {
        public String approver;
        public String time;
        public String comment;
    }
}
