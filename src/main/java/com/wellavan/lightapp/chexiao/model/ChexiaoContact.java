/*
 * A serializable holder for a contact's id, name, phone, email and address as plain strings.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoContact implements Serializable {
    public String contactId;
    public String contactName;
    public String contactPhone;
    public String contactEmail;
    public String contactAddress;
}
