/*
 * Serializable type with only a serialVersionUID; it declares no fields or methods.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 联系人
 *
 */
public class ContactsData implements Serializable {

    private static final long serialVersionUID = -1425854862626974364L;

}
