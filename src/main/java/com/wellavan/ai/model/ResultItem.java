/*
 * Serializable row of a result list; category selects how ResultAdapter draws it.
 */
package com.wellavan.ai.model;

import java.io.Serializable;

public class ResultItem implements Serializable {
    public String category;
    public String name;
    public String count;
}
